package com.calvania.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.calvania.app.data.entities.Appointment

// This class represents the content lambda `{ appointment -> AppointmentCard(...) }`
class AppointmentItemContent2(
    private val items: List<Any>,
    private val navController: NavController
) {

    /**
     * Renders the appointment at index; the index must lie within items, or the lookup throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Each index must hold an Appointment, or the cast throws.
        val appointment = items[index] as Appointment

        // The onClick callback is remembered per controller and appointment
        val onClick = remember(navController, appointment) { EditAppointmentClick2(navController, appointment) }

        AppointmentCard(appointment, onClick)
    }
}
