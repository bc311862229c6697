/*
 * Zero-argument callback that holds a NavController and an Appointment; invoking it navigates to
 * the AddEditAppointment route built from the appointment's id, with null as the second route
 * argument.
 */
package com.calvania.app.ui.screens

import androidx.navigation.NavController
import com.calvania.app.data.entities.Appointment
import com.calvania.app.ui.navigation.Screen

internal class EditAppointmentClick(
    private val navController: NavController,
    private val appointment: Appointment
) : Function0<Unit> {

    override fun invoke() {
        navController.navigate(Screen.AddEditAppointment.createRoute(appointment.id, null))
    }
}
