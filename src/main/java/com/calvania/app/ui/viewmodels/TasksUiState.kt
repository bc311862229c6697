package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.Task
import com.calvania.app.data.entities.TaskPriority

/**
 * The defaults match what hasActiveFilters treats as inactive: PENDING alone and every priority.
 */
data class TasksUiState(
    val allTasks: List<Task> = emptyList(),
    val filteredTasks: List<Task> = emptyList(),
    val searchQuery: String = "",
    val selectedStatuses: Set<TaskStatus> = setOf(TaskStatus.PENDING),
    val selectedPriorities: Set<TaskPriority> = TaskPriority.entries.toSet(),
    val showFilterDialog: Boolean = false,
    val isLoading: Boolean = true,
    val errorMessage: String? = null
) {
    /**
     * Checks if any non-default filters are currently applied.
     * Default is: 1 status (PENDING), all priorities, and no search query.
     */
    val hasActiveFilters: Boolean
        get() = searchQuery.isNotBlank() ||
                selectedStatuses.size != 1 ||
                !selectedStatuses.contains(TaskStatus.PENDING) ||
                selectedPriorities.size != TaskPriority.entries.size

    /**
     * Generates a compact string summary of currently active filters.
     */
    val filterSummary: String
        get() {
            val parts = mutableListOf<String>()
            // An empty status set adds no part here.
            if (selectedStatuses.size == 1) {
                parts.add(selectedStatuses.first().name)
            } else if (selectedStatuses.size > 1) {
                parts.add("${selectedStatuses.size} statuses")
            }

            if (selectedPriorities.size == 1) {
                parts.add(selectedPriorities.first().name)
            } else if (selectedPriorities.size != TaskPriority.entries.size) {
                parts.add("${selectedPriorities.size} priorities")
            }

            // The list is empty only when no status is selected and every priority is, which
            // shows every task, so that case reads "All".
            return parts.joinToString(", ").ifBlank { "All" }
        }
}
