package com.calvania.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.calvania.app.data.entities.Task

private class TaskItemContent(
    private val items: List<Task>,
    private val dateFormat: java.text.SimpleDateFormat,
    private val onTaskClick: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        val task = items[index]
        // Rebuilt only when onTaskClick or task changes; other recompositions reuse the same
        // lambda.
        val onClick = remember(onTaskClick, task) { { onTaskClick(task.id) } }
        TaskHistoryItem(task, dateFormat, onClick)
    }
}
