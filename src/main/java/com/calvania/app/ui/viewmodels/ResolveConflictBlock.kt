/*
 * Turns the user's answer to a scheduling conflict into the next step of the smart input flow.
 * Moving after or before the conflicts proposes a one-hour slot and stores it as the resolved date
 * and time in the view model's UI state. It then rechecks that day's non-cancelled appointments,
 * and sends the result to showConflicts or showConfirmation. Keeping the time skips the recheck,
 * and unknown options do nothing.
 */
package com.calvania.app.ui.viewmodels

import com.calvania.app.R
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.AppointmentStatus
import com.calvania.app.utils.ParsedAppointmentData
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/** Applies the option the user picked to resolve a scheduling conflict. */
class ResolveConflictBlock(
    private val optionId: String,
    private val conflicts: List<Appointment>,
    private val viewModel: SmartInputViewModel,
    private val timeFormat: SimpleDateFormat,
    private val state: SmartInputUiState,
    private val parsed: ParsedAppointmentData,
    private val date: Calendar
) {
    /**
     * Example: conflicts ending at 14:30 and 15:00 give move_after a 15:00 to 16:00 slot, and a
     * conflict starting at 10:00 gives move_before a 9:00 to 10:00 slot.
     */
    suspend fun run() {
        // Start of the proposed one-hour slot; options that need no new slot return here
        val newStart = when (optionId) {
            "move_after" -> {
                // Right after the latest-ending conflict
                conflicts.maxOf { it.endDateTime ?: (it.dateTime + it.durationMinutes * 60 * 1000L) }
            }
            "move_before" -> {
                // One hour before the earliest-starting conflict
                conflicts.minOf { it.dateTime } - 3600000L
            }
            "keep" -> {
                viewModel.addUserMessage(viewModel.getString(R.string.smart_keep_anyway))
                // Confirms at the originally requested date and leaves the resolved fields in the
                // UI state untouched.
                viewModel.showConfirmation(state.selectedClient, date, parsed)
                return
            }
            else -> {
                return
            }
        }
        val newEnd = newStart + 3600000L
        val newDate = Calendar.getInstance()
        newDate.timeInMillis = newStart
        viewModel._uiState.update { it.copy(resolvedDate = newDate, resolvedHour = newDate.get(Calendar.HOUR_OF_DAY), resolvedMinute = newDate.get(Calendar.MINUTE)) }
        viewModel.addUserMessage(viewModel.getString(R.string.smart_move_to) + " " + timeFormat.format(Date(newStart)))
        // The bounds span the new slot's whole local day, from midnight to 23:59:59.999, so the
        // query covers every appointment on that day.
        val dayStart = newDate.clone() as Calendar
        dayStart.set(Calendar.HOUR_OF_DAY, 0)
        dayStart.set(Calendar.MINUTE, 0)
        dayStart.set(Calendar.SECOND, 0)
        dayStart.set(Calendar.MILLISECOND, 0)
        val dayEnd = newDate.clone() as Calendar
        dayEnd.set(Calendar.HOUR_OF_DAY, 23)
        dayEnd.set(Calendar.MINUTE, 59)
        dayEnd.set(Calendar.SECOND, 59)
        dayEnd.set(Calendar.MILLISECOND, 999)
        // Active appointments on the new day, and those overlapping the proposed slot
        val allConflicts = viewModel.appointmentRepository.getAppointmentsBetween(dayStart.timeInMillis, dayEnd.timeInMillis).first()
            .filter { it.status != AppointmentStatus.CANCELLED }
        val conflicts = allConflicts.filter {
            // The comparisons are strict, so an appointment ending exactly at newStart, or
            // starting exactly at newEnd, is not an overlap.
            newStart < (it.endDateTime ?: (it.dateTime + it.durationMinutes * 60 * 1000L)) && newEnd > it.dateTime
        }
        // Both the overlapping appointments and the full list for the day go to showConflicts,
        // checked against newDate rather than the original date.
        if (conflicts.isNotEmpty()) {
            viewModel.showConflicts(conflicts, allConflicts, newDate, state.selectedClient, parsed)
        } else {
            viewModel.showConfirmation(state.selectedClient, newDate, parsed)
        }
    }
}
