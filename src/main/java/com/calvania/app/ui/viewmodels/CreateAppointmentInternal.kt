package com.calvania.app.ui.viewmodels

import com.calvania.app.R
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.AppointmentPriority
import com.calvania.app.data.entities.AppointmentStatus
import com.calvania.app.utils.ParsedAppointmentData
import kotlinx.coroutines.flow.update
import java.util.Calendar
import java.util.UUID

suspend fun SmartInputViewModel.createAppointmentInternal(state: SmartInputUiState, parsed: ParsedAppointmentData, date: Calendar, navigateToEdit: Boolean = true) {
        try {
            val clientName = state.selectedClient?.name ?: ""
            val title = buildTitle(parsed, clientName)
            val durationMinutes = parsed.durationMinutes ?: 60
            // With an end hour, the end is that time on the start's day, or on the next day when it
            // comes before the start (22:00 to 01:00), cloned so date keeps the start. Otherwise the
            // end is start plus duration, e.g. the default 60 minutes adds 3,600,000 ms.
            val endDateTime = if (parsed.endHour != null) {
                (date.clone() as Calendar).apply {
                    set(Calendar.HOUR_OF_DAY, parsed.endHour)
                    set(Calendar.MINUTE, parsed.endMinute ?: 0)
                    if (before(date)) add(Calendar.DAY_OF_MONTH, 1)
                }.timeInMillis
            } else date.timeInMillis + durationMinutes * 60 * 1000L

            val appointment = Appointment(
                id = UUID.randomUUID().toString(),
                title = title,
                clientId = state.selectedClient?.id,
                dateTime = date.timeInMillis,
                endDateTime = endDateTime,
                durationMinutes = durationMinutes,
                notes = parsed.notes,
                reminderMinutes = parsed.reminderMinutes ?: 30,
                status = AppointmentStatus.PENDING,
                priority = AppointmentPriority.MEDIUM,
                amount = parsed.amount,
                profit = parsed.profit,
                isStandalone = state.selectedClient == null
            )

            // The insert comes first, so a failed insert schedules no reminder. If scheduling then
            // fails, the stored appointment remains and the error is shown.
            appointmentRepository.insertAppointment(appointment)
            scheduleReminder(appointment, clientName)

            val successMessage = if (navigateToEdit) {
                "✓ ${getString(R.string.smart_edit_navigate)}"
            } else {
                "✓ ${getString(R.string.smart_created_success)}"
            }
            addBotMessage(successMessage)

            // createdAppointmentId is set only after the insert succeeded.
            _uiState.update {
                it.copy(
                    step = SmartInputStep.DONE,
                    isProcessing = false,
                    createdAppointmentId = appointment.id
                )
            }
        } catch (e: Exception) {
            // Any failure clears isProcessing without advancing the step, so creation can be tried
            // again.
            addBotMessage("❌ ${getString(R.string.error)}: ${e.message}")
            _uiState.update { it.copy(isProcessing = false) }
        }
    }
