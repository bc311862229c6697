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
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.outlined.CheckCircle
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
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.calvania.app.R
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.AppointmentPriority
import com.calvania.app.data.entities.AppointmentStatus
import com.calvania.app.ui.navigation.Screen
import com.calvania.app.ui.viewmodels.AppointmentsViewModel

// Appointment list: the search text comes from the top bar, the filter counter from its menu.
@Composable
fun AppointmentsScreen(
    navController: NavHostController,
    searchQuery: String,
    filter: Int,
    viewModel: AppointmentsViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    var pendingDelete by remember { mutableStateOf<Appointment?>(null) }
    // The counter only signals a tap: a value already seen (e.g. on coming back) opens nothing.
    var seenFilter by rememberSaveable { mutableIntStateOf(filter) }

    LaunchedEffect(searchQuery) { viewModel.setSearchQuery(searchQuery) }
    LaunchedEffect(filter) {
        if (filter != seenFilter) {
            seenFilter = filter
            viewModel.setShowFilterDialog(true)
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 88.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    AssistChip(
                        onClick = { viewModel.setShowFilterDialog(true) },
                        label = { Text("${uiState.filteredAppointments.size} · ${uiState.filterSummary}") },
                        leadingIcon = { Icon(Icons.Default.FilterList, null) }
                    )
                    if (uiState.hasActiveFilters) {
                        TextButton(onClick = { viewModel.clearFilters() }) { Text(stringResource(R.string.reset)) }
                    }
                }
            }
            uiState.errorMessage?.let { message ->
                item { Text(message, color = MaterialTheme.colorScheme.error) }
            }
            if (!uiState.isLoading && uiState.filteredAppointments.isEmpty()) {
                item {
                    EmptyState(
                        Icons.Default.Event,
                        stringResource(
                            if (uiState.appointments.isEmpty()) R.string.no_appointments else R.string.no_appointments_found
                        )
                    )
                }
            }
            items(uiState.filteredAppointments, key = { it.id }) { appointment ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(modifier = Modifier.weight(1f)) {
                        AppointmentCard(appointment) {
                            navController.navigate(Screen.AppointmentDetail.createRoute(appointment.id))
                        }
                    }
                    Column {
                        val completed = appointment.status == AppointmentStatus.COMPLETED
                        IconButton(onClick = { viewModel.toggleComplete(appointment) }) {
                            Icon(
                                if (completed) Icons.Default.CheckCircle else Icons.Outlined.CheckCircle,
                                stringResource(if (completed) R.string.mark_as_pending else R.string.complete_appointment),
                                tint = if (completed) MaterialTheme.colorScheme.primary
                                       else MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                        IconButton(onClick = { pendingDelete = appointment }) {
                            Icon(Icons.Default.Delete, stringResource(R.string.delete))
                        }
                    }
                }
            }
        }

        FloatingActionButton(
            onClick = { navController.navigate(Screen.AddEditAppointment.createRoute()) },
            modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp),
            content = addAppointmentIcon
        )
    }

    if (uiState.showFilterDialog) {
        AppointmentFilterDialog(
            statuses = uiState.selectedStatuses,
            priorities = uiState.selectedPriorities,
            hasActiveFilters = uiState.hasActiveFilters,
            onToggleStatus = viewModel::toggleStatus,
            onTogglePriority = viewModel::togglePriority,
            onClear = viewModel::clearFilters,
            onDismiss = { viewModel.setShowFilterDialog(false) }
        )
    }

    pendingDelete?.let { appointment ->
        AlertDialog(
            onDismissRequest = { pendingDelete = null },
            title = { Text(stringResource(R.string.delete_appointment)) },
            text = { Text(stringResource(R.string.delete_appointment_confirm)) },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.deleteAppointment(appointment)
                    pendingDelete = null
                }) { Text(stringResource(R.string.delete)) }
            },
            dismissButton = {
                TextButton(onClick = { pendingDelete = null }) { Text(stringResource(R.string.cancel)) }
            }
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun AppointmentFilterDialog(
    statuses: Set<AppointmentStatus>,
    priorities: Set<AppointmentPriority>,
    hasActiveFilters: Boolean,
    onToggleStatus: (AppointmentStatus) -> Unit,
    onTogglePriority: (AppointmentPriority) -> Unit,
    onClear: () -> Unit,
    onDismiss: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = filtersButtonText,
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(R.string.status), style = MaterialTheme.typography.titleSmall)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    AppointmentStatus.entries.forEach { status ->
                        FilterChip(
                            selected = status in statuses,
                            onClick = { onToggleStatus(status) },
                            label = { Text(stringResource(appointmentStatusLabel(status))) }
                        )
                    }
                }
                Text(stringResource(R.string.priority), style = MaterialTheme.typography.titleSmall)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    AppointmentPriority.entries.reversed().forEach { priority ->
                        FilterChip(
                            selected = priority in priorities,
                            onClick = { onTogglePriority(priority) },
                            label = { Text(stringResource(appointmentPriorityLabel(priority))) }
                        )
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss, content = closeButtonText) },
        // Nothing to reset at the default filters.
        dismissButton = if (hasActiveFilters) {
            { TextButton(onClick = onClear) { Text(stringResource(R.string.reset)) } }
        } else emptyContent
    )
}

internal fun appointmentStatusLabel(status: AppointmentStatus): Int = when (status) {
    AppointmentStatus.PENDING -> R.string.status_pending
    AppointmentStatus.COMPLETED -> R.string.status_completed
    AppointmentStatus.CANCELLED -> R.string.status_cancelled
}

internal fun appointmentPriorityLabel(priority: AppointmentPriority): Int = when (priority) {
    AppointmentPriority.HIGH -> R.string.priority_high
    AppointmentPriority.MEDIUM -> R.string.priority_medium
    AppointmentPriority.LOW -> R.string.priority_low
}
