package com.calvania.app.ui.viewmodels

import android.content.Context

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calvania.app.data.entities.Task
import com.calvania.app.data.entities.TaskPriority
import com.calvania.app.data.repository.ClientRepository
import com.calvania.app.data.repository.TaskRepository
import com.calvania.app.utils.ReminderScheduler

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.UUID

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for the Add / Edit Task screen.
 *
 * Handles both **create** (taskId == null) and **edit** (taskId != null) flows.
 * The mode is determined at construction time from [SavedStateHandle].
 *
 * - Client list is loaded independently of the task.
 * - After insert/update, [ReminderScheduler.syncTaskReminder] is called for the saved task.
 */
@HiltViewModel
class AddEditTaskViewModel
    @Inject
    constructor(
        @param:ApplicationContext private val appContext: Context,
        private val taskRepository: TaskRepository,
        private val clientRepository: ClientRepository,
        savedStateHandle: SavedStateHandle,
    ) : ViewModel() {
        /** The task ID from navigation args. null = new task. */
        private val taskId: String? = savedStateHandle.get<String>("taskId")

        /**
         * Pre-selected client ID passed through navigation args.
         * Null when no client was passed.
         */
        private val preselectedClientId: String? = savedStateHandle.get<String>("clientId")

        // hasPreselectedClient is fixed at construction and is not cleared by loadTask or
        // onClientSelected.
        private val _uiState =
            MutableStateFlow(
                AddEditTaskUiState(
                    taskId = taskId,
                    // Pre-fill the client link when a client id was passed in.
                    selectedClientId = preselectedClientId,
                    // Flags that the client came from navigation.
                    hasPreselectedClient = preselectedClientId != null,
                ),
            )
        val uiState: StateFlow<AddEditTaskUiState> = _uiState.asStateFlow()

        // The stored task in edit mode: the form's fields are copied onto it, so fields not on the form keep their values.
        private var originalTask: Task? = null

        init {
            loadClients()
            // Edit mode: fetch the existing task and populate all fields.
            if (taskId != null) loadTask(taskId)
        }

        // ── Private loaders ──────────────────────────────────────────────────────────
        /**
         * Collects the client list from the repository and updates [uiState] reactively.
         */
        private fun loadClients() {
            viewModelScope.launch {
                // collect keeps running while the flow emits and stops only when viewModelScope is
                // cancelled, so later client changes reach the UI.
                clientRepository.getAllClients().collect { clients ->
                    _uiState.update { current ->
                        current.copy(clients = clients)
                    }
                }
            }
        }

        /**
         * Fetches the task with [id] from the repository and populates all editable fields.
         *
         * @param id ID of the task to edit.
         */
        private fun loadTask(id: String) {
            viewModelScope.launch {
                // The loading flag is set before the try, so every branch below must clear it.
                _uiState.update { it.copy(isLoading = true) }
                try {
                    val task = taskRepository.getTaskById(id)
                    if (task != null) {
                        originalTask = task
                        // The task's own clientId replaces any preselected client. Loaded values
                        // count as the baseline, so the dirty flag is cleared.
                        _uiState.update { current ->
                            current.copy(
                                isLoading = false,
                                title = task.title,
                                description = task.description ?: "",
                                dueDate = task.dueDate,
                                priority = task.priority,
                                selectedClientId = task.clientId,
                                reminderMinutes = task.reminderMinutes,
                                amount = task.amount?.toString() ?: "",
                                profit = task.profit?.toString() ?: "",
                                isCompleted = task.isCompleted,
                                isDirty = false,
                            )
                        }
                    } else {
                        // Task not found — show an error.
                        _uiState.update { it.copy(isLoading = false, errorMessage = "Task not found") }
                    }
                } catch (e: Exception) {
                    // Unlike save and delete, there is no fallback text here, so an exception
                    // without a message leaves errorMessage null.
                    _uiState.update { it.copy(isLoading = false, errorMessage = e.message) }
                }
            }
        }

        // ── Field update handlers ────────────────────────────────────────────────────
        /** Updates the title field; marks state as dirty. */
        fun onTitleChange(title: String) = _uiState.update { it.copy(title = title, isDirty = true) }

        /** Updates the description field; marks dirty. */
        fun onDescriptionChange(description: String) = _uiState.update { it.copy(description = description, isDirty = true) }

        /** Sets the due date; marks dirty. */
        fun onDueDateChange(dueDate: Long?) = _uiState.update { it.copy(dueDate = dueDate, isDirty = true) }

        /** Updates the priority level; marks dirty. */
        fun onPriorityChange(priority: TaskPriority) = _uiState.update { it.copy(priority = priority, isDirty = true) }

        /** Links or unlinks a client from the task; marks dirty. */
        fun onClientSelected(clientId: String?) = _uiState.update { it.copy(selectedClientId = clientId, isDirty = true) }

        /**
         * Sets the reminder lead time in minutes; marks dirty.
         */
        fun onReminderMinutesChange(minutes: Int?) = _uiState.update { it.copy(reminderMinutes = minutes, isDirty = true) }

        // Amount is kept as raw text so partial input such as "12." survives typing. It is parsed
        // only on save.
        fun onAmountChange(amount: String) = _uiState.update { it.copy(amount = amount, isDirty = true) }

        // Profit follows the same raw-text rule as amount.
        fun onProfitChange(profit: String) = _uiState.update { it.copy(profit = profit, isDirty = true) }

        // ── CRUD actions ─────────────────────────────────────────────────────────────
        /**
         * Inserts a new task (create mode) or updates the existing task (edit mode).
         *
         * After a successful write, also syncs the task's reminder.
         */
        fun saveTask() {
            // The state is captured before launching, so edits made after this call are not part
            // of this save.
            val state = _uiState.value
            viewModelScope.launch {
                try {
                    _uiState.update { it.copy(isSaving = true, errorMessage = null) }
                    // Edit mode reuses the loaded id; create mode generates a new id and keeps it
                    // as the state's taskId once inserted, so saving again updates that task.
                    val id = state.taskId ?: UUID.randomUUID().toString()
                    val now = System.currentTimeMillis()
                    val task =
                        (originalTask ?: Task(id = id, title = "")).copy(
                            id = id,
                            title = state.title.trim(),
                            description = state.description.trim().ifBlank { null },
                            clientId = state.selectedClientId,
                            dueDate = state.dueDate,
                            priority = state.priority,
                            reminderMinutes = state.reminderMinutes,
                            amount = state.amount.toDoubleOrNull(),
                            profit = state.profit.toDoubleOrNull(),
                            isCompleted = state.isCompleted,
                            completedAt = if (state.isCompleted) originalTask?.completedAt ?: now else null,
                        )
                    // The presence of taskId picks update or insert, the same rule init uses to
                    // decide on loading.
                    if (state.taskId != null) taskRepository.updateTask(task) else {
                        taskRepository.insertTask(task)
                        _uiState.update { it.copy(taskId = id) }
                    }
                    // Sync the reminder after the successful write.
                    scheduleReminder(task)
                    // This runs only after both the write and the reminder sync finish. If the
                    // sync throws, the task is already stored but an error is shown and
                    // saveSuccess stays false.
                    _uiState.update { it.copy(isSaving = false, saveSuccess = true, isDirty = false) }
                } catch (e: Exception) {
                    _uiState.update { it.copy(isSaving = false, errorMessage = e.message ?: "Failed to save task") }
                }
            }
        }

        /**
         * Marks the task as completed and saves it.
         */
        fun completeAndSave() {
            // Optimistic UI: immediately reflect the completed state.
            _uiState.update { it.copy(isCompleted = true) }
            // saveTask snapshots _uiState.value synchronously, so the isCompleted update must come
            // first or the saved task would keep its old completion state.
            saveTask()
        }

        /** Deletes the task and cancels its reminder. */
        fun deleteTask() {
            // Create mode has no stored task, so delete does nothing.
            val id = _uiState.value.taskId ?: return
            viewModelScope.launch {
                try {
                    _uiState.update { it.copy(isSaving = true, errorMessage = null) }
                    taskRepository.deleteTaskById(id)
                    // Cancel the reminder explicitly.
                    ReminderScheduler.cancelTaskReminder(appContext, id)
                    _uiState.update { it.copy(isSaving = false, deleteSuccess = true) }
                } catch (e: Exception) {
                    _uiState.update { it.copy(isSaving = false, errorMessage = e.message ?: "Failed to delete task") }
                }
            }
        }

        // ── Private helpers ──────────────────────────────────────────────────────────
        /**
         * Registers or cancels the reminder for [task] via [ReminderScheduler].
         *
         * @param task The just-saved task entity.
         */
        private fun scheduleReminder(task: Task) {
            // The completion state is passed along with the due date and lead time, so the
            // scheduler receives everything it needs to decide.
            ReminderScheduler.syncTaskReminder(
                context = appContext,
                taskId = task.id,
                title = task.title,
                dueDate = task.dueDate,
                reminderMinutes = task.reminderMinutes,
                isCompleted = task.isCompleted,
            )
        }

        /** Clears the current error message. */
        fun clearError() = _uiState.update { state -> state.copy(errorMessage = null) }

        /** Resets the save success flag. */
        fun resetSaveSuccess() = _uiState.update { state -> state.copy(saveSuccess = false) }
    }
