/*
 * Drives the task list. One collector combines the task and client flows, stores every task,
 * caches the clients and recomputes the visible list with filterTasks against the filters in
 * TasksUiState. Every filter change goes through updateFilters, which recomputes the list from the
 * stored tasks without touching the repository. Completing and deleting only write to the
 * repository, and the list changes when the task flow emits again. filterTasks is a top-level
 * function, so it runs without the ViewModel.
 */
package com.calvania.app.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.Task
import com.calvania.app.data.entities.TaskPriority
import com.calvania.app.data.repository.ClientRepository
import com.calvania.app.data.repository.TaskRepository
import com.calvania.app.ui.screens.TaskDueDateDescendingComparator
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Task list: search (title, description, client name and phones), status and priority filters,
 * quick complete and delete. The list has no Context, so it leaves reminders to the detail and form.
 */
@HiltViewModel
class TasksViewModel @Inject constructor(
    private val taskRepository: TaskRepository,
    private val clientRepository: ClientRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(TasksUiState())
    val uiState: StateFlow<TasksUiState> = _uiState.asStateFlow()

    /**
     * A copy of the last emitted clients for updateFilters, which cannot reach the flow. It is
     * empty before the first emission.
     */
    private var allClients: List<Client> = emptyList()

    init {
        loadTasks()
    }

    private fun loadTasks() {
        viewModelScope.launch {
            try {
                // Pairs the latest tasks with the latest clients. Nothing is emitted until both
                // sources have emitted once.
                combine(taskRepository.getAllTasks(), clientRepository.getAllClients()) { tasks, clients ->
                    tasks to clients
                }.collect { (tasks, clients) ->
                    allClients = clients
                    // The list is recomputed with the filters already in state, so the user's
                    // filters survive a data change. This also clears errorMessage, so an action's
                    // error can disappear at the next emission.
                    _uiState.update { state ->
                        state.copy(
                            allTasks = tasks,
                            filteredTasks = filterTasks(tasks, clients, state),
                            isLoading = false,
                            errorMessage = null
                        )
                    }
                }
            } catch (e: Exception) {
                // An exception ends this collection. A later refresh call starts a new one.
                _uiState.update { it.copy(isLoading = false, errorMessage = e.message ?: "Unknown error") }
            }
        }
    }

    /**
     * The change and the filtering run in one update lambda, so the visible list always matches
     * the filters. update may run the lambda more than once under contention, so change must have
     * no side effects.
     */
    private fun updateFilters(change: (TasksUiState) -> TasksUiState) {
        _uiState.update { state ->
            val newState = change(state)
            newState.copy(filteredTasks = filterTasks(newState.allTasks, allClients, newState))
        }
    }

    fun setSearchQuery(query: String) = updateFilters { it.copy(searchQuery = query) }

    /**
     * Adds the status if absent and removes it if present. For example, {PENDING} with COMPLETED
     * toggled becomes {PENDING, COMPLETED}, and toggling PENDING then leaves {COMPLETED}.
     */
    fun toggleStatus(status: TaskStatus) = updateFilters {
        it.copy(selectedStatuses = if (status in it.selectedStatuses) it.selectedStatuses - status else it.selectedStatuses + status)
    }

    /**
     * Unlike statuses, an empty priority set hides every task.
     */
    fun togglePriority(priority: TaskPriority) = updateFilters {
        it.copy(selectedPriorities = if (priority in it.selectedPriorities) it.selectedPriorities - priority else it.selectedPriorities + priority)
    }

    /**
     * The dialog flag does not affect filtering, so it skips updateFilters.
     */
    fun setShowFilterDialog(show: Boolean) = _uiState.update { it.copy(showFilterDialog = show) }

    fun clearFilters() = updateFilters {
        // Resets to the initial view: pending only, every priority and no query.
        it.copy(searchQuery = "", selectedStatuses = setOf(TaskStatus.PENDING), selectedPriorities = TaskPriority.entries.toSet())
    }

    /**
     * Uses the same timestamps as the detail screen's toggle but leaves reminders untouched.
     */
    fun toggleComplete(task: Task) {
        viewModelScope.launch {
            try {
                val now = System.currentTimeMillis()
                val completed = !task.isCompleted
                taskRepository.setTaskCompleted(task.id, completed, if (completed) now else null, now)
            } catch (e: Exception) {
                _uiState.update { it.copy(errorMessage = "Failed to update task: ${e.message}") }
            }
        }
    }

    fun deleteTask(task: Task) {
        viewModelScope.launch {
            try {
                taskRepository.deleteTask(task)
            } catch (e: Exception) {
                _uiState.update { it.copy(errorMessage = "Failed to delete task: ${e.message}") }
            }
        }
    }

    fun clearError() = _uiState.update { it.copy(errorMessage = null) }

    fun refresh() = loadTasks()
}

/** A task is overdue while it is not completed and its due date has passed. */
internal fun isTaskOverdue(task: Task, now: Long): Boolean =
    !task.isCompleted && task.dueDate != null && task.dueDate < now

/**
 * Statuses: PENDING = not completed, COMPLETED = completed; an empty set filters nothing (as in
 * the other lists). Priorities: only the selected ones. The query matches title, description and
 * the client's name and phones, case-insensitively. Latest due date first, undated last.
 */
internal fun filterTasks(tasks: List<Task>, clients: List<Client>, state: TasksUiState): List<Task> {
    // If two clients share an id, the later one wins.
    val clientMap = clients.associateBy { it.id }
    // For example, " Dup " becomes "dup". Phones are compared with this lowercased query as raw
    // substrings, without removing spaces or symbols.
    val query = state.searchQuery.trim().lowercase()
    // A task passes only if all three tests hold: status, priority, and query. The query test
    // succeeds on the title, the description, or the client's name or any of its phones. The
    // client part is skipped when clientId is null or has no client in the map.
    return tasks.filter { task ->
        (state.selectedStatuses.isEmpty() ||
            (TaskStatus.PENDING in state.selectedStatuses && !task.isCompleted) ||
            (TaskStatus.COMPLETED in state.selectedStatuses && task.isCompleted)) &&
            task.priority in state.selectedPriorities &&
            (query.isEmpty() || task.title.lowercase().contains(query) ||
                task.description?.lowercase()?.contains(query) == true ||
                task.clientId?.let { clientMap[it] }?.let { client ->
                    client.name.lowercase().contains(query) ||
                        listOfNotNull(client.phone, client.phone2, client.phone3).any { it.contains(query) }
                } == true)
    }.sortedWith(TaskDueDateDescendingComparator())
}
