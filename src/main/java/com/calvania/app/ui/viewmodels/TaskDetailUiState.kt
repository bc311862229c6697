/*
 * Read-only state snapshot holding a task, its client, a loading flag, optional error text and a
 * deletion flag.
 */
package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.Task

/**
 * The defaults describe a load in progress: no task or client yet, no error, nothing deleted.
 */
data class TaskDetailUiState(
    val task: Task? = null,
    val client: Client? = null,
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
    val deleteSuccess: Boolean = false
)
