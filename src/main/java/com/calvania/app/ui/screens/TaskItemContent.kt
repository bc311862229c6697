package com.calvania.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.calvania.app.data.entities.Task

/**
 * Item content of a task list: on Home a compact
 * TaskCard that opens the task for editing, in a client's history a TaskHistoryItem.
 */
class TaskItemContent private constructor(
    private val items: List<Any>,
    private val navController: NavController?,
    private val dateFormat: java.text.SimpleDateFormat?,
    private val onTaskClick: ((String) -> Unit)?
) {
    constructor(items: List<Any>, navController: NavController) : this(items, navController, null, null)

    constructor(
        items: List<Task>,
        dateFormat: java.text.SimpleDateFormat,
        onTaskClick: (String) -> Unit
    ) : this(items, null, dateFormat, onTaskClick)

    @Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        // Each index must hold a Task; another type throws ClassCastException.
        val task = items[index] as Task
        if (navController != null) {
            // Remembered click callback, recreated when the controller or task changes
            val onClick = remember(navController, task) { EditTaskClick(navController, task) }
            TaskCard(task, true, onClick)
        } else {
            // Rebuilt only when onTaskClick or task changes; other recompositions reuse the same
            // lambda.
            val onClick = remember(onTaskClick, task) { { onTaskClick!!(task.id) } }
            TaskHistoryItem(task, dateFormat!!, onClick)
        }
    }
}
