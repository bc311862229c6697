package com.calvania.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.calvania.app.data.entities.Appointment

/**
 * The content of one appointment row: an AppointmentCard that opens the appointment for editing.
 */
class AppointmentCardItemContent(
    private val items: List<Any>,
    private val navController: NavController
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Every index must hold an Appointment; any other type throws ClassCastException.
        val appointment = items[index] as Appointment
        // Remembered click callback, recreated when the controller or appointment changes
        val onClick = remember(navController, appointment) { EditAppointmentClick(navController, appointment) }
        AppointmentCard(appointment, onClick)
    }
}
