/*
 * Renders a scrollable form that creates or edits a task, with field values read from
 * AddEditTaskViewModel's uiState flow and edits sent back through its setters. Local boolean flags
 * open the priority, client, reminder, due-date, delete and unsaved-changes dialogs, and each
 * dialog clears its own flag when it closes. Saving and deleting are started here, but the screen
 * pops itself only when uiState later reports saveSuccess or deleteSuccess. The due date goes
 * through UTC midnight for the Material date picker and is rebuilt as a local date and time by
 * utcDateToLocal.
 */
package com.calvania.app.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import com.calvania.app.R
import com.calvania.app.data.entities.TaskPriority
import com.calvania.app.ui.viewmodels.AddEditTaskViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

// Add/edit task form (file not named AddEditTaskScreen.kt: `ComposableSingletons$AddEditTaskScreenKt` is a committed holder).
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddEditTaskScreen(
    taskId: String?,
    clientId: String?,
    navController: NavController,
    viewModel: AddEditTaskViewModel = hiltViewModel()
) {
    // parts supplies the fixed composable lambdas (icons, labels, button and dialog texts) passed
    // as slot content to the fields and dialogs below.
    val parts = `ComposableSingletons$AddEditTaskScreenKt`
    val uiState by viewModel.uiState.collectAsState()
    // titleError is set only by a save or complete attempt with a blank title, and is cleared by
    // the next keystroke in the title field.
    var titleError by remember { mutableStateOf(false) }
    // Each show flag gates one dialog composed after the Scaffold; tapping a field or button sets
    // it, and every close path of that dialog sets it back to false.
    var showUnsavedDialog by remember { mutableStateOf(false) }
    var showDeleteDialog by remember { mutableStateOf(false) }
    var showPriorityDialog by remember { mutableStateOf(false) }
    var showClientDialog by remember { mutableStateOf(false) }
    var showReminderDialog by remember { mutableStateOf(false) }
    var showDatePicker by remember { mutableStateOf(false) }

    // Keyed on saveSuccess so it reruns when the flag changes; resetting the flag before popping
    // keeps the effect from acting twice on the same save.
    LaunchedEffect(uiState.saveSuccess) {
        if (uiState.saveSuccess) {
            viewModel.resetSaveSuccess()
            navController.popBackStack()
        }
    }
    // Unlike saveSuccess, deleteSuccess is not reset here; the screen leaves as soon as it turns
    // true.
    LaunchedEffect(uiState.deleteSuccess) {
        if (uiState.deleteSuccess) navController.popBackStack()
    }

    // A blank title is not saved: the field says so instead.
    val save = { if (uiState.title.isBlank()) titleError = true else viewModel.saveTask() }
    // The top-bar arrow asks before leaving only when uiState.isDirty; on a clean form it pops at
    // once.
    val back = { if (uiState.isDirty) showUnsavedDialog = true else navController.popBackStack() }
    // The system back gesture is intercepted only while the form is dirty; when clean, this
    // handler is disabled and normal back navigation applies.
    BackHandler(enabled = uiState.isDirty) { showUnsavedDialog = true }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(if (taskId == null) R.string.add_task else R.string.edit_task)) },
                navigationIcon = { IconButton(onClick = { back() }, content = parts.backIcon) },
                actions = {
                    if (taskId != null) IconButton(onClick = { showDeleteDialog = true }, content = parts.deleteIcon)
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Clearing titleError before forwarding the text makes the error state and its
            // supporting text disappear on the first edit.
            OutlinedTextField(
                value = uiState.title,
                onValueChange = {
                    titleError = false
                    viewModel.onTitleChange(it)
                },
                label = parts.titleLabel,
                leadingIcon = parts.titleIcon,
                isError = titleError,
                supportingText = if (titleError) ({ Text(stringResource(R.string.required_field)) }) else null,
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = uiState.description,
                onValueChange = viewModel::onDescriptionChange,
                label = parts.descriptionLabel,
                leadingIcon = parts.descriptionIcon,
                minLines = 2,
                modifier = Modifier.fillMaxWidth()
            )
            // taskPriorityLabel maps the current enum value to a resource id, which stringResource
            // turns into the localized label.
            ReadOnlyPickerField(
                value = stringResource(taskPriorityLabel(uiState.priority)),
                label = parts.priorityLabel,
                leadingIcon = parts.priorityIcon,
                trailingIcon = parts.priorityDropDownIcon,
                onClick = { showPriorityDialog = true }
            )
            // With a due date set, the trailing slot becomes a button that passes null to
            // onDueDateChange; without one it shows the pick icon. Tapping the field itself opens
            // the date-then-time dialogs.
            ReadOnlyPickerField(
                value = uiState.dueDate?.let { formatTaskDueDate(it) } ?: stringResource(R.string.no_due_date),
                label = parts.dueDateLabel,
                leadingIcon = parts.dueDateIcon,
                trailingIcon = if (uiState.dueDate != null) {
                    { IconButton(onClick = { viewModel.onDueDateChange(null) }, content = parts.clearDueDateIcon) }
                } else parts.pickDueDateIcon,
                onClick = { showDatePicker = true }
            )
            // The name is looked up in uiState.clients by selectedClientId; a null id and an id
            // missing from the list both show the no-client text.
            ReadOnlyPickerField(
                value = uiState.clients.firstOrNull { it.id == uiState.selectedClientId }?.name
                    ?: stringResource(R.string.no_client),
                label = parts.clientLabel,
                leadingIcon = parts.clientIcon,
                trailingIcon = parts.clientDropDownIcon,
                onClick = { showClientDialog = true }
            )
            // taskReminderLabel shows null as no reminder and any other minute count, preset or
            // custom, as text.
            ReadOnlyPickerField(
                value = taskReminderLabel(uiState.reminderMinutes),
                label = parts.reminderLabel,
                leadingIcon = parts.reminderIcon,
                trailingIcon = parts.reminderDropDownIcon,
                onClick = { showReminderDialog = true }
            )
            // Amount and profit stay strings in uiState; the decimal keyboard type only picks the
            // soft keyboard and does not filter what is typed, so the view model receives the raw
            // text.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedTextField(
                    value = uiState.amount,
                    onValueChange = viewModel::onAmountChange,
                    label = parts.revenueLabel,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true,
                    modifier = Modifier.weight(1f)
                )
                OutlinedTextField(
                    value = uiState.profit,
                    onValueChange = viewModel::onProfitChange,
                    label = parts.profitLabel,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true,
                    modifier = Modifier.weight(1f)
                )
            }
            // An error message from the view model is shown just above the save button in the
            // theme's error colour.
            uiState.errorMessage?.let { Text(it, color = androidx.compose.material3.MaterialTheme.colorScheme.error) }
            // Disabled while isSaving, which blocks repeat taps during a save; the label is
            // replaced by a small spinner meanwhile.
            Button(onClick = { save() }, enabled = !uiState.isSaving, modifier = Modifier.fillMaxWidth()) {
                if (uiState.isSaving) CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                else Text(stringResource(R.string.save))
            }
            // Completion is offered only when editing an existing task that is not completed yet;
            // it repeats the blank-title check before completeAndSave.
            if (taskId != null && !uiState.isCompleted) {
                OutlinedButton(
                    onClick = { if (uiState.title.isBlank()) titleError = true else viewModel.completeAndSave() },
                    enabled = !uiState.isSaving,
                    modifier = Modifier.fillMaxWidth(),
                    content = parts.completeTaskButtonText
                )
            }
        }
    }

    // Save here runs the same blank-title check, so with an empty title the dialog closes and the
    // field shows its error instead of leaving; Discard pops without saving, and the third button
    // only closes the dialog.
    if (showUnsavedDialog) {
        AlertDialog(
            onDismissRequest = { showUnsavedDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    showUnsavedDialog = false
                    save()
                }, content = parts.saveButtonText)
            },
            dismissButton = {
                Row {
                    TextButton(onClick = {
                        showUnsavedDialog = false
                        navController.popBackStack()
                    }, content = parts.discardButtonText)
                    TextButton(onClick = { showUnsavedDialog = false }, content = parts.returnButtonText)
                }
            },
            title = parts.unsavedChangesTitle,
            text = parts.unsavedChangesMessage
        )
    }

    if (showPriorityDialog) {
        AlertDialog(
            onDismissRequest = { showPriorityDialog = false },
            confirmButton = { TextButton(onClick = { showPriorityDialog = false }, content = parts.priorityDialogCloseText) },
            icon = parts.priorityIcon,
            title = parts.priorityDialogTitle,
            text = {
                Column {
                    // One row per TaskPriority entry in declaration order; picking a row applies
                    // it and closes the dialog, so the close button only keeps the current value.
                    TaskPriority.entries.forEach { priority ->
                        RadioChoiceRow(stringResource(taskPriorityLabel(priority)), uiState.priority == priority) {
                            viewModel.onPriorityChange(priority)
                            showPriorityDialog = false
                        }
                    }
                }
            }
        )
    }

    if (showClientDialog) {
        AlertDialog(
            onDismissRequest = { showClientDialog = false },
            confirmButton = { TextButton(onClick = { showClientDialog = false }, content = parts.clientDialogCloseText) },
            icon = parts.clientDialogIcon,
            title = parts.clientDialogTitle,
            text = {
                LazyColumn(modifier = Modifier.heightIn(max = 360.dp)) {
                    // The no-client row comes first and is selected when selectedClientId is null;
                    // picking it passes null to onClientSelected.
                    item {
                        RadioChoiceRow(stringResource(R.string.no_client), uiState.selectedClientId == null) {
                            viewModel.onClientSelected(null)
                            showClientDialog = false
                        }
                    }
                    // Rows index into uiState.clients; the list is capped at 360dp so a long
                    // client list scrolls inside the dialog.
                    items(uiState.clients.size) { i ->
                        val client = uiState.clients[i]
                        RadioChoiceRow(client.name, uiState.selectedClientId == client.id) {
                            viewModel.onClientSelected(client.id)
                            showClientDialog = false
                        }
                    }
                }
            }
        )
    }

    if (showReminderDialog) {
        // custom is remembered inside the if, so it is dropped when the dialog closes and starts
        // empty on every opening.
        var custom by remember { mutableStateOf("") }
        // Confirm applies custom only when it parses as an Int; empty text or digits past the Int
        // range leave the reminder unchanged, and the dialog closes either way.
        AlertDialog(
            onDismissRequest = { showReminderDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    custom.toIntOrNull()?.let { viewModel.onReminderMinutesChange(it) }
                    showReminderDialog = false
                }, content = parts.reminderDialogCloseText)
            },
            icon = parts.reminderDialogIcon,
            title = parts.reminderDialogTitle,
            text = {
                Column {
                    // Preset minute counts, with null meaning no reminder; each matches a fixed
                    // label in taskReminderLabel, e.g. 1440 minutes is one day.
                    listOf(null, 15, 30, 60, 1440).forEach { minutes ->
                        RadioChoiceRow(taskReminderLabel(minutes), uiState.reminderMinutes == minutes) {
                            viewModel.onReminderMinutesChange(minutes)
                            showReminderDialog = false
                        }
                    }
                    // Non-digits are stripped on every change, so typing 1a5 leaves 15; a minus
                    // sign can't get in, so only zero or positive counts reach toIntOrNull.
                    OutlinedTextField(
                        value = custom,
                        onValueChange = { custom = it.filter(Char::isDigit) },
                        label = { Text(stringResource(R.string.reminder_custom)) },
                        placeholder = parts.customMinutesPlaceholder,
                        suffix = { Text(stringResource(R.string.reminder_unit_minutes)) },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true
                    )
                }
            }
        )
    }

    // Deletion starts only from the confirm button; leaving the screen happens later through the
    // deleteSuccess effect.
    if (showDeleteDialog) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    showDeleteDialog = false
                    viewModel.deleteTask()
                }, content = parts.deleteButtonText)
            },
            dismissButton = { TextButton(onClick = { showDeleteDialog = false }, content = parts.cancelButtonText) },
            icon = parts.deleteDialogIcon,
            title = parts.deleteDialogTitle,
            text = parts.deleteDialogText
        )
    }

    // onPicked hands the local date-time to onDueDateChange; clearing the flag removes the picker
    // from composition, which also discards its half-finished date step.
    if (showDatePicker) {
        DateTimePickerDialogs(
            initial = uiState.dueDate,
            onDismiss = { showDatePicker = false },
            onPicked = viewModel::onDueDateChange
        )
    }
}

// Date picker, then time picker; [onPicked] gets the local date and time. Without [initial] the time starts at 09:00.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun DateTimePickerDialogs(initial: Long?, onDismiss: () -> Unit, onPicked: (Long) -> Unit) {
    // pickedDate holds the chosen day as UTC midnight; while null the date step is shown, and once
    // set the same composable switches to the time step.
    var pickedDate by remember { mutableStateOf<Long?>(null) }
    val date = pickedDate
    if (date == null) {
        // The picker expects UTC midnight, so an existing local due date is converted first: 23:30
        // local on the 5th becomes 00:00 UTC on the 5th, whatever UTC day that instant falls on.
        val dateState = rememberDatePickerState(initialSelectedDateMillis = initial?.let { localToUtcDate(it) })
        // OK stays disabled until a day is selected, so pickedDate only ever moves from null to a
        // real value.
        DatePickerDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                TextButton(
                    onClick = { pickedDate = dateState.selectedDateMillis },
                    enabled = dateState.selectedDateMillis != null
                ) { Text(stringResource(R.string.ok)) }
            },
            dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } }
        ) { DatePicker(state = dateState) }
    } else {
        // A default-zone Calendar reads the existing due date's local hour and minute; without a
        // due date it is not used and the picker starts at 09:00.
        val current = Calendar.getInstance().apply { initial?.let { timeInMillis = it } }
        val timeState = rememberTimePickerState(
            initialHour = if (initial != null) current.get(Calendar.HOUR_OF_DAY) else 9,
            initialMinute = if (initial != null) current.get(Calendar.MINUTE) else 0
        )
        // Confirm joins the picked UTC day with the chosen hour and minute as local time, then
        // dismisses; Cancel here drops the chosen day too, since onDismiss closes the whole
        // picker.
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(stringResource(R.string.select_time)) },
            text = { TimePicker(state = timeState) },
            confirmButton = {
                TextButton(onClick = {
                    onPicked(utcDateToLocal(date, timeState.hour, timeState.minute))
                    onDismiss()
                }) { Text(stringResource(R.string.ok)) }
            },
            dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } }
        )
    }
}

// Read-only field that opens a picker on tap (the text field reports the press through its interaction source).
@Composable
internal fun ReadOnlyPickerField(
    value: String,
    label: @Composable () -> Unit,
    leadingIcon: @Composable () -> Unit,
    trailingIcon: @Composable () -> Unit,
    isError: Boolean = false,
    supportingText: (@Composable () -> Unit)? = null,
    onClick: () -> Unit
) {
    // The field is read-only and has no clickable modifier, so taps are observed through this
    // source, which the text field fills with press interactions.
    val interactionSource = remember { MutableInteractionSource() }
    // The collector below is keyed only on the interaction source and is never restarted, so
    // rememberUpdatedState lets it call the latest onClick passed in.
    val currentOnClick by rememberUpdatedState(onClick)
    LaunchedEffect(interactionSource) {
        // Only Release triggers onClick, so a press that ends as a Cancel, such as one turned into
        // a scroll, does not open the picker.
        interactionSource.interactions.collect { if (it is PressInteraction.Release) currentOnClick() }
    }
    // onValueChange does nothing because the shown text comes only from value.
    OutlinedTextField(
        value = value,
        onValueChange = {},
        readOnly = true,
        label = label,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        interactionSource = interactionSource,
        isError = isError,
        supportingText = supportingText,
        singleLine = true,
        modifier = Modifier.fillMaxWidth()
    )
}

/**
 * The whole row is the click target; the RadioButton gets onClick = null so it only shows the
 * selection and taps fall through to the row.
 */
@Composable
internal fun RadioChoiceRow(label: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(selected = selected, onClick = null)
        Text(label, modifier = Modifier.padding(start = 12.dp))
    }
}

/**
 * The when has no else branch, so adding a TaskPriority entry stops this from compiling until a
 * label is mapped here.
 */
internal fun taskPriorityLabel(priority: TaskPriority): Int = when (priority) {
    TaskPriority.HIGH -> R.string.priority_high
    TaskPriority.MEDIUM -> R.string.priority_medium
    TaskPriority.LOW -> R.string.priority_low
}

/**
 * The preset counts 15, 30, 60 and 1440 have their own strings; any other value, e.g. 45, becomes
 * 45 followed by the minutes unit string.
 */
@Composable
internal fun taskReminderLabel(minutes: Int?): String = when (minutes) {
    null -> stringResource(R.string.no_reminder)
    15 -> stringResource(R.string.reminder_15_min)
    30 -> stringResource(R.string.reminder_30_min)
    60 -> stringResource(R.string.reminder_1_hour)
    1440 -> stringResource(R.string.reminder_1_day)
    else -> "$minutes ${stringResource(R.string.reminder_unit_minutes)}"
}

/**
 * A new formatter is built on each call in the default locale and time zone, giving weekday, day,
 * month, year and 24-hour time separated by a middle dot.
 */
internal fun formatTaskDueDate(millis: Long): String =
    SimpleDateFormat("EEE dd MMM yyyy · HH:mm", Locale.getDefault()).format(Date(millis))

// The date picker works in UTC midnights; the task keeps a local date and time.
internal fun localToUtcDate(millis: Long): Long {
    // Year, month and day are read in the device time zone; clear() then zeroes every field of the
    // UTC calendar, so setting those three gives exactly midnight UTC.
    val local = Calendar.getInstance().apply { timeInMillis = millis }
    return Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        clear()
        set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH))
    }.timeInMillis
}

/**
 * Inverse of localToUtcDate: takes the calendar day of a UTC-midnight value and builds that day at
 * hour:minute in the default zone, with seconds and milliseconds zeroed by clear(). E.g. 00:00 UTC
 * on the 5th with 14:30 gives 14:30 local on the 5th.
 */
internal fun utcDateToLocal(utcDate: Long, hour: Int, minute: Int): Long {
    val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = utcDate }
    return Calendar.getInstance().apply {
        clear()
        set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH), hour, minute)
    }.timeInMillis
}
