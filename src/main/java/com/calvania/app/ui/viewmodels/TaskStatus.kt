package com.calvania.app.ui.viewmodels

/**
 * Status filter of the task list: PENDING = not completed, COMPLETED = completed.
 */
enum class TaskStatus { PENDING, COMPLETED }
