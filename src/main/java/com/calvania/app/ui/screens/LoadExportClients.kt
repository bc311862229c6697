/*
 * Fetches every client for export, then sets the list and selection state on the main dispatcher
 * and clears the loading flag.
 */
package com.calvania.app.ui.screens

import androidx.compose.runtime.MutableState
import com.calvania.app.data.entities.Client
import com.calvania.app.ui.viewmodels.BackupRestoreViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadExportClients(
    viewModel: BackupRestoreViewModel,
    clients: MutableState<List<Client>>,
    selectedClients: MutableState<Set<String>>,
    isLoading: MutableState<Boolean>
) {
    try {
        val loadedClients = viewModel.getAllClientsForExport()
        withContext(Dispatchers.Main) {
            clients.value = loadedClients
            // Selection starts as every client id, so all clients are exported unless deselected.
            selectedClients.value = loadedClients.map { it.id }.toSet()
            isLoading.value = false
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            isLoading.value = false
        }
    }
}
