/*
 * Renders the appointment at a lazy-list index as an AppointmentHistoryItem whose click reports
 * that appointment's id.
 */
package com.calvania.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.calvania.app.data.entities.Appointment

internal class AppointmentItemContent(
    private val items: List<Appointment>,
    private val dateTimeFormat: java.text.SimpleDateFormat,
    private val onAppointmentClick: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        val appt = items[index]
        // Remembered per callback and appointment, so recompositions reuse the lambda until either
        // of them changes.
        val onClick = remember(onAppointmentClick, appt) { { onAppointmentClick(appt.id) } }
        AppointmentHistoryItem(appt, dateTimeFormat, onClick)
    }
}
