/*
 * Turns a click into navigation: invoking the object opens Screen.AddEditAppointment for the
 * captured appointment's id.
 */
package com.calvania.app.ui.screens

import androidx.navigation.NavController
import com.calvania.app.data.entities.Appointment
import com.calvania.app.ui.navigation.Screen

// ============ НАВИГАЦИЯ: редактирование записи ============

internal class AppointmentEditNavigation(
    private val navController: NavController,
    private val appointment: Appointment
) : () -> Unit {
    override fun invoke() {
        // The route is built from appointment.id at each call, not when the object is created.
        navController.navigate(Screen.AddEditAppointment.createRoute(appointment.id))
    }
}
