/*
 * Shows one task, identified by the navigation argument, and keeps it current by collecting the
 * repository's flow for that id. Each emission also fetches the task's client once. Toggle and
 * delete act on the task currently held in state: they write to the repository first, then update
 * or cancel the reminder. Any failure lands in errorMessage until clearError resets it.
 */
package com.calvania.app.ui.viewmodels

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvania.app.data.repository.ClientRepository
import com.calvania.app.data.repository.TaskRepository
import com.calvania.app.utils.ReminderScheduler
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * One task with its client: complete/pending toggle and delete, keeping its reminder in step.
 * The Context serves only [ReminderScheduler].
 */
@HiltViewModel
class TaskDetailViewModel @Inject constructor(
    @param:ApplicationContext private val appContext: Context,
    private val taskRepository: TaskRepository,
    private val clientRepository: ClientRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Read once from the navigation arguments. A missing key gives the empty string here rather
     * than throwing.
     */
    private val taskId: String = savedStateHandle["taskId"] ?: ""

    private val _uiState = MutableStateFlow(TaskDetailUiState())
    val uiState: StateFlow<TaskDetailUiState> = _uiState.asStateFlow()

    init {
        loadTask()
    }

    private fun loadTask() {
        viewModelScope.launch {
            try {
                // The client is fetched again on each task emission and never observed. So a
                // change to the client alone does not refresh the screen, but the next task change
                // does. When the flow emits null, task becomes null, and toggle and delete then do
                // nothing.
                taskRepository.getTaskByIdFlow(taskId).collect { task ->
                    if (task != null) {
                        val client = task.clientId?.let { clientRepository.getClientById(it) }
                        // Copying leaves errorMessage untouched, so an earlier error stays until
                        // clearError.
                        _uiState.update { it.copy(task = task, client = client, isLoading = false) }
                    } else {
                        _uiState.update { it.copy(task = null, isLoading = false, errorMessage = "Task not found") }
                    }
                }
            } catch (e: Exception) {
                // An exception ends the collection, and the state stops following the task from
                // then on.
                _uiState.update { it.copy(isLoading = false, errorMessage = e.message) }
            }
        }
    }

    fun toggleComplete() {
        // A snapshot of the state at call time. Nothing happens while the task is loading or
        // missing.
        val task = _uiState.value.task ?: return
        viewModelScope.launch {
            try {
                val now = System.currentTimeMillis()
                val completed = !task.isCompleted
                // The new status is the inverse of the snapshot's. The completion time is now when
                // completing and null when reopening, and the fourth argument gets the same
                // timestamp.
                taskRepository.setTaskCompleted(task.id, completed, if (completed) now else null, now)
                // The reminder is synced only after the write succeeds, using the new completed
                // flag with the snapshot's title, due date and minutes. If the write throws, the
                // reminder is left as it was.
                ReminderScheduler.syncTaskReminder(
                    context = appContext,
                    taskId = task.id,
                    title = task.title,
                    dueDate = task.dueDate,
                    reminderMinutes = task.reminderMinutes,
                    isCompleted = completed,
                )
            } catch (e: Exception) {
                _uiState.update { it.copy(errorMessage = e.message ?: "Failed to update task") }
            }
        }
    }

    fun deleteTask() {
        val task = _uiState.value.task ?: return
        viewModelScope.launch {
            try {
                // Deleting comes before cancelling the reminder. deleteSuccess is set only if both
                // succeed.
                taskRepository.deleteTask(task)
                ReminderScheduler.cancelTaskReminder(appContext, task.id)
                _uiState.update { it.copy(deleteSuccess = true) }
            } catch (e: Exception) {
                _uiState.update { it.copy(errorMessage = e.message ?: "Failed to delete task") }
            }
        }
    }

    fun clearError() = _uiState.update { it.copy(errorMessage = null) }
}
