/*
 * Shows one query field whose text goes to AdvancedViewModel and draws the view model's results as
 * up to four sections (clients, appointments, tasks, interactions) in a single lazy list. Each
 * non-empty section gets a header with its count followed by one card per result, and the first
 * three sections end with a spacer item; empty sections are left out. The result cards share one
 * layout of a bold title over muted detail lines, with client, appointment and task cards tappable
 * and interaction cards not.
 */
package com.calvania.app.ui.screens

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.SearchOff
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import com.calvania.app.R
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.Interaction
import com.calvania.app.data.entities.InteractionType
import com.calvania.app.data.entities.Task
import com.calvania.app.ui.viewmodels.AdvancedViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Advanced search: one field over clients, appointments, tasks and interactions, results by section.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdvancedScreen(navController: NavController, viewModel: AdvancedViewModel = hiltViewModel()) {
    val query by viewModel.searchQuery.collectAsState()
    val results by viewModel.results.collectAsState()
    // One formatter is remembered for the screen and passed to every card that shows a date,
    // giving day/month/year and 24-hour time in the default locale.
    val dateFormat = remember { SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.advanced_search)) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // The clear button is composed only while the query has text and calls clearSearch.
            OutlinedTextField(
                value = query,
                onValueChange = viewModel::onQueryChange,
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                placeholder = searchAllText,
                leadingIcon = searchIcon,
                trailingIcon = if (query.isNotEmpty()) {
                    { IconButton(onClick = viewModel::clearSearch, content = clearIcon) }
                } else null,
                singleLine = true
            )
            // The empty state shows only for a non-blank query with no results; a blank query
            // falls through to the list, which draws whatever sections results holds.
            if (query.isNotBlank() && results.isEmpty) {
                EmptyState(Icons.Default.SearchOff, stringResource(R.string.no_results))
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    val clients = results.clients
                    if (clients.isNotEmpty()) {
                        // Header keys are header: plus the section name, so they stay distinct
                        // from row keys, which carry their own entity prefix.
                        sectionHeader("clients", R.string.clients_found, clients.size)
                        // Rows are addressed by index; the key lambda prefixes each id with its
                        // section name, so equal ids in different sections give different keys,
                        // which a LazyColumn needs to stay unique.
                        items(
                            clients.size,
                            key = ClientItemKey({ "client:" + (it as Client).id }, clients),
                            contentType = ClientItemContentType(ClientItemDefaultContentType, clients)
                        ) { i -> ClientItem(clients, navController)(this, i) }
                        // A spacer item separates this section from the next; the interactions
                        // section, being last, has none.
                        item(content = searchSectionSpacer)
                    }
                    val appointments = results.appointments
                    if (appointments.isNotEmpty()) {
                        sectionHeader("appointments", R.string.appointments_found, appointments.size)
                        items(
                            appointments.size,
                            key = AppointmentItemKey({ "appointment:" + (it as Appointment).id }, appointments),
                            contentType = AppointmentItemContentType(AppointmentItemDefaultContentType, appointments)
                        ) { i -> AppointmentItem(appointments, dateFormat, navController)(this, i) }
                        item(content = searchSectionSpacer)
                    }
                    val tasks = results.tasks
                    if (tasks.isNotEmpty()) {
                        sectionHeader("tasks", R.string.tasks_found, tasks.size)
                        items(
                            tasks.size,
                            key = TaskItemKey({ "task:" + (it as Task).id }, tasks),
                            contentType = TaskItemContentType(TaskItemDefaultContentType, tasks)
                        ) { i -> TaskItem(tasks, dateFormat, navController)(this, i) }
                        item(content = searchSectionSpacer)
                    }
                    val interactions = results.interactions
                    if (interactions.isNotEmpty()) {
                        sectionHeader("interactions", R.string.interactions_found, interactions.size)
                        items(
                            interactions.size,
                            key = InteractionItemKey({ "interaction:" + (it as Interaction).id }, interactions),
                            contentType = InteractionItemContentType(InteractionItemDefaultContentType, interactions)
                        ) { i -> InteractionItem(interactions, dateFormat)(this, i) }
                    }
                }
            }
        }
    }
}

/**
 * Adds one non-clickable header item keyed header:<key>, showing the localized title with the
 * count in parentheses, e.g. the title followed by (3) for three results.
 */
private fun LazyListScope.sectionHeader(key: String, @StringRes title: Int, count: Int) {
    item(key = "header:$key") {
        Text(
            "${stringResource(title)} ($count)",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
            color = MaterialTheme.colorScheme.primary
        )
    }
}

/**
 * Each detail line is clipped to two lines with an ellipsis; when onClick is null the card gets no
 * clickable modifier at all, so it has no ripple or click action.
 */
@Composable
private fun ResultCard(title: String, lines: List<String>, onClick: (() -> Unit)?) {
    Card(modifier = Modifier.fillMaxWidth().let { if (onClick != null) it.clickable(onClick = onClick) else it }) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
            lines.forEach {
                Text(
                    it,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

@Composable
internal fun ClientResultCard(client: Client, onClick: () -> Unit) {
    // Company is one line and phone and email joined by a middle dot are the next; if both are
    // null or empty the joined text is blank, ifBlank turns it into null and listOfNotNull drops
    // it, while the filter removes a blank company.
    ResultCard(
        client.name,
        listOfNotNull(client.company, listOfNotNull(client.phone, client.email).joinToString(" · ").ifBlank { null })
            .filter { it.isNotBlank() },
        onClick
    )
}

@Composable
internal fun AppointmentResultCard(appointment: Appointment, dateFormat: SimpleDateFormat, onClick: () -> Unit) {
    // The formatted date is always the first line, followed by location and notes when present and
    // not blank.
    ResultCard(
        appointment.title,
        listOfNotNull(dateFormat.format(Date(appointment.dateTime)), appointment.location, appointment.notes)
            .filter { it.isNotBlank() },
        onClick
    )
}

@Composable
internal fun TaskResultCard(task: Task, dateFormat: SimpleDateFormat, onClick: () -> Unit) {
    // A due date line appears only when dueDate is set; the description follows when present and
    // not blank.
    ResultCard(
        task.title,
        listOfNotNull(task.dueDate?.let { dateFormat.format(Date(it)) }, task.description).filter { it.isNotBlank() },
        onClick
    )
}

@Composable
internal fun InteractionResultCard(interaction: Interaction, dateFormat: SimpleDateFormat) {
    // Any type other than CHECKIN shows the follow-up label.
    val type = stringResource(
        if (interaction.type == InteractionType.CHECKIN) R.string.interaction_checkin else R.string.interaction_followup
    )
    // The title joins type and date with a middle dot; onClick is null, so interaction cards can't
    // be tapped.
    ResultCard(
        "$type · ${dateFormat.format(Date(interaction.dateTime))}",
        listOfNotNull(interaction.notes).filter { it.isNotBlank() },
        null
    )
}
