package com.calvania.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.TaskAlt
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.calvania.app.R
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.Task
import com.calvania.app.ui.navigation.Screen
import com.calvania.app.ui.viewmodels.HomeViewModel

// Home screen (file not named HomeScreen.kt: `ComposableSingletons$HomeScreenKt` is a committed holder).
@Composable
fun HomeScreen(
    navController: NavHostController,
    viewModel: HomeViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    val today = uiState.todayAppointments
    val tasks = uiState.pendingTasks
    val overdue = uiState.overdueAppointments
    val upcoming = uiState.upcomingAppointments
    val singletons = `ComposableSingletons$HomeScreenKt`

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        if (uiState.isLoading) {
            item(content = singletons.loadingIndicator)
        } else {
            item {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    HomeCounter(today.size, stringResource(R.string.today), Modifier.weight(1f))
                    HomeCounter(uiState.totalPendingAppointments, stringResource(R.string.pending), Modifier.weight(1f))
                    HomeCounter(uiState.totalPendingTasks, stringResource(R.string.pending_tasks), Modifier.weight(1f))
                    HomeCounter(
                        overdue.size + uiState.overdueTasks.size,
                        stringResource(R.string.overdue),
                        Modifier.weight(1f),
                        MaterialTheme.colorScheme.error
                    )
                }
            }

            item {
                HomeSectionHeader(stringResource(R.string.today)) {
                    navController.navigate(Screen.Appointments.route)
                }
            }
            if (today.isEmpty()) {
                item(content = singletons.noAppointmentsToday)
            } else {
                items(
                    today.size,
                    key = ItemKeyLookup({ (it as Appointment).id }, today),
                    contentType = ContentTypeLookup(DefaultContentType, today)
                ) { i -> AppointmentCardItemContent(today, navController)(this, i) }
            }

            item {
                HomeSectionHeader("${stringResource(R.string.pending_tasks)} (${uiState.totalPendingTasks})") {
                    navController.navigate(Screen.Tasks.route)
                }
            }
            if (tasks.isEmpty()) {
                item { EmptyState(Icons.Default.TaskAlt, stringResource(R.string.no_pending_tasks)) }
            } else {
                items(
                    tasks.size,
                    key = ItemKeyLookup({ (it as Task).id }, tasks),
                    contentType = ContentTypeLookup(DefaultContentType, tasks)
                ) { i -> TaskItemContent(tasks, navController)(this, i) }
            }

            if (overdue.isNotEmpty()) {
                item { HomeSectionHeader("${stringResource(R.string.overdue_appointments)} (${overdue.size})") }
                // Today's past appointments are also in the today list, so these keys get a prefix.
                items(
                    overdue.size,
                    key = ItemKeyLookup({ "overdue:" + (it as Appointment).id }, overdue),
                    contentType = ContentTypeLookup(DefaultContentType, overdue)
                ) { i -> AppointmentCardItemContent(overdue, navController)(this, i) }
            }
            if (upcoming.isNotEmpty()) {
                item { HomeSectionHeader(stringResource(R.string.upcoming)) }
                items(
                    upcoming.size,
                    key = ItemKeyLookup({ (it as Appointment).id }, upcoming),
                    contentType = ContentTypeLookup(DefaultContentType, upcoming)
                ) { i -> AppointmentCardItemContent(upcoming, navController)(this, i) }
            }
        }
    }
}

@Composable
private fun HomeSectionHeader(title: String, onViewAll: (() -> Unit)? = null) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.weight(1f)
        )
        if (onViewAll != null) {
            TextButton(onClick = onViewAll, content = `ComposableSingletons$HomeScreenKt`.viewAllButtonText)
        }
    }
}

@Composable
private fun HomeCounter(
    count: Int,
    label: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary
) {
    Card(modifier = modifier) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp, horizontal = 4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(count.toString(), style = MaterialTheme.typography.headlineSmall, color = color)
            Text(label, style = MaterialTheme.typography.labelSmall, textAlign = TextAlign.Center, maxLines = 2)
        }
    }
}
