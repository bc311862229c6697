/*
 * Callback that opens the add/edit appointment screen for an existing appointment, building the
 * route from its id.
 */
package com.calvania.app.ui.screens

import androidx.navigation.NavController
import com.calvania.app.data.models.AppointmentWithLocation
import com.calvania.app.ui.navigation.Screen

internal class NavigateToEditAppointmentAction(
    private val navController: NavController,
    private val appointmentWithLocation: AppointmentWithLocation
) : () -> Unit {

    override fun invoke() {
        // Only the appointment id is passed; the second createRoute argument is null.
        navController.navigate(
            Screen.AddEditAppointment.createRoute(appointmentWithLocation.appointment.id, null)
        )
    }
}
