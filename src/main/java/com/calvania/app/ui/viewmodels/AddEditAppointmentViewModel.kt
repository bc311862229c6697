/*
 * Backs an appointment form by keeping every field in one immutable state object, exposed as a
 * StateFlow; each handler swaps in a modified copy through update and marks it dirty. Navigation
 * arguments read once from the SavedStateHandle decide whether the form starts empty, with a
 * client or time already chosen, or loaded from a stored appointment. Saving runs requestSave,
 * then either a no-time confirmation or a same-day conflict check. That check saves at once or
 * opens a dialog whose choices move this appointment or the existing ones. saveAppointment then
 * writes through the repository and schedules a reminder, while month and selected-day lists are
 * loaded beside the form to show what is already booked.
 */
package com.calvania.app.ui.viewmodels

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvania.app.data.PreferencesManager
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.AppointmentPriority
import com.calvania.app.data.entities.AppointmentStatus
import com.calvania.app.data.entities.PaidStatus
import com.calvania.app.data.repository.AppointmentRepository
import com.calvania.app.data.repository.ClientRepository
import com.calvania.app.utils.ReminderScheduler
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * appContext is used only to schedule reminders, and preferencesManager only for the
 * auto-create-task flag that saveAppointment reads from state.
 */
@HiltViewModel
class AddEditAppointmentViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val appointmentRepository: AppointmentRepository,
    private val clientRepository: ClientRepository,
    private val preferencesManager: PreferencesManager,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * A non-null value puts the form in edit mode: it triggers loadAppointment, makes
     * saveAppointment update instead of insert, and is the only case in which deleteAppointment
     * does anything.
     */
    private val appointmentId: String? = savedStateHandle["appointmentId"]
    private val preselectedClientId: String? = savedStateHandle["clientId"]

    /**
     * All changes go through MutableStateFlow.update, which retries its lambda against the latest
     * value, so the handlers and the several coroutines launched here do not overwrite each
     * other's fields.
     */
    private val _uiState = MutableStateFlow(
        AddEditAppointmentUiState(
            appointmentId = appointmentId,
            selectedClientId = preselectedClientId,
            hasPreselectedClient = preselectedClientId != null
        )
    )
    val uiState: StateFlow<AddEditAppointmentUiState> = _uiState.asStateFlow()

    /**
     * In edit mode, loadAppointment finishes after this block and replaces any date and time taken
     * from the navigation arguments.
     */
    init {
        viewModelScope.launch {
            // This collect does not end while the preference keeps emitting, so the coroutine
            // lives as long as viewModelScope and keeps autoCreateTaskEnabled current.
            preferencesManager.autoCreateTaskAfterAppointment.collect { enabled ->
                _uiState.update { it.copy(autoCreateTaskEnabled = enabled) }
            }
        }

        // Use the date/time passed as navigation arguments, if any
        val dateTimeArg: Long? = savedStateHandle["dateTime"]
        // The end argument is read only when a start argument is present.
        val endDateTimeArg: Long? = savedStateHandle["endDateTime"]
        // A missing start, zero or a negative value counts as no date, and the form then keeps
        // hasDate false.
        if (dateTimeArg != null && dateTimeArg > 0L) {
            val start = dateTimeArg
            // With no usable end, the end is 30 minutes (1,800,000 ms) after the start; a start of
            // 10:00 gives an end of 10:30.
            val end = if (endDateTimeArg != null && endDateTimeArg > 0L) endDateTimeArg else dateTimeArg + 30 * 60 * 1000L
            _uiState.update {
                it.copy(
                    dateTime = start,
                    endDateTime = end,
                    hasDate = true,
                    hasTime = true
                )
            }
            // This is called after the update, so it sees hasDate true and loads the list for the
            // argument's day.
            loadAppointmentsForSelectedDay()
        }

        loadClients()
        if (appointmentId != null) {
            loadAppointment(appointmentId)
        }
    }

    /**
     * Each emission resets filteredClients to the full list, so an active search filter is shown
     * again only after onClientSearchQueryChange runs again.
     */
    private fun loadClients() {
        viewModelScope.launch {
            clientRepository.getAllClients().collect { clients ->
                _uiState.update { it.copy(clients = clients, filteredClients = clients) }
            }
        }
    }

    private fun loadAppointment(id: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            try {
                val appointment = appointmentRepository.getAppointmentById(id)
                if (appointment != null) {
                    // Rows stored without an end get one from the duration; a 10:00 start with 60
                    // minutes gives 11:00 (plus 3,600,000 ms).
                    val endTime = appointment.endDateTime ?: (appointment.dateTime + appointment.durationMinutes * 60 * 1000L)
                    _uiState.update {
                        // Numbers become strings for the text fields, with null as an empty
                        // string, and isDirty stays false because nothing has been edited yet.
                        it.copy(
                            isLoading = false,
                            hasDate = true,
                            hasTime = true,
                            title = appointment.title,
                            selectedClientId = appointment.clientId,
                            dateTime = appointment.dateTime,
                            endDateTime = endTime,
                            location = appointment.location ?: "",
                            notes = appointment.notes ?: "",
                            color = appointment.color,
                            reminderMinutes = appointment.reminderMinutes,
                            status = appointment.status,
                            priority = appointment.priority,
                            amount = appointment.amount?.toString() ?: "",
                            profit = appointment.profit?.toString() ?: "",
                            amountPaid = appointment.amountPaid?.toString() ?: "",
                            paidStatus = appointment.paidStatus,
                            isStandalone = appointment.isStandalone,
                            isFlexibleTime = appointment.isFlexibleTime,
                            appointmentLatitude = appointment.latitude,
                            appointmentLongitude = appointment.longitude,
                            isDirty = false
                        )
                    }
                    // This runs only after hasDate is set above, because the day list is skipped
                    // when no date is chosen.
                    loadAppointmentsForSelectedDay()
                } else {
                    _uiState.update { it.copy(isLoading = false, errorMessage = "Appointment not found") }
                }
            } catch (e: Exception) {
                // The exception message can be null, and then no error is shown.
                _uiState.update { it.copy(isLoading = false, errorMessage = e.message) }
            }
        }
    }

    fun onTitleChange(title: String) = _uiState.update { it.copy(title = title, isDirty = true) }
    fun onClientSelected(clientId: String?) {
        _uiState.update { it.copy(selectedClientId = clientId, isDirty = true) }
    }
    fun clearError() = _uiState.update { it.copy(errorMessage = null) }
    fun resetSaveSuccess() = _uiState.update { it.copy(saveSuccess = false) }

    /**
     * The end is kept only if it is still strictly after the new start; otherwise it becomes start
     * plus 30 minutes. Example: end 11:00 with a new start at 11:00 gives an end of 11:30.
     */
    fun onDateTimeChange(dateTime: Long) =
        _uiState.update {
            it.copy(
                dateTime = dateTime,
                endDateTime = if (it.endDateTime > dateTime) {
                    it.endDateTime
                } else {
                    dateTime + 30 * 60 * 1000L
                },
                isDirty = true
            )
        }

    /**
     * Unlike onEndTimeSelected, this stores the value without comparing it with the start.
     */
    fun onEndDateTimeChange(endDateTime: Long) = _uiState.update { it.copy(endDateTime = endDateTime, isDirty = true) }

    fun onLocationChange(location: String) = _uiState.update { it.copy(location = location, isDirty = true) }

    /**
     * A null address keeps the location text already typed, and only the coordinates change.
     */
    fun setAppointmentCoordinates(lat: Double, lng: Double, address: String?) {
        _uiState.update {
            it.copy(
                appointmentLatitude = lat,
                appointmentLongitude = lng,
                location = address ?: it.location,
                isDirty = true
            )
        }
    }

    /**
     * The location text is left as it is; only the coordinates are cleared.
     */
    fun clearAppointmentCoordinates() {
        _uiState.update { it.copy(appointmentLatitude = null, appointmentLongitude = null, isDirty = true) }
    }
    fun onFlexibleTimeToggle() = _uiState.update { it.copy(isFlexibleTime = !it.isFlexibleTime, isDirty = true) }
    fun onNotesChange(notes: String) = _uiState.update { it.copy(notes = notes, isDirty = true) }
    fun onColorChange(color: String) = _uiState.update { it.copy(color = color, isDirty = true) }
    fun onReminderMinutesChange(minutes: Int?) = _uiState.update { it.copy(reminderMinutes = minutes, isDirty = true) }

    fun onStatusChange(status: AppointmentStatus) = _uiState.update { it.copy(status = status, isDirty = true) }
    fun onPriorityChange(priority: AppointmentPriority) = _uiState.update { it.copy(priority = priority, isDirty = true) }
    fun onAmountChange(amount: String) = _uiState.update { it.copy(amount = amount, isDirty = true) }
    fun onProfitChange(profit: String) = _uiState.update { it.copy(profit = profit, isDirty = true) }

    fun onAmountPaidChange(amountPaid: String) = _uiState.update { it.copy(amountPaid = amountPaid, isDirty = true) }
    fun onPaidStatusChange(paidStatus: PaidStatus) = _uiState.update { it.copy(paidStatus = paidStatus, isDirty = true) }

    /**
     * Turning standalone on clears the client, and turning it off again does not bring the earlier
     * client back.
     */
    fun onStandaloneToggle() = _uiState.update {
        val newIsStandalone = !it.isStandalone
        it.copy(
            isStandalone = newIsStandalone,
            selectedClientId = if (newIsStandalone) null else it.selectedClientId,
            isDirty = true
        )
    }

    /**
     * Only the date fields change, so the start and end keep their time of day; an end before the
     * start (past midnight) goes to the next day. With no time chosen yet, the end is reset to 30
     * minutes after the start.
     */
    fun onDateSelected(year: Int, month: Int, day: Int) {
        _uiState.update { state ->
            val cal = Calendar.getInstance().apply { timeInMillis = state.dateTime }
            cal.set(Calendar.YEAR, year)
            // Calendar.MONTH is zero-based, so callers pass 0 for January.
            cal.set(Calendar.MONTH, month)
            cal.set(Calendar.DAY_OF_MONTH, day)
            val newDateTime = cal.timeInMillis
            val newEndDateTime = if (state.hasTime) {
                val calEnd = Calendar.getInstance().apply { timeInMillis = state.endDateTime }
                calEnd.set(Calendar.YEAR, year)
                calEnd.set(Calendar.MONTH, month)
                calEnd.set(Calendar.DAY_OF_MONTH, day)
                if (calEnd.timeInMillis < newDateTime) calEnd.add(Calendar.DAY_OF_MONTH, 1)
                calEnd.timeInMillis
            } else {
                newDateTime + 30 * 60 * 1000L
            }
            state.copy(hasDate = true, dateTime = newDateTime, endDateTime = newEndDateTime, isDirty = true)
        }
        // The selected day may have changed, so the day's list is fetched again.
        loadAppointmentsForSelectedDay()
    }

    /**
     * The length of the appointment is kept. Example: 10:00 to 11:30, then picking 14:15, gives
     * 14:15 to 15:45, with seconds and milliseconds set to zero.
     */
    fun onTimeSelected(hour: Int, minute: Int) {
        _uiState.update { state ->
            val cal = Calendar.getInstance().apply { timeInMillis = state.dateTime }
            cal.set(Calendar.HOUR_OF_DAY, hour)
            cal.set(Calendar.MINUTE, minute)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)
            val newStart = cal.timeInMillis
            // The duration is taken from the old start and end before either one is replaced.
            val duration = state.endDateTime - state.dateTime
            state.copy(hasTime = true, dateTime = newStart, endDateTime = newStart + duration, isDirty = true)
        }
        loadAppointmentsForSelectedDay()
    }

    /**
     * The end is placed on the start's calendar day, so an end past midnight cannot be picked
     * here; an end at or before the start leaves the state unchanged.
     */
    fun onEndTimeSelected(hour: Int, minute: Int) {
        _uiState.update { state ->
            val cal = Calendar.getInstance().apply { timeInMillis = state.dateTime }
            cal.set(Calendar.HOUR_OF_DAY, hour)
            cal.set(Calendar.MINUTE, minute)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)
            val newEnd = cal.timeInMillis
            if (newEnd > state.dateTime) {
                state.copy(endDateTime = newEnd, isDirty = true)
            } else {
                // End time not after start time: keep the current state
                state
            }
        }
    }

    /**
     * Works on a snapshot: without a date it sets an error; with a time it goes to the conflict
     * check; with a date only it waits for the confirmation dialog.
     */
    fun requestSave() {
        val state = _uiState.value
        if (!state.hasDate) {
            // This is a code string, unlike the plain-text messages set elsewhere in this class.
            _uiState.update { it.copy(errorMessage = "date_required") }
            return
        }
        if (state.hasTime) {
            // Check for conflicts before saving
            viewModelScope.launch {
                // The check suspends while it reads the repository, so it runs in viewModelScope.
                checkForConflicts()
            }
        } else {
            // No specific time: ask for confirmation before saving
            _uiState.update { it.copy(showNoTimeConfirmDialog = true) }
        }
    }

    /**
     * Only that day's window from the repository is searched. The appointment being edited,
     * cancelled ones and flexible-time ones are dropped before the overlap test.
     */
    private suspend fun checkForConflicts() {
        val state = _uiState.value
        val cal = Calendar.getInstance().apply { timeInMillis = state.dateTime }
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        val startOfDay = cal.timeInMillis
        cal.set(Calendar.HOUR_OF_DAY, 23)
        cal.set(Calendar.MINUTE, 59)
        cal.set(Calendar.SECOND, 59)
        val endOfDay = cal.timeInMillis

        // Fetch all appointments for the day
        val allDayAppts = appointmentRepository.getAppointmentsBetween(startOfDay, endOfDay).first()
            .filter { it.id != state.appointmentId && it.status != AppointmentStatus.CANCELLED }
            .filter { !it.isFlexibleTime } // Ignore flexible appointments

        // Current new appointment times
        val newStart = state.dateTime
        val newEnd = state.endDateTime
        
        // Find ACTUAL overlapping appointments (first level conflicts)
        val conflicts = allDayAppts.filter { appt ->
            val apptEnd = appt.endDateTime ?: (appt.dateTime + appt.durationMinutes * 60 * 1000L)
            // Intervals are half-open, so touching edges do not clash. New 10:00–11:00 against
            // existing 11:00–11:30: 10:00 < 11:30 holds, but 11:00 > 11:00 fails, so there is no
            // conflict.
            newStart < apptEnd && newEnd > appt.dateTime
        }

        if (conflicts.isNotEmpty()) {
            // The full day list goes along too, so the shift preview can also move appointments
            // that do not touch the new one directly.
            generateResolutionOptions(conflicts, allDayAppts)
        } else {
            saveAppointment()
        }
    }

    /**
     * Builds the list of appointments to push back. Sorted by start, each one that begins before
     * shiftBase and ends after the new start is moved to begin at shiftBase and keeps its length.
     * Example: new 10:00–11:00, A 10:30–11:30 becomes 11:00–12:00, B 11:45–12:15 then becomes
     * 12:00–12:30, and C at 13:00 stays.
     */
    private fun generateResolutionOptions(conflicts: List<Appointment>, allDayAppts: List<Appointment>) {
        val state = _uiState.value
        
        // --- OPTION 2: Shift SUBSEQUENT non-flexible appointments ---
        val opt2Updates = mutableListOf<AppointmentUpdatePreview>()
        var shiftBase = state.endDateTime
        
        // Walk the appointments in start order
        allDayAppts.sortedBy { it.dateTime }.forEach { appt ->
            val apptEnd = appt.endDateTime ?: (appt.dateTime + appt.durationMinutes * 60 * 1000L)
            val apptDur = apptEnd - appt.dateTime
            
            // If it falls after or within the block we are discussing
            if (appt.dateTime < shiftBase && apptEnd > state.dateTime) {
                val nextStart = shiftBase
                val nextEnd = nextStart + apptDur
                
                opt2Updates.add(
                    AppointmentUpdatePreview(
                        id = appt.id,
                        title = appt.title,
                        oldStartTime = appt.dateTime,
                        oldEndTime = apptEnd,
                        newStartTime = nextStart,
                        newEndTime = nextEnd
                    )
                )
                // Each moved appointment raises the base, so the next one is compared with the
                // shifted end and not its own old end.
                shiftBase = nextEnd // Chain them
            }
        }

        // The count in the message covers direct overlaps only, while updates can list more rows
        // because of the chaining.
        _uiState.update {
            it.copy(
                conflictResolution = ConflictResolution(
                    message = "Conflicts detected with ${conflicts.size} appointment(s).",
                    updates = opt2Updates
                ),
                showConflictDialog = true
            )
        }
    }

    /**
     * Moves only this form's times and does not save; the user has to call requestSave again,
     * which runs the conflict check anew.
     */
    fun resolveConflictMoveCurrentLater() {
        val state = _uiState.value
        val resolution = state.conflictResolution ?: return

        // Move the current appointment to the latest end time among the conflicting ones
        val lastBlocking = resolution.updates.maxByOrNull { it.oldEndTime }?.oldEndTime ?: state.endDateTime
        val duration = state.endDateTime - state.dateTime
        _uiState.update {
            it.copy(
                showConflictDialog = false,
                conflictResolution = null,
                isDirty = true,
                dateTime = lastBlocking,
                endDateTime = lastBlocking + duration
            )
        }
    }

    /**
     * Writes each preview to the stored row, reading the row again first and skipping ids that no
     * longer exist. It then saves this form at its unchanged time.
     */
    fun resolveConflictMoveExisting(updates: List<AppointmentUpdatePreview>) {
        viewModelScope.launch {
            _uiState.update { it.copy(isSaving = true, showConflictDialog = false) }
            try {
                updates.forEach { update ->
                    val appt = appointmentRepository.getAppointmentById(update.id)
                    if (appt != null) {
                        val updatedAppt = appt.copy(
                            dateTime = update.newStartTime,
                            endDateTime = update.newEndTime,
                            durationMinutes = ((update.newEndTime - update.newStartTime) / (60 * 1000L)).toInt()
                        )
                        appointmentRepository.updateAppointment(updatedAppt)
                    }
                }
                // After moving others, save the current one at its original time
                saveAppointment()
            } catch (e: Exception) {
                _uiState.update { it.copy(isSaving = false, errorMessage = e.message) }
            }
        }
    }

    /**
     * Only the preview is dropped; nothing has been written at this point.
     */
    fun cancelConflictDialog() {
        _uiState.update { it.copy(showConflictDialog = false, conflictResolution = null) }
    }

    /**
     * Saves directly with no conflict check, which fits because an appointment with no time is
     * stored as flexible.
     */
    fun confirmSaveWithoutTime() {
        _uiState.update { it.copy(showNoTimeConfirmDialog = false) }
        saveAppointment()
    }

    fun cancelSaveWithoutTime() {
        _uiState.update { it.copy(showNoTimeConfirmDialog = false) }
    }

    /**
     * Holds the running month collector so that a newer month request can cancel it.
     */
    private var monthJob: Job? = null

    fun loadAppointmentsForMonth(month: Calendar? = null) {
        monthJob?.cancel()
        monthJob = viewModelScope.launch {
            // The clone leaves the caller's Calendar unchanged by the field changes below.
            val calendar = (month ?: Calendar.getInstance()).clone() as Calendar
            _uiState.update { it.copy(calendarMonth = calendar) }

            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val startOfMonth = calendar.timeInMillis

            // getActualMaximum gives the real last day, for example 29 for February in a leap
            // year.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 59)
            calendar.set(Calendar.MILLISECOND, 999)
            val endOfMonth = calendar.timeInMillis

            // Results are keyed by the day of the month. The collect keeps running (until the next
            // month replaces it) and refreshes the map on every repository emission.
            appointmentRepository.getAppointmentsBetween(startOfMonth, endOfMonth).collect { list ->
                _uiState.update { state ->
                    val map = list
                        .groupBy { appt ->
                            Calendar.getInstance().apply { timeInMillis = appt.dateTime }.get(Calendar.DAY_OF_MONTH)
                        }
                    state.copy(appointmentsForMonth = map)
                }
            }
        }
    }

    /**
     * Unlike the month load, this takes a single snapshot with first(), so it refreshes only when
     * called again after a date or time change.
     */
    fun loadAppointmentsForSelectedDay() {
        viewModelScope.launch {
            try {
                val state = _uiState.value
                
                // Si no hay fecha seleccionada, no hay nada que cargar
                if (!state.hasDate) {
                    return@launch
                }
                
                val cal = Calendar.getInstance().apply { timeInMillis = state.dateTime }
                
                // Preparar inicio del día
                cal.set(Calendar.HOUR_OF_DAY, 0)
                cal.set(Calendar.MINUTE, 0)
                cal.set(Calendar.SECOND, 0)
                cal.set(Calendar.MILLISECOND, 0)
                val startOfDay = cal.timeInMillis
                
                // Preparar fin del día
                cal.set(Calendar.HOUR_OF_DAY, 23)
                cal.set(Calendar.MINUTE, 59)
                cal.set(Calendar.SECOND, 59)
                cal.set(Calendar.MILLISECOND, 999)
                val endOfDay = cal.timeInMillis
                
                // Cargar citas del día
                val appointments = appointmentRepository.getAppointmentsBetween(startOfDay, endOfDay).first()
                // The list is not filtered, so it includes the appointment being edited and
                // cancelled ones, ordered by start.
                _uiState.update { it.copy(appointmentsForSelectedDay = appointments.sortedBy { appt -> appt.dateTime }) }
            } catch (e: Exception) {
                // Ignorar errores en la carga de citas
            }
        }
    }

    fun calendarNextMonth() {
        // The stored Calendar is cloned so that add does not change the state's object before the
        // reload. Adding one month to December gives January of the next year.
        val current = _uiState.value.calendarMonth.clone() as Calendar
        current.add(Calendar.MONTH, 1)
        loadAppointmentsForMonth(current)
    }

    fun calendarPreviousMonth() {
        val current = _uiState.value.calendarMonth.clone() as Calendar
        current.add(Calendar.MONTH, -1)
        loadAppointmentsForMonth(current)
    }

    /**
     * Matches are case-insensitive substrings of the client name, and a blank query shows every
     * client.
     */
    fun onClientSearchQueryChange(query: String) {
        _uiState.update { state ->
            val filtered = if (query.isBlank()) {
                state.clients
            } else {
                state.clients.filter { it.name.contains(query, ignoreCase = true) }
            }
            state.copy(clientSearchQuery = query, filteredClients = filtered)
        }
    }

    /**
     * The state is read when this is called, before the coroutine starts, so changes made after
     * the call are not saved by it.
     */
    fun saveAppointment() {
        val state = _uiState.value
        viewModelScope.launch {
            _uiState.update { it.copy(isSaving = true, errorMessage = null) }
            try {
                val start: Long
                val end: Long?
                val durationMinutes: Int
                // With no time, the start is moved to local midnight and the end is left empty;
                // durationMinutes 0 is later stored as the 30-minute default.
                if (!state.hasTime) {
                    val cal = Calendar.getInstance().apply { timeInMillis = state.dateTime }
                    cal.set(Calendar.HOUR_OF_DAY, 0)
                    cal.set(Calendar.MINUTE, 0)
                    cal.set(Calendar.SECOND, 0)
                    cal.set(Calendar.MILLISECOND, 0)
                    start = cal.timeInMillis
                    end = null
                    durationMinutes = 0
                } else {
                    start = state.dateTime
                    end = state.endDateTime
                    // Integer division rounds down, so 10:00–10:45 gives 45. A negative span is
                    // clamped to 0 and then stored as 30.
                    durationMinutes = ((end - start) / (60 * 1000L)).toInt().coerceAtLeast(0)
                }

                // Obtener nombre del cliente seleccionado
                val clientName = state.clients.find { it.id == state.selectedClientId }?.name.orEmpty()
                // Si no hay título, usar nombre del cliente
                val finalTitle = state.title.trim().ifBlank { clientName }
                
                val finalFlexibleTime = !state.hasTime || state.isFlexibleTime
                
                // When editing, the fields the form does not show are kept from the stored row.
                val original = state.appointmentId?.let { appointmentRepository.getAppointmentById(it) }
                // A new appointment starts from the Appointment defaults. When editing, any column
                // not set below keeps the stored value.
                val appointment = (original ?: Appointment(title = "", dateTime = start)).copy(
                    id = state.appointmentId ?: UUID.randomUUID().toString(),
                    title = finalTitle,
                    clientId = if (state.isStandalone) null else state.selectedClientId,
                    dateTime = start,
                    endDateTime = end,
                    durationMinutes = if (durationMinutes > 0) durationMinutes else 30,
                    location = state.location.trim().ifBlank { null },
                    notes = state.notes.trim().ifBlank { null },
                    color = state.color,
                    reminderMinutes = state.reminderMinutes,
                    status = state.status,
                    priority = state.priority,
                    amount = state.amount.toDoubleOrNull(),
                    profit = state.profit.toDoubleOrNull(),
                    amountPaid = state.amountPaid.toDoubleOrNull(),
                    paidStatus = state.paidStatus,
                    isStandalone = state.isStandalone,
                    latitude = state.appointmentLatitude,
                    longitude = state.appointmentLongitude,
                    isFlexibleTime = finalFlexibleTime,
                    updatedAt = System.currentTimeMillis()
                )
                if (state.appointmentId != null) {
                    appointmentRepository.updateAppointment(appointment)
                } else {
                    appointmentRepository.insertAppointment(appointment)
                }
                
                // This runs only after the repository write succeeds, and it uses the id saved
                // just above.
                scheduleReminder(appointment, clientName)
                
                // The task prompt is shown only for a new appointment that has a client while the
                // preference is on; saveSuccess then waits until dismissCreateTaskDialog.
                if (state.appointmentId == null && state.autoCreateTaskEnabled && state.selectedClientId != null) {
                    _uiState.update {
                        it.copy(
                            isSaving = false,
                            isDirty = false,
                            showCreateTaskDialog = true
                        )
                    }
                } else {
                    _uiState.update { it.copy(isSaving = false, saveSuccess = true, isDirty = false) }
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(isSaving = false, errorMessage = e.message ?: "Failed to save appointment") }
            }
        }
    }

    /**
     * Skipped when there is no reminder, the start has passed, or the reminder time has passed.
     * Example: start 15:00 with 30 minutes gives 14:30, and nothing is scheduled if it is already
     * 14:40.
     */
    private fun scheduleReminder(appointment: Appointment, clientName: String?) {
        val reminderMinutes = appointment.reminderMinutes ?: return
        val now = System.currentTimeMillis()
        if (appointment.dateTime <= now) return
        val reminderTime = appointment.dateTime - (reminderMinutes * 60 * 1000L)
        if (reminderTime <= now) return
        // The start time is shown in 24-hour HH:mm with the device locale.
        val timeStr = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(appointment.dateTime))
        ReminderScheduler.scheduleAppointmentReminder(
            appContext,
            appointment.id,
            reminderTime,
            appointment.title,
            clientName?.takeIf { it.isNotBlank() },
            timeStr
        )
    }

    /**
     * Closing the task prompt is what finally signals a completed save to the UI.
     */
    fun dismissCreateTaskDialog() = _uiState.update { it.copy(showCreateTaskDialog = false, saveSuccess = true) }

    /**
     * saveAppointment reads the state when it is called, which is after this update, so the saved
     * row has COMPLETED and PAID.
     */
    fun completeAndSave() {
        // For done action, ensure status is completed and paid status is paid
        viewModelScope.launch {
            _uiState.update { 
                it.copy(
                    status = AppointmentStatus.COMPLETED,
                    paidStatus = PaidStatus.PAID,
                    isSaving = true,
                    errorMessage = null
                )
            }
            // Then save
            saveAppointment()
        }
    }

    /**
     * Does nothing in create mode. deleteSuccess is set only after the repository call returns
     * without an exception.
     */
    fun deleteAppointment() {
        val id = _uiState.value.appointmentId ?: return
        viewModelScope.launch {
            _uiState.update { it.copy(isSaving = true, errorMessage = null) }
            try {
                appointmentRepository.deleteAppointmentById(id)
                _uiState.update { it.copy(isSaving = false, deleteSuccess = true) }
            } catch (e: Exception) {
                _uiState.update { it.copy(isSaving = false, errorMessage = e.message ?: "Failed to delete appointment") }
            }
        }
    }
}
