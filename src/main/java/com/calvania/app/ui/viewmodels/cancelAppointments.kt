/*
 * Cancels each given appointment by saving a copy whose status is CANCELLED, then posts the count
 * and moves the step to DONE. On any exception it posts the error and only clears isProcessing.
 * Appointments saved before the failure stay cancelled.
 */
package com.calvania.app.ui.viewmodels

import com.calvania.app.R
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.AppointmentStatus
import kotlinx.coroutines.flow.update

internal suspend fun SmartInputViewModel.cancelAppointments(appointments: List<Appointment>) {
    try {
        appointments.forEach { appt ->
            appointmentRepository.updateAppointment(appt.copy(status = AppointmentStatus.CANCELLED))
        }
        addBotMessage("✓ Ακυρώθηκαν ${appointments.size} ραντεβού.")
        _uiState.update { it.copy(step = SmartInputStep.DONE, isProcessing = false) }
    } catch (e: Exception) {
        addBotMessage("❌ ${getString(R.string.error)}: ${e.message}")
        _uiState.update { it.copy(isProcessing = false) }
    }
}
