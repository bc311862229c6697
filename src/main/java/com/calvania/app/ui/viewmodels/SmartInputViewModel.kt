/*
 * Runs a chat-style assistant that turns typed requests into appointments, tasks and client
 * interactions, and lets the user pick existing appointments to cancel or edit. Every change goes
 * through _uiState. Messages are appended to its list, and step records which kind of reply is
 * awaited. submitInput, selectClient, resolveConflict, handleConfirmation and
 * handleAppointmentAction each act on what earlier steps stored there: parsedData, matchedClients,
 * selectedClient, resolvedDate and foundAppointments. Slow work runs in viewModelScope and reads
 * appointments as the first value of repository flows, while client lookups search the in-memory
 * allClients list. An appointment request moves from client choice through date and time checks
 * and a same-day overlap check to a confirmation whose options lead to creation.
 */
package com.calvania.app.ui.viewmodels

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calvania.app.R
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.AppointmentStatus
import com.calvania.app.data.entities.Client
import com.calvania.app.data.repository.AppointmentRepository
import com.calvania.app.data.repository.ClientRepository
import com.calvania.app.data.repository.InteractionRepository
import com.calvania.app.data.repository.TaskRepository
import com.calvania.app.utils.IntentType
import com.calvania.app.utils.ParsedAppointmentData
import com.calvania.app.utils.ReminderScheduler

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * Hilt supplies the application context, used for string resources and reminder scheduling, and
 * four repositories. Three repositories are internal, so they are visible to the rest of the
 * module. clientRepository is only used here, in init.
 */
@HiltViewModel
class SmartInputViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    internal val appointmentRepository: AppointmentRepository,
    private val clientRepository: ClientRepository,
    internal val taskRepository: TaskRepository,
    internal val interactionRepository: InteractionRepository
) : ViewModel() {

    /**
     * Holds the whole conversation. It is internal rather than private, so module code holding
     * this instance can change it. Every write here uses update with copy, so concurrent
     * coroutines each apply their change to the latest state.
     */
    internal val _uiState = MutableStateFlow(SmartInputUiState())
    val uiState: StateFlow<SmartInputUiState> = _uiState.asStateFlow()

    /**
     * Read by findClients and when naming clients in result lists. It starts empty, so until
     * something assigns it, every client search returns no matches and listed appointments carry
     * no client names.
     */
    internal var allClients: List<Client> = emptyList()

    init {
        // Collection runs for the life of viewModelScope and hands each emitted client list to
        // AllClientsCollector together with this view model.
        viewModelScope.launch {
            clientRepository.getAllClients().collect(AllClientsCollector(this@SmartInputViewModel))
        }
    }

    fun onInputChange(text: String) {
        _uiState.update { it.copy(inputText = text) }
    }

    fun toggleExpanded() {
        _uiState.update { it.copy(isExpanded = !it.isExpanded) }
    }

    fun collapse() {
        _uiState.update { it.copy(isExpanded = false) }
    }

    /**
     * Replaces the whole state with defaults, dropping messages, the parse, the resolved date and
     * time, and any selections.
     */
    fun resetConversation() {
        _uiState.update { SmartInputUiState() }
    }

    /**
     * Main entry point: user types natural language and presses send.
     */
    fun processInput() {
        // The text is read and trimmed before the field is cleared below. Blank or whitespace-only
        // input does nothing and leaves the field as it was.
        val input = _uiState.value.inputText.trim()
        if (input.isBlank()) return

        addUserMessage(input)
        // The user message, the cleared field and the busy flag are all in state before
        // processUserInput starts in the coroutine.
        _uiState.update { it.copy(inputText = "", isProcessing = true, isExpanded = true) }

        viewModelScope.launch { processUserInput(input) }
    }

    /**
     * User selects a client from options.
     */
    fun selectClient(clientId: String) {
        val state = _uiState.value
        // Every option refers to the request parsed earlier. Without parsedData the tap is
        // ignored, even for the sentinel ids below.
        val parsed = state.parsedData ?: return

        // "cancel" is offered with the interaction client prompt.
        if (clientId == "cancel") return handleConfirmation(clientId)

        // Handle task-specific options
        if (clientId == "task_standalone") {
            addUserMessage("Χωρίς Πελάτη")
            showTaskConfirmation(null, parsed)
            return
        }

        // Continues without a client: a query lists all, any other request goes on to date and time.
        if (clientId == "standalone") {
            // Standalone appointment (no client)
            addUserMessage("Χωρίς Πελάτη")
            _uiState.update { it.copy(
                step = SmartInputStep.IDLE,
                isProcessing = true
            )}

            viewModelScope.launch { SelectClientBlock(parsed, this@SmartInputViewModel).run() }
            return
        }

        if (clientId == "search") {
            // Manual search mode
            addUserMessage("Αναζήτηση")
            addBotMessage("Γράψτε το όνομα ή το τηλέφωνο του πελάτη που ψάχνετε:")
            // WAITING_MANUAL_SEARCH makes submitInput route the next typed text to
            // processManualSearch.
            _uiState.update { it.copy(
                step = SmartInputStep.WAITING_MANUAL_SEARCH,
                isProcessing = false
            )}
            return
        }

        // Any other id must belong to the matchedClients stored by the last multiple-match prompt.
        // An unknown id is dropped without echoing a message.
        val client = state.matchedClients.find { it.id == clientId } ?: return
        addUserMessage(client.name)
        // selectedClient is kept in state because createInteraction later reads it from there
        // rather than from this call.
        _uiState.update { it.copy(
            step = SmartInputStep.IDLE,
            isProcessing = true,
            selectedClient = client
        )}

        viewModelScope.launch { SelectClientOptionBlock(parsed, this@SmartInputViewModel, client).run() }
    }

    /**
     * Dispatches the typed input according to the current conversation step.
     */
    fun submitInput() {
        // Typed text is routed by step, so the same send action means a new request, a client
        // search or a follow-up depending on where the conversation stands.
        val step = _uiState.value.step
        when (step) {
            SmartInputStep.WAITING_MANUAL_SEARCH -> processManualSearch()
            SmartInputStep.DONE -> {
                // resetConversation clears inputText too, so the typed text is saved and restored
                // first. processInput then treats it as a new request in a fresh conversation.
                val savedText = _uiState.value.inputText
                resetConversation()
                _uiState.update { it.copy(inputText = savedText) }
                processInput()
            }
            SmartInputStep.IDLE -> {
                // FOLLOW-UP: If we already have parsed data (e.g. date but no time),
                // combine input with existing parsed data instead of starting fresh
                val existingParsed = _uiState.value.parsedData
                // proceedToDateTimeCheck leaves the step at IDLE with parsedData kept when the
                // date is missing, and also stores resolvedDate when only the hour is missing;
                // both cases land here. Flows that want the next text read as new set parsedData
                // to null. A completed date and time check fills both resolved fields. In both of
                // those cases the text falls through to processInput.
                if (existingParsed != null && (_uiState.value.resolvedDate == null || _uiState.value.resolvedHour == null)) {
                    processFollowUp()
                } else {
                    // Fresh input: full parsing flow
                    processInput()
                }
            }
            else -> { /* Ignore during other processing steps */ }
        }
    }

    /**
     * Treats the typed text as a client name or phone for the request already held in parsedData,
     * and offers the outcome as chat options.
     */
    private fun processManualSearch() {
        val input = _uiState.value.inputText.trim()
        if (input.isBlank()) return

        addUserMessage(input)
        _uiState.update { it.copy(inputText = "", isProcessing = true) }

        viewModelScope.launch {
            // The search only decides who the stored request is for. Without a stored parse,
            // nothing follows.
            val parsed = _uiState.value.parsedData ?: return@launch
            // Use the search input as the client query
            val searchParsed = ParsedAppointmentData(clientQuery = input)
            val matches = findClients(searchParsed)

            // No match keeps the user in WAITING_CLIENT_SELECTION with two sentinel ids that
            // selectClient understands, so the search can be retried or the client dropped.
            if (matches.isEmpty()) {
                val options = listOf(
                    ChatOption("👤 Χωρίς Πελάτη", "standalone"),
                    ChatOption("🔍 Νέα Αναζήτηση", "search")
                )
                addBotMessage(
                    "Δεν βρήκα κανέναν πελάτη με το όνομα '$input'.",
                    options = options
                )
                _uiState.update { it.copy(
                    step = SmartInputStep.WAITING_CLIENT_SELECTION,
                    isProcessing = false
                )}
            } else if (matches.size == 1) {
                // A single match is taken without asking, and matchedClients is left as it was.
                val client = matches[0]
                _uiState.update { it.copy(
                    step = SmartInputStep.IDLE,
                    selectedClient = client
                )}
                addUserMessage(client.name)

                // Route by intent with the selected client (a query gets the client's name).
                SelectClientOptionBlock(parsed, this@SmartInputViewModel, client).run()
            } else {
                // Every match is listed, with no cap.
                val options = matches.map { client ->
                    ChatOption("${client.name}${if (client.phone != null) " (${client.phone})" else ""}", client.id)
                }
                addBotMessage(
                    "Βρήκα πολλούς πελάτες. Επιλέξτε έναν:",
                    options = options
                )
                // matchedClients must be stored here, since selectClient resolves the tapped id
                // only against this list.
                _uiState.update { it.copy(
                    step = SmartInputStep.WAITING_CLIENT_SELECTION,
                    isProcessing = false,
                    matchedClients = matches
                )}
            }
        }
    }

    /**
     * Check date/time validity and continue to the conflict or confirmation step.
     */
    internal suspend fun proceedToDateTimeCheck(client: Client?, parsed: ParsedAppointmentData) {
        // Values from the current parse take precedence. The resolved fields fill in what an
        // earlier turn supplied, e.g. a date given first and an hour typed in a follow-up.
        val date = parsed.date ?: _uiState.value.resolvedDate
        // The set calls below change only this copy, so the Calendar in parsed or in state keeps
        // its original time. as? yields null for a null date, which the next check reports.
        val dateClone = date?.clone() as? Calendar
        val hour = parsed.hour ?: _uiState.value.resolvedHour
        val minute = parsed.minute ?: _uiState.value.resolvedMinute

        if (dateClone == null) {
            addBotMessage(getString(R.string.smart_no_date))
            _uiState.update { it.copy(
                step = SmartInputStep.IDLE,
                isProcessing = false
            )}
            return
        }

        // When only the hour is missing, the date is stored in resolvedDate, so submitInput sends
        // the reply to processFollowUp with the date kept.
        if (hour == null) {
            addBotMessage(getString(R.string.smart_no_time))
            _uiState.update { it.copy(
                step = SmartInputStep.IDLE,
                isProcessing = false,
                resolvedDate = dateClone
            )}
            return
        }

        // Set time
        dateClone.set(Calendar.HOUR_OF_DAY, hour)
        // A missing minute means on the hour: hour 14 with no minute becomes 14:00:00.000.
        dateClone.set(Calendar.MINUTE, minute ?: 0)
        dateClone.set(Calendar.SECOND, 0)
        dateClone.set(Calendar.MILLISECOND, 0)

        // Storing all three marks the date and time as complete. This makes submitInput treat
        // later input in IDLE as a new request, and leaves the final Calendar in resolvedDate for
        // resolveConflict and createAppointmentInternal.
        _uiState.update { it.copy(
            resolvedDate = dateClone,
            resolvedHour = hour,
            resolvedMinute = minute ?: 0
        )}

        // Conflict check logic
        val dayStart = (dateClone.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // The day runs from 00:00:00.000 to 23:59:59.999 of the chosen date, and both bounds go to
        // getAppointmentsBetween.
        val dayEnd = (dateClone.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
            set(Calendar.MILLISECOND, 999)
        }

        // first() takes the current list once instead of collecting. Cancelled appointments count
        // neither as conflicts nor as busy time in the free-slot search.
        val dayAppointments = appointmentRepository.getAppointmentsBetween(
            dayStart.timeInMillis, dayEnd.timeInMillis
        ).first().filter { it.status != AppointmentStatus.CANCELLED }

        val startTime = dateClone.timeInMillis
        // For the overlap check, the new appointment is assumed to last one hour.
        val endTime = startTime + (1 * 60 * 60 * 1000) // 1 hour default duration

        // Two intervals overlap when each starts before the other ends. A new 10:00-11:00 against
        // an existing 10:30 lasting 30 minutes gives 10:00 < 11:00 and 11:00 > 10:30, so it
        // conflicts. An existing 11:00 start gives 11:00 > 11:00, which is false, so back-to-back
        // slots pass. Without endDateTime, the end comes from durationMinutes.
        val conflicts = dayAppointments.filter { existing ->
            val existingEnd = existing.endDateTime ?: (existing.dateTime + existing.durationMinutes * 60 * 1000L)
            startTime < existingEnd && endTime > existing.dateTime
        }

        if (conflicts.isNotEmpty()) {
            showConflicts(conflicts, dayAppointments, dateClone, client, parsed)
        } else {
            showConfirmation(client, dateClone, parsed)
        }
    }

    internal fun showConflicts(
        conflicts: List<Appointment>,
        allDayAppts: List<Appointment>,
        date: Calendar,
        client: Client?,
        parsed: ParsedAppointmentData
    ) {
        // Builds one bot message listing each conflict's span and up to five free gaps. It then
        // offers move and keep choices whose ids resolveConflict passes on.
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val conflictText = conflicts.joinToString("\n") { appt ->
            val start = timeFormat.format(Date(appt.dateTime))
            val end = timeFormat.format(Date(appt.endDateTime ?: (appt.dateTime + appt.durationMinutes * 60 * 1000L)))
            "• ${appt.title}: $start - $end"
        }

        // allDayAppts, not just the conflicts, is used so that the gaps avoid every active
        // appointment of that day.
        val freeSlots = findFreeSlots(allDayAppts, date)
        val freeSlotsText = if (freeSlots.isNotEmpty()) {
            "\n\n${getString(R.string.smart_free_slots)}\n" +
                    freeSlots.joinToString("\n") { slot ->
                        "• ${timeFormat.format(Date(slot.first))} - ${timeFormat.format(Date(slot.second))}"
                    }
        } else ""

        val options = mutableListOf<ChatOption>()

        // Option: Move after latest conflict
        val latestEnd = conflicts.maxOf { it.endDateTime ?: (it.dateTime + it.durationMinutes * 60 * 1000L) }
        // The move_after label shows the latest end among the conflicts; conflicts ending at 11:00
        // and 11:30 give 11:30.
        options.add(ChatOption("${getString(R.string.smart_move_to)} ${timeFormat.format(Date(latestEnd))}", "move_after"))

        // Option: Move before earliest conflict (1 hour before)
        val earliestStart = conflicts.minOf { it.dateTime }
        // The move_before time is one hour before the earliest conflicting start, so a one-hour
        // appointment would end just as that one begins; a 15:00 start offers 14:00.
        val moveBefore = earliestStart - (1 * 60 * 60 * 1000)
        // This choice is left out once that time has passed, while move_after and keep are always
        // offered.
        if (moveBefore > System.currentTimeMillis()) {
            options.add(ChatOption("${getString(R.string.smart_move_to)} ${timeFormat.format(Date(moveBefore))}", "move_before"))
        }

        // Option: Keep anyway
        options.add(ChatOption(getString(R.string.smart_keep_anyway), "keep"))

        val message = "${getString(R.string.smart_conflict_found)}\n$conflictText$freeSlotsText"

        addBotMessage(message, options = options)
        // conflictingAppointments is stored because resolveConflict reads it from state.
        _uiState.update { it.copy(
            step = SmartInputStep.WAITING_CONFLICT_RESOLUTION,
            isProcessing = false,
            conflictingAppointments = conflicts
        )}
    }

    fun resolveConflict(optionId: String) {
        // The state is read once. Without a resolved date or a parse, the tap is ignored.
        val state = _uiState.value
        // date is the Calendar held in resolvedDate; a moved slot is stored back into resolvedDate.
        val date = state.resolvedDate ?: return
        val parsed = state.parsedData ?: return
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

        viewModelScope.launch {
            // The snapshot taken at the tap is passed along with the option, so later state
            // updates do not change what the block receives.
            ResolveConflictBlock(optionId, state.conflictingAppointments, this@SmartInputViewModel, timeFormat, state, parsed, date).run()
        }
    }

    /**
     * Shows the appointment summary and waits in CONFIRMING for handleConfirmation. Title, notes,
     * amount and profit lines appear only when those values are present.
     */
    internal fun showConfirmation(client: Client?, date: Calendar, parsed: ParsedAppointmentData) {
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        // With no client, the localized no-client label is shown in place of a name.
        val clientName = client?.name ?: getString(R.string.smart_no_client_label)
        val dateStr = dateFormat.format(date.time)
        val timeStr = timeFormat.format(date.time)
        val titleStr = parsed.title?.let { "\n${getString(R.string.appointment_title)}: $it" } ?: ""
        val notesStr = parsed.notes?.let { "\n📝 $it" } ?: ""
        // toInt drops any fraction, so an amount of 49.9 shows as 49€; profit is shown the same
        // way.
        val amountStr = parsed.amount?.let { "\n💰 Έσοδο: ${it.toInt()}€" } ?: ""
        val profitStr = parsed.profit?.let { "\n📈 Κέρδος: ${it.toInt()}€" } ?: ""

        val summary = "${getString(R.string.smart_confirm_summary)}\n\n" +
                "👤 $clientName\n" +
                "📅 $dateStr\n" +
                "🕐 $timeStr" +
                titleStr +
                notesStr +
                amountStr +
                profitStr

        val options = listOf(
            ChatOption("✓ ${getString(R.string.confirm)}", "confirm"),
            ChatOption("✏️ ${getString(R.string.smart_edit)}", "edit"),
            ChatOption("✗ ${getString(R.string.cancel)}", "cancel")
        )

        addBotMessage(summary, options = options, isConfirmation = true)
        _uiState.update { it.copy(
            step = SmartInputStep.CONFIRMING,
            isProcessing = false
        )}
    }

    /**
     * Handle confirmation option selection.
     */
    fun handleConfirmation(optionId: String) {
        // Ids from every confirmation card arrive here. confirm and edit serve appointments,
        // confirm_task and confirm_interaction serve the other flows, and cancel serves all of
        // them. Unknown ids do nothing.
        when (optionId) {
            "confirm" -> createAppointment()
            "edit" -> createAppointmentForEdit()
            "cancel" -> {
                addUserMessage(getString(R.string.cancel))
                addBotMessage(getString(R.string.smart_cancelled))
                // DONE makes submitInput reset the conversation before the next typed request.
                _uiState.update { it.copy(step = SmartInputStep.DONE)}
            }
            "confirm_task" -> createTask()
            "confirm_interaction" -> createInteraction()
        }
    }

    private fun createAppointment() {
        createAppointmentInternal(navigateToEdit = false)
    }

    private fun createAppointmentForEdit() {
        createAppointmentInternal(navigateToEdit = true)
    }

    private fun createAppointmentInternal(navigateToEdit: Boolean) {
        // State is read before isProcessing is raised, and this snapshot is what the suspend
        // overload receives.
        val state = _uiState.value
        // Without a resolved date or a parse, the tap does nothing and no message is added.
        val date = state.resolvedDate ?: return
        val parsed = state.parsedData ?: return

        // The echoed label matches whichever option was tapped.
        val confirmLabel = if (navigateToEdit) "✏️ ${getString(R.string.smart_edit)}" else "✓ ${getString(R.string.confirm)}"
        addUserMessage(confirmLabel)
        _uiState.update { it.copy(isProcessing = true) }

        viewModelScope.launch { createAppointmentInternal(state, parsed, date, navigateToEdit) }
    }

    /**
     * Chooses the title by priority: a non-blank parsed title, then a non-blank client name, then
     * the notes, then the localized appointments label. For example, with no title and a blank
     * client name, notes are used, even when the notes themselves are blank.
     */
    internal fun buildTitle(parsed: ParsedAppointmentData, clientName: String): String {
        return when {
            parsed.title != null && parsed.title.isNotBlank() -> parsed.title
            clientName.isNotBlank() -> clientName
            parsed.notes != null -> parsed.notes
            else -> getString(R.string.nav_appointments)
        }
    }

    internal fun scheduleReminder(appointment: Appointment, clientName: String) {
        // Schedules through ReminderScheduler, reminderMinutes before the appointment. A null
        // reminderMinutes means no reminder.
        if (appointment.reminderMinutes == null) return
        val appointmentTime = appointment.dateTime
        // With dateTime at 10:00 and reminderMinutes 30, the trigger is 9:30. The multiplication
        // by 1000L keeps the arithmetic in Long.
        val reminderTime = appointmentTime - (appointment.reminderMinutes * 60 * 1000L)
        // Nothing is scheduled unless both the trigger time and the appointment itself are still
        // in the future.
        if (reminderTime <= System.currentTimeMillis() || appointmentTime <= System.currentTimeMillis()) return

        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        // A blank client name is passed on as null.
        val timeStr = timeFormat.format(Date(appointmentTime))

        ReminderScheduler.scheduleAppointmentReminder(
            context = appContext,
            appointmentId = appointment.id,
            triggerTime = reminderTime,
            title = appointment.title,
            clientName = clientName.ifBlank { null },
            timeText = timeStr
        )
    }

    /**
     * Handle follow-up when we already have parsed data but user is providing
     * additional info (e.g. typed a time after we asked for it).
     */
    fun processFollowUp() {
        // Same guard as processInput: the text is trimmed, and blank input is ignored with the
        // field left as it was.
        val input = _uiState.value.inputText.trim()
        if (input.isBlank()) return

        addUserMessage(input)
        _uiState.update { it.copy(inputText = "", isProcessing = true) }

        // Only the new text is passed. The earlier parse and resolved fields stay in state.
        viewModelScope.launch { processFollowUpInput(input) }
    }

    // ==================== QUERY HANDLER ====================

    internal suspend fun handleQuery(parsed: ParsedAppointmentData) {
        // Answers a question about existing appointments in one bot message and ends in DONE,
        // except when a name-only query matches no client.
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val dateFormat = SimpleDateFormat("dd/MM", Locale.getDefault())

        // A date takes precedence over a client name. With neither, the result is empty and the
        // not-found message is shown.
        val results = when {
            parsed.date != null -> {
                // Search by date (and optionally client)
                val dayStart = (parsed.date.clone() as Calendar).apply {
                    set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
                }
                val dayEnd = (parsed.date.clone() as Calendar).apply {
                    set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59)
                    set(Calendar.SECOND, 59); set(Calendar.MILLISECOND, 999)
                }
                // Only the first matching client filters the day. If no client matches, every
                // active appointment of that day is listed.
                val client = findClients(parsed).firstOrNull()
                appointmentRepository.getAppointmentsBetween(dayStart.timeInMillis, dayEnd.timeInMillis)
                    .first()
                    .filter { it.status != AppointmentStatus.CANCELLED && (client == null || it.clientId == client.id) }
            }
            parsed.clientQuery != null -> {
                // No date — find the client's appointments (up to 5)
                val client = findClients(parsed).firstOrNull()
                if (client != null) {
                    // Without a date, the client's active appointments are ordered by
                    // AppointmentSearchDateComparator and cut to five.
                    appointmentRepository.getAppointmentsByClient(client.id).first()
                        .filter { it.status != AppointmentStatus.CANCELLED }
                        .sortedWith(AppointmentSearchDateComparator())
                        .take(5)
                } else {
                    // Ask for client
                    val options = listOf(
                        ChatOption("👤 Χωρίς Πελάτη", "standalone"),
                        ChatOption("🔍 Αναζήτηση Πελάτη", "search")
                    )
                    addBotMessage(
                        "Δεν βρήκα πελάτη με το όνομα '${parsed.clientQuery}'. Τι θέλετε να κάνετε;",
                        options = options
                    )
                    // Returns before the results step, so the step stays WAITING_CLIENT_SELECTION
                    // and selectClient handles the chosen option.
                    _uiState.update { it.copy(step = SmartInputStep.WAITING_CLIENT_SELECTION, isProcessing = false) }
                    return
                }
            }
            else -> emptyList()
        }

        if (results.isEmpty()) {
            addBotMessage("Δεν βρήκα ραντεβού για αυτή την αναζήτηση.")
        } else {
            val listText = results.joinToString("\n") { appt ->
                val clientName = allClients.find { it.id == appt.clientId }?.name ?: ""
                val clientSuffix = if (clientName.isNotBlank()) " • $clientName" else ""
                "📅 ${dateFormat.format(Date(appt.dateTime))} ${timeFormat.format(Date(appt.dateTime))}$clientSuffix"
            }
            addBotMessage("Βρήκα ${results.size} ραντεβού:\n\n$listText")
        }
        _uiState.update { it.copy(step = SmartInputStep.DONE, isProcessing = false) }
    }

    // ==================== CANCEL / UPDATE HANDLER ====================

    internal suspend fun handleAppointmentSearch(parsed: ParsedAppointmentData, isCancellation: Boolean) {
        // The client is looked up once, before the date check, and is used on both search paths.
        val client = findClients(parsed).firstOrNull()
        // Build search results similar to handleQuery
        val results = when {
            // Same day bounds and filters as handleQuery. With no matching client, all of that
            // day's active appointments are offered.
            parsed.date != null -> {
                val dayStart = (parsed.date.clone() as Calendar).apply {
                    set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
                }
                val dayEnd = (parsed.date.clone() as Calendar).apply {
                    set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59)
                    set(Calendar.SECOND, 59); set(Calendar.MILLISECOND, 999)
                }
                appointmentRepository.getAppointmentsBetween(dayStart.timeInMillis, dayEnd.timeInMillis)
                    .first()
                    .filter { it.status != AppointmentStatus.CANCELLED && (client == null || it.clientId == client.id) }
            }
            client != null -> {
                appointmentRepository.getAppointmentsByClient(client.id).first()
                    .filter { it.status != AppointmentStatus.CANCELLED }
                    .sortedWith(AppointmentSearchDateComparator())
                    .take(5)
            }
            else -> emptyList()
        }

        if (results.isEmpty()) {
            addBotMessage("Δεν βρήκα ραντεβού που να ταιριάζει με αυτή την αναζήτηση.")
            // Ends in IDLE without the parse, so the next message is a new request, not a follow-up.
            _uiState.update { it.copy(step = SmartInputStep.IDLE, isProcessing = false, parsedData = null) }
            return
        }

        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

        val actionPrefix = if (isCancellation) "❌" else "✏️"
        // Option ids are the action word plus the appointment id, e.g. cancel_42 or update_42,
        // which handleAppointmentAction strips with removePrefix.
        val actionId = if (isCancellation) "cancel" else "update"

        val options = results.map { appt ->
            val clientName = allClients.find { it.id == appt.clientId }?.name ?: ""
            val label = "$actionPrefix ${dateFormat.format(Date(appt.dateTime))} ${timeFormat.format(Date(appt.dateTime))}${if (clientName.isNotBlank()) " - $clientName" else ""}"
            ChatOption(label, "${actionId}_${appt.id}")
        }

        // Add bulk cancel option if multiple found
        val bulkOptions = if (results.size > 1 && isCancellation) listOf(
            ChatOption("❌ Ακύρωσε ΟΛΕΣ (${results.size})", "cancel_all")
        ) else emptyList()

        // The back option always comes last and answers with abort_action.
        val allOptions = options + bulkOptions + listOf(
            ChatOption("↩ Πίσω", "abort_action")
        )

        addBotMessage(
            "Ποιο ραντεβού θέλετε να ${if (isCancellation) "ακυρώσω" else "αλλάξω"};",
            options = allOptions
        )
        // foundAppointments is stored because handleAppointmentAction looks up chosen ids and the
        // bulk list in it.
        _uiState.update { it.copy(step = SmartInputStep.WAITING_APPOINTMENT_SELECTION, isProcessing = false, foundAppointments = results) }
    }

    /**
     * Handle appointment action selected from user (cancel or update).
     */
    fun handleAppointmentAction(optionId: String) {
        val timeFormat = SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.getDefault())
        // Branch order matters. cancel_all and confirm_cancel_all also start with the cancel_ and
        // confirm_cancel_ prefixes, so the single-item branches exclude them by name.
        when {
            optionId == "abort_action" -> {
                addUserMessage("↩ Πίσω")
                addBotMessage(getString(R.string.smart_cancelled))
                _uiState.update { it.copy(step = SmartInputStep.DONE) }
            }
            optionId.startsWith("cancel_") && optionId != "cancel_all" -> {
                val appointmentId = optionId.removePrefix("cancel_")
                // An id not in foundAppointments is ignored without a message.
                val appt = _uiState.value.foundAppointments.find { it.id == appointmentId } ?: return
                val clientName = allClients.find { it.id == appt.clientId }?.name ?: ""
                addUserMessage(appt.title)
                // This only asks. The cancel happens when the confirm_cancel_ id comes back, and
                // the step stays WAITING_APPOINTMENT_SELECTION meanwhile.
                addBotMessage(
                    "Σίγουρα να ακυρωθεί το ραντεβού${if (clientName.isNotBlank()) " με $clientName" else ""} στις ${timeFormat.format(Date(appt.dateTime))};",
                    options = listOf(
                        ChatOption("✓ Ναι, ακύρωσέ το", "confirm_cancel_$appointmentId"),
                        ChatOption("✗ Όχι", "abort_action")
                    )
                )
            }
            optionId.startsWith("confirm_cancel_") && optionId != "confirm_cancel_all" -> {
                val appointmentId = optionId.removePrefix("confirm_cancel_")
                addUserMessage("✓ Ναι, ακύρωσέ το")
                _uiState.update { it.copy(isProcessing = true) }
                viewModelScope.launch {
                    try {
                        // The appointment is read again by id rather than taken from
                        // foundAppointments. Cancelling sets its status to CANCELLED instead of
                        // deleting it, so the searches above skip it from then on.
                        val appt = appointmentRepository.getAppointmentById(appointmentId)
                        if (appt != null) {
                            appointmentRepository.updateAppointment(appt.copy(status = AppointmentStatus.CANCELLED))
                        }
                        addBotMessage("✓ Το ραντεβού ακυρώθηκε.")
                        _uiState.update { it.copy(step = SmartInputStep.DONE, isProcessing = false) }
                    } catch (e: Exception) {
                        // On failure the step is left as it was, so the options already shown
                        // still apply.
                        addBotMessage("❌ ${getString(R.string.error)}: ${e.message}")
                        _uiState.update { it.copy(isProcessing = false) }
                    }
                }
            }
            optionId.startsWith("update_") -> {
                val appointmentId = optionId.removePrefix("update_")
                addUserMessage("✏️ Επεξεργασία")
                addBotMessage("✓ ${getString(R.string.smart_edit_navigate)}")
                // Nothing is written to the repository here. The chosen id is put in
                // createdAppointmentId together with DONE.
                _uiState.update { it.copy(step = SmartInputStep.DONE, createdAppointmentId = appointmentId) }
            }
            optionId == "cancel_all" -> {
                // The count is the size of the list stored by the last search.
                val foundCount = _uiState.value.foundAppointments.size
                addUserMessage("❌ Ακύρωσε ΟΛΕΣ ($foundCount)")
                addBotMessage(
                    "Σίγουρα να ακυρωθούν και τα $foundCount ραντεβού;",
                    options = listOf(
                        ChatOption("✓ Ναι, ακύρωσε $foundCount ραντεβού", "confirm_cancel_all"),
                        ChatOption("✗ Όχι", "abort_action")
                    )
                )
            }
            optionId == "confirm_cancel_all" -> {
                val appointments = _uiState.value.foundAppointments
                addUserMessage("✓ Ναι, ακύρωσε ${appointments.size}")
                _uiState.update { it.copy(isProcessing = true) }
                // The list is taken from state before the coroutine starts and handed to
                // cancelAppointments.
                viewModelScope.launch { cancelAppointments(appointments) }
            }
        }
    }

    // ==================== TASK FLOW ====================

    internal fun handleTaskFlow(matchedClients: List<Client>, parsed: ParsedAppointmentData) {
        // A named client that matched nobody gets the task_standalone and search choices, both
        // handled by selectClient.
        if (matchedClients.isEmpty() && parsed.clientQuery != null) {
            val options = listOf(
                ChatOption("👤 Χωρίς Πελάτη", "task_standalone"),
                ChatOption("🔍 Αναζήτηση Πελάτη", "search")
            )
            addBotMessage("Δεν βρήκα πελάτη '${parsed.clientQuery}'. Τι θέλετε;", options = options)
            _uiState.update { it.copy(
                step = SmartInputStep.WAITING_CLIENT_SELECTION,
                isProcessing = false
            )}
            return
        }

        if (matchedClients.size == 1) {
            // Show confirmation for single client
            _uiState.update { it.copy(isProcessing = false, selectedClient = matchedClients[0]) }
            showTaskConfirmation(matchedClients[0], parsed)
        } else if (matchedClients.size > 1) {
            val options = matchedClients.map {
                ChatOption("${it.name}${if (it.phone != null) " (${it.phone})" else ""}", it.id)
            }
            addBotMessage(getString(R.string.smart_multiple_clients, matchedClients.size.toString()), options = options)
            // matchedClients must be stored so that selectClient can resolve the tapped id.
            _uiState.update { it.copy(step = SmartInputStep.WAITING_CLIENT_SELECTION, isProcessing = false, matchedClients = matchedClients) }
        } else {
            // No client matched, no query - create task without client
            _uiState.update { it.copy(isProcessing = false) }
            showTaskConfirmation(null, parsed)
        }
    }

    internal fun showTaskConfirmation(client: Client?, parsed: ParsedAppointmentData) {
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val clientName = client?.name ?: "Χωρίς Πελάτη"

        val summary = buildString {
            append("Νέα Εργασία:\n\n")
            append("👤 $clientName")
            if (parsed.title != null) append("\n📌 ${parsed.title}")
            // Only the date part of parsed.date is shown as the deadline; the hour and minute are
            // not part of a task summary.
            if (parsed.date != null) {
                append("\n📅 Προθεσμία: ${dateFormat.format(parsed.date.time)}")
            }
            if (parsed.notes != null) append("\n📝 ${parsed.notes}")
            if (parsed.amount != null) append("\n💰 ${parsed.amount.toInt()}€")
        }

        val options = listOf(
            ChatOption("✓ ${getString(R.string.confirm)}", "confirm_task"),
            ChatOption("✗ ${getString(R.string.cancel)}", "cancel")
        )

        addBotMessage(summary, options = options, isConfirmation = true)
        // In CONFIRMING, handleConfirmation routes confirm_task to createTask.
        _uiState.update { it.copy(step = SmartInputStep.CONFIRMING, isProcessing = false) }
    }

    private fun createTask() {
        val state = _uiState.value
        // The snapshot, including any selectedClient set by handleTaskFlow or selectClient, is
        // passed on. Without a parse, the tap does nothing.
        val parsed = state.parsedData ?: return

        addUserMessage("✓ ${getString(R.string.confirm)}")
        _uiState.update { it.copy(isProcessing = true) }

        viewModelScope.launch { createTask(state, parsed) }
    }

    // ==================== INTERACTION FLOW ====================

    internal fun handleInteractionFlow(matchedClients: List<Client>, parsed: ParsedAppointmentData) {
        // Interactions require a client
        if (matchedClients.isEmpty() && parsed.clientQuery != null) {
            val options = listOf(
                ChatOption("🔍 Αναζήτηση Πελάτη", "search"),
                ChatOption("✗ Ακύρωση", "cancel")
            )
            addBotMessage("Δεν βρήκα πελάτη '${parsed.clientQuery}'. Θέλετε να αναζητήσετε;", options = options)
            _uiState.update { it.copy(step = SmartInputStep.WAITING_CLIENT_SELECTION, isProcessing = false) }
            return
        }

        // A single match is stored as selectedClient, which createInteraction requires.
        if (matchedClients.size == 1) {
            _uiState.update { it.copy(isProcessing = false, selectedClient = matchedClients[0]) }
            showInteractionConfirmation(matchedClients[0], parsed)
        } else if (matchedClients.size > 1) {
            val options = matchedClients.map {
                ChatOption("${it.name}${if (it.phone != null) " (${it.phone})" else ""}", it.id)
            }
            addBotMessage(getString(R.string.smart_multiple_clients, matchedClients.size.toString()), options = options)
            _uiState.update { it.copy(step = SmartInputStep.WAITING_CLIENT_SELECTION, isProcessing = false, matchedClients = matchedClients) }
        } else {
            // No clients found and no query - can't create interaction without client
            addBotMessage("Παρακαλώ προσδιορίστε τον πελάτη για αυτή την αλληλεπίδραση.")
            // Without the parse the reply is read as a new request, not as a follow-up.
            _uiState.update { it.copy(step = SmartInputStep.IDLE, isProcessing = false, parsedData = null) }
        }
    }

    internal fun showInteractionConfirmation(client: Client, parsed: ParsedAppointmentData) {
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

        // Any intent other than CHECK_IN is labelled as a follow-up.
        val typeStr = if (parsed.intentType == IntentType.CHECK_IN) "📍 Check-in" else "🔄 Follow-up"
        // Without a parsed date, the summary shows today's date.
        val dateStr = if (parsed.date != null) dateFormat.format(parsed.date.time) else dateFormat.format(Date())
        val timeStr = if (parsed.hour != null) {
            // This Calendar only formats the hour and minute; its date is today and is not shown.
            val cal = Calendar.getInstance()
            cal.set(Calendar.HOUR_OF_DAY, parsed.hour)
            cal.set(Calendar.MINUTE, parsed.minute ?: 0)
            "\n🕐 ${timeFormat.format(cal.time)}"
        } else ""
        val notesStr = if (parsed.notes != null) "\n📝 ${parsed.notes}" else ""

        val summary = "$typeStr:\n\n👤 ${client.name}\n📅 $dateStr$timeStr$notesStr"

        val options = listOf(
            ChatOption("✓ ${getString(R.string.confirm)}", "confirm_interaction"),
            ChatOption("✗ ${getString(R.string.cancel)}", "cancel")
        )

        addBotMessage(summary, options = options, isConfirmation = true)
        _uiState.update { it.copy(step = SmartInputStep.CONFIRMING, isProcessing = false) }
    }

    private fun createInteraction() {
        val state = _uiState.value
        val parsed = state.parsedData ?: return
        // Both a parse and a selected client are required. For a multiple-match prompt,
        // selectClient fills selectedClient when the user picks.
        val client = state.selectedClient ?: return

        addUserMessage("✓ ${getString(R.string.confirm)}")
        _uiState.update { it.copy(isProcessing = true) }

        viewModelScope.launch { createInteraction(parsed, client) }
    }

    // ==================== ACCENT NORMALIZATION ====================

    /**
     * Normalize Greek text for accent-insensitive search.
     * Transliterates Greek characters (accented or not) to Latin letters,
     * so accented and unaccented spellings of a name compare equal.
     */
    private fun normalizeForSearch(text: String): String {
        // Covers lower-case Greek letters with and without accents or diaeresis. Lowercasing runs
        // first, so capitals are mapped as well. Characters with no entry pass through unchanged.
        val accentMap = mapOf(
            'α' to "a", 'β' to "v", 'γ' to "g", 'δ' to "d",
            'ε' to "e", 'ζ' to "z", 'η' to "i", 'θ' to "th",
            'ι' to "i", 'κ' to "k", 'λ' to "l", 'μ' to "m",
            'ν' to "n", 'ξ' to "x", 'ο' to "o", 'π' to "p",
            'ρ' to "r", 'σ' to "s", 'ς' to "s", 'τ' to "t",
            'υ' to "y", 'φ' to "f", 'χ' to "ch", 'ψ' to "ps",
            'ω' to "o",
            'ά' to "a", 'έ' to "e", 'ή' to "i", 'ί' to "i",
            'ό' to "o", 'ύ' to "y", 'ώ' to "o",
            'ϊ' to "i", 'ϋ' to "y", 'ΐ' to "i", 'ΰ' to "y"
        )
        val lower = text.lowercase(Locale.getDefault())
        val sb = StringBuilder()
        // "Γιώργος" lowers to "γιώργος" and maps to "giorgos", the same result as for "Γιωργος" or
        // the Latin "Giorgos", so a name typed in Latin letters can match a Greek one. The regex
        // after the loop then drops everything outside a-z, digits and space, including accented
        // Latin letters and punctuation.
        for (c in lower) {
            sb.append(accentMap[c] ?: c)
        }
        // Remove non-alphanumeric (except spaces)
        return sb.toString().replace(Regex("[^a-z0-9 ]"), "").trim()
    }

    /**
     * Phone digits are tried first, and when they match, the name is not consulted. Otherwise the
     * result is a name match, or an empty list when neither a phone nor a name was parsed.
     */
    internal fun findClients(parsed: ParsedAppointmentData): List<Client> {
        // First try phone match (definitive)
        if (parsed.clientPhone != null) {
            val phoneMatches = allClients.filter { client ->
                listOfNotNull(client.phone, client.phone2, client.phone3).any { phone ->
                    val cleanPhone = phone.replace(Regex("[\\s\\-+()]"), "")
                    cleanPhone.contains(parsed.clientPhone)
                }
            }
            // Every client with a number containing the digits is returned, so a short fragment
            // can match several clients.
            if (phoneMatches.isNotEmpty()) return phoneMatches

            // Partial phone match (last 3-6 digits)
            if (parsed.clientPhone.length in 3..6) {
                val partialMatches = allClients.filter { client ->
                    listOfNotNull(client.phone, client.phone2, client.phone3).any { phone ->
                        phone.replace(Regex("[\\s\\-+()]"), "").endsWith(parsed.clientPhone)
                    }
                }
                if (partialMatches.isNotEmpty()) return partialMatches
            }
        }

        // Name match with accent normalization
        if (parsed.clientQuery != null) {
            // Any one of three tests is enough: a plain lower-case substring, a substring after
            // normalization, or every word of the normalized query appearing somewhere in the
            // normalized name, in any order.
            val query = parsed.clientQuery.lowercase(Locale.ROOT)
            val normalizedQuery = normalizeForSearch(parsed.clientQuery)
            // The query "pap giorgos" matches "Γιώργος Παπαδόπουλος" through the word test, since
            // both words occur, though not in that order. A query that normalizes to empty, such
            // as one made only of punctuation, matches every client, because any string contains
            // the empty string.
            return allClients.filter { client ->
                val clientLower = client.name.lowercase(Locale.ROOT)
                val normalizedClient = normalizeForSearch(client.name)
                // Case-insensitive substring match
                clientLower.contains(query) ||
                // Accent-insensitive match
                normalizedClient.contains(normalizedQuery) ||
                // Word-level match (each word of query found in client name)
                normalizedQuery.split(" ").all { word -> normalizedClient.contains(word) }
            }
        }

        return emptyList()
    }

    /**
     * Returns gaps of at least one hour between 8:00 and 21:00 on the day of date, at most five,
     * as start and end millis.
     */
    private fun findFreeSlots(dayAppts: List<Appointment>, date: Calendar): List<Pair<Long, Long>> {
        val freeSlots = mutableListOf<Pair<Long, Long>>()
        val sorted = dayAppts.sortedWith(AppointmentDateComparator())

        // From 8:00 to 21:00
        val dayStart = (date.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, 8); set(Calendar.MINUTE, 0) }
        // Only the hour and minute are set, so seconds and milliseconds come from date; when date
        // comes from proceedToDateTimeCheck they are already zero.
        var currentTime = dayStart.timeInMillis
        val dayEnd = (date.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, 21); set(Calendar.MINUTE, 0) }.timeInMillis

        // currentTime only moves forward, to the latest end seen, so nested or overlapping
        // appointments never pull it back. Appointments at 9:00-10:00 and 12:30-13:00 give the
        // slots 8:00-9:00, 10:00-12:30 and 13:00-21:00.
        for (appt in sorted) {
            val apptStart = appt.dateTime
            val apptEnd = appt.endDateTime ?: (appt.dateTime + appt.durationMinutes * 60 * 1000L)
            if (apptStart > currentTime) {
                // Gap found - at least 1 hour
                if (apptStart - currentTime >= 60 * 60 * 1000) {
                    freeSlots.add(Pair(currentTime, apptStart))
                }
            }
            currentTime = if (apptEnd > currentTime) apptEnd else currentTime
        }

        // Free after last appointment
        if (dayEnd > currentTime && dayEnd - currentTime >= 60 * 60 * 1000) {
            // The evening gap also needs a full hour. If appointments run past 21:00, no evening
            // slot is added.
            freeSlots.add(Pair(currentTime, dayEnd))
        }

        // Only the first five gaps, in the order found, are kept.
        return freeSlots.take(5)
    }

    // ==================== HELPERS ====================

    internal fun addUserMessage(text: String) {
        // Each message is appended to a new list inside update, so messages added by concurrent
        // coroutines are not lost.
        _uiState.update { state ->
            state.copy(messages = state.messages + ChatMessage(text = text, isUser = true))
        }
    }

    internal fun addBotMessage(text: String, options: List<ChatOption> = emptyList(), isConfirmation: Boolean = false) {
        _uiState.update { state ->
            state.copy(messages = state.messages + ChatMessage(text = text, isUser = false, options = options, isConfirmation = isConfirmation))
        }
    }

    internal fun getString(resId: Int, vararg args: String): String {
        // Picks the plain or formatting overload of Context.getString. All format arguments are
        // strings, e.g. the match count passed for smart_multiple_clients.
        return if (args.isEmpty()) appContext.getString(resId) else appContext.getString(resId, *args)
    }
}
