package com.calvania.app.ui.screens

import androidx.navigation.NavController
import com.calvania.app.data.entities.Appointment
import com.calvania.app.ui.navigation.Screen

// This class represents what the compiler generates for a lambda
internal class EditAppointmentClick2(
    // These are the captured variables ('navController' and 'appointment')
    private val navController: NavController,
    private val appointment: Appointment
) : Function0<Unit> { // It implements the 'Function0' interface, which is like a generic lambda

    // The 'invoke' method is the entry point for the lambda's code
    override fun invoke() {
        // Same route as the other appointment click: keyed by this appointment's id, second
        // argument always null.
        navController.navigate(Screen.AddEditAppointment.createRoute(appointment.id, null))
    }
}
