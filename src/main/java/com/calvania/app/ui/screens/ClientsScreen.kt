package com.calvania.app.ui.screens

import android.widget.Toast
import androidx.compose.foundation.clickable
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
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.People
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.calvania.app.R
import com.calvania.app.data.entities.Client
import com.calvania.app.ui.navigation.Screen
import com.calvania.app.ui.viewmodels.ClientsUiState
import com.calvania.app.ui.viewmodels.ClientsViewModel
import com.calvania.app.ui.viewmodels.FilterOperator
import com.calvania.app.ui.viewmodels.SortOption

// Client list. Search text and the sort/filter counters come from the shell's top bar.
@Composable
fun ClientsScreen(
    navController: NavHostController,
    searchQuery: String,
    sortOrder: Int,
    filter: Int,
    viewModel: ClientsViewModel = hiltViewModel()
) {
    val uiState = viewModel.uiState.collectAsState()
    val state = uiState.value
    val showDeleteDialog = remember { mutableStateOf<Client?>(null) }
    var showSortDialog by remember { mutableStateOf(false) }
    // Counter values already handled, so re-entering the screen does not reopen a dialog.
    var seenSort by rememberSaveable { mutableStateOf(sortOrder) }
    var seenFilter by rememberSaveable { mutableStateOf(filter) }

    val context = LocalContext.current
    LaunchedEffect(searchQuery) { viewModel.searchClients(searchQuery) }
    LaunchedEffect(state.errorMessage) {
        state.errorMessage?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show(); viewModel.clearError() }
    }
    LaunchedEffect(sortOrder) {
        if (sortOrder != seenSort) { seenSort = sortOrder; showSortDialog = true }
    }
    LaunchedEffect(filter) {
        if (filter != seenFilter) { seenFilter = filter; viewModel.setShowFilterDialog(true) }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        val clients = state.filteredClients
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 88.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            if (state.hasActiveFilters || searchQuery.isNotBlank()) {
                item {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        if (state.hasActiveFilters) {
                            AssistChip(
                                onClick = { viewModel.setShowFilterDialog(true) },
                                label = { Text("${stringResource(R.string.filters)}: ${state.filterSummary}") },
                                leadingIcon = { Icon(Icons.Default.FilterList, null) }
                            )
                        }
                        Text(
                            "${stringResource(R.string.clients_found)}: ${clients.size}",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }
            }
            if (!state.isLoading && clients.isEmpty()) {
                item { EmptyState(Icons.Default.People, stringResource(R.string.no_clients)) }
            }
            items(
                clients.size,
                key = ClientsScreenKeyLookup({ (it as Client).id }, clients),
                contentType = ClientsScreenContentTypeLookup(ClientsScreenDefaultContentType, clients)
            ) { i -> ClientsScreenItemContent(clients, navController, viewModel, uiState, showDeleteDialog)(this, i) }
        }

        FloatingActionButton(
            onClick = { navController.navigate(Screen.AddEditClient.createRoute()) },
            modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp)
        ) {
            Icon(Icons.Default.Add, contentDescription = stringResource(R.string.add_client))
        }
    }

    showDeleteDialog.value?.let { client ->
        AlertDialog(
            onDismissRequest = { showDeleteDialog.value = null },
            title = { Text(stringResource(R.string.delete_client)) },
            text = { Text("${client.name}\n\n${stringResource(R.string.delete_client_confirm)}") },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.deleteClient(client)
                    showDeleteDialog.value = null
                }) { Text(stringResource(R.string.delete), color = MaterialTheme.colorScheme.error) }
            },
            dismissButton = { TextButton(onClick = { showDeleteDialog.value = null }) { Text(stringResource(R.string.cancel)) } }
        )
    }

    if (showSortDialog) {
        AlertDialog(
            onDismissRequest = { showSortDialog = false },
            title = { Text(stringResource(R.string.sort_by)) },
            text = {
                SortChoice(state.sortBy) {
                    viewModel.sortBy(it)
                    showSortDialog = false
                }
            },
            confirmButton = { TextButton(onClick = { showSortDialog = false }) { Text(stringResource(R.string.close)) } }
        )
    }

    if (state.showFilterDialog) {
        ClientsFilterDialog(state, viewModel)
    }
}

@Composable
private fun SortChoice(selected: SortOption, onSelect: (SortOption) -> Unit) {
    Column {
        SortOption.entries.forEach { option ->
            Row(
                modifier = Modifier.fillMaxWidth().clickable { onSelect(option) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(selected = option == selected, onClick = { onSelect(option) })
                Text(stringResource(if (option == SortOption.NAME) R.string.sort_by_name else R.string.sort_by_recent))
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ClientsFilterDialog(state: ClientsUiState, viewModel: ClientsViewModel) {
    AlertDialog(
        onDismissRequest = { viewModel.setShowFilterDialog(false) },
        title = { Text(stringResource(R.string.filters)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(R.string.filter_by_type), style = MaterialTheme.typography.titleSmall)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    state.clientTypes.forEach { type ->
                        val color = clientTypeColor(type)
                        FilterChip(
                            selected = type.id in state.selectedTypeFilters,
                            onClick = { viewModel.toggleTypeFilter(type.id) },
                            label = { Text(type.name) },
                            colors = FilterChipDefaults.filterChipColors(
                                selectedContainerColor = color.copy(alpha = 0.25f),
                                labelColor = color
                            )
                        )
                    }
                }
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    FilterOperator.entries.forEach { op ->
                        FilterChip(
                            selected = op == state.typeFilterOperator,
                            onClick = { viewModel.setTypeFilterOperator(op) },
                            label = { Text(op.name.replace('_', '/')) }
                        )
                    }
                }
                Text(stringResource(R.string.sort_by), style = MaterialTheme.typography.titleSmall)
                SortChoice(state.sortBy) { viewModel.sortBy(it) }
            }
        },
        confirmButton = {
            TextButton(onClick = { viewModel.setShowFilterDialog(false) }) { Text(stringResource(R.string.apply)) }
        },
        dismissButton = {
            TextButton(onClick = {
                state.selectedTypeFilters.forEach { viewModel.toggleTypeFilter(it) }
                viewModel.setTypeFilterOperator(FilterOperator.OR)
            }) { Text(stringResource(R.string.reset)) }
        }
    )
}
