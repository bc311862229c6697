package com.calvania.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material.icons.filled.TaskAlt
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import com.calvania.app.R
import com.calvania.app.data.entities.Task
import com.calvania.app.data.entities.TaskPriority
import com.calvania.app.ui.navigation.Screen
import com.calvania.app.ui.viewmodels.TaskStatus
import com.calvania.app.ui.viewmodels.TasksUiState
import com.calvania.app.ui.viewmodels.TasksViewModel
import com.calvania.app.ui.viewmodels.isTaskOverdue

// Task list: the top bar owns the search text and the filter counter (each change opens the filter dialog).
@Composable
fun TasksScreen(
    navController: NavController,
    searchQuery: String,
    filter: Int,
    viewModel: TasksViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    var lastFilter by remember { mutableIntStateOf(filter) }
    var taskToDelete by remember { mutableStateOf<Task?>(null) }

    LaunchedEffect(searchQuery) { viewModel.setSearchQuery(searchQuery) }
    LaunchedEffect(filter) {
        if (filter != lastFilter) {
            lastFilter = filter
            viewModel.setShowFilterDialog(true)
        }
    }

    val tasks = uiState.filteredTasks
    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 88.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            item { TasksSummary(uiState, onClear = viewModel::clearFilters) }
            if (!uiState.isLoading && tasks.isEmpty()) {
                item {
                    EmptyState(
                        Icons.Default.TaskAlt,
                        stringResource(if (uiState.allTasks.isEmpty()) R.string.no_tasks else R.string.no_tasks_found)
                    )
                }
            }
            items(
                tasks.size,
                key = TasksKeyProvider({ it.id }, tasks),
                contentType = TasksContentTypeProvider(TasksDefaultContentType, tasks)
            ) { i ->
                val task = tasks[i]
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = { viewModel.toggleComplete(task) }) {
                        Icon(
                            if (task.isCompleted) Icons.Default.CheckCircle else Icons.Default.RadioButtonUnchecked,
                            contentDescription = stringResource(if (task.isCompleted) R.string.mark_as_pending else R.string.complete_task),
                            tint = if (task.isCompleted) MaterialTheme.colorScheme.tertiary else MaterialTheme.colorScheme.outline
                        )
                    }
                    Box(modifier = Modifier.weight(1f)) { TasksItemContent(tasks, navController)(this@items, i) }
                    IconButton(onClick = { taskToDelete = task }) {
                        Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.delete_task))
                    }
                }
            }
        }
        FloatingActionButton(
            onClick = { navController.navigate(Screen.AddEditTask.createRoute()) },
            modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp)
        ) {
            Icon(Icons.Default.Add, contentDescription = stringResource(R.string.add_task))
        }
    }

    if (uiState.showFilterDialog) {
        TasksFilterDialog(uiState, viewModel)
    }
    taskToDelete?.let { task ->
        AlertDialog(
            onDismissRequest = { taskToDelete = null },
            title = { Text(stringResource(R.string.delete_task)) },
            text = { Text(stringResource(R.string.delete_task_confirm)) },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.deleteTask(task)
                    taskToDelete = null
                }) { Text(stringResource(R.string.delete)) }
            },
            dismissButton = { TextButton(onClick = { taskToDelete = null }) { Text(stringResource(R.string.cancel)) } }
        )
    }
}

@Composable
private fun TasksSummary(uiState: TasksUiState, onClear: () -> Unit) {
    val now = System.currentTimeMillis()
    val overdue = uiState.allTasks.count { isTaskOverdue(it, now) }
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(
                "${stringResource(R.string.tasks_found)}: ${uiState.filteredTasks.size} / ${uiState.allTasks.size}",
                style = MaterialTheme.typography.bodyMedium
            )
            if (overdue > 0) {
                Text(
                    "${stringResource(R.string.overdue)}: $overdue",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.error
                )
            }
        }
        if (uiState.hasActiveFilters) {
            AssistChip(
                onClick = onClear,
                label = { Text(uiState.filterSummary) },
                trailingIcon = { Icon(Icons.Default.Close, contentDescription = stringResource(R.string.reset)) }
            )
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun TasksFilterDialog(uiState: TasksUiState, viewModel: TasksViewModel) {
    AlertDialog(
        onDismissRequest = { viewModel.setShowFilterDialog(false) },
        title = { Text(stringResource(R.string.filters)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(R.string.status), style = MaterialTheme.typography.titleSmall)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    TaskStatus.entries.forEach { status ->
                        FilterChip(
                            selected = status in uiState.selectedStatuses,
                            onClick = { viewModel.toggleStatus(status) },
                            label = {
                                Text(stringResource(if (status == TaskStatus.PENDING) R.string.status_pending else R.string.status_completed))
                            }
                        )
                    }
                }
                Text(stringResource(R.string.priority), style = MaterialTheme.typography.titleSmall)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    TaskPriority.entries.forEach { priority ->
                        FilterChip(
                            selected = priority in uiState.selectedPriorities,
                            onClick = { viewModel.togglePriority(priority) },
                            label = {
                                Text(stringResource(taskPriorityLabel(priority)))
                            }
                        )
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = { viewModel.setShowFilterDialog(false) }) { Text(stringResource(R.string.apply)) } },
        dismissButton = { TextButton(onClick = viewModel::clearFilters) { Text(stringResource(R.string.reset)) } }
    )
}
