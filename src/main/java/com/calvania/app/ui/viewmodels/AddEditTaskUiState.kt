/*
 * Holds the whole add/edit task screen as one immutable value: the form fields, the clients that
 * can be picked, and the flags for loading, saving, errors and the result of a save or delete.
 */
package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.TaskPriority

/**
 * Defaults describe an empty form: a null taskId, blank text, MEDIUM priority and no due date,
 * client or reminder; amount and profit are kept as raw strings.
 */
data class AddEditTaskUiState(
        val taskId: String? = null,
        val title: String = "",
        val description: String = "",
        val dueDate: Long? = null,
        val priority: TaskPriority = TaskPriority.MEDIUM,
        val selectedClientId: String? = null,
        val hasPreselectedClient: Boolean = false,
        val reminderMinutes: Int? = null,
        val amount: String = "",
        val profit: String = "",
        val isCompleted: Boolean = false,
        val clients: List<Client> = emptyList(),
        val isLoading: Boolean = false,
        val isSaving: Boolean = false,
        val errorMessage: String? = null,
        val saveSuccess: Boolean = false,
        val deleteSuccess: Boolean = false,
        val isDirty: Boolean = false
)
