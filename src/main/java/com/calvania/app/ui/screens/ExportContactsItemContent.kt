/*
 * Renders one row of a lazy client list for export by showing ClientExportItem with the row's
 * selection state. A tap toggles the client's id in the shared selectedClients set, then sets
 * allSelected by comparing the selection size with the clients list size.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.calvania.app.data.entities.Client

class ExportContactsItemContent(
    private val items: List<Client>,
    private val selectedClients: MutableState<Set<String>>,
    private val clients: MutableState<List<Client>>,
    private val allSelected: MutableState<Boolean>
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        val client = items[index]
        val currentSelection = selectedClients.value
        // The toggle is remembered per client and reads selectedClients.value when it runs, not
        // the captured currentSelection, so a rapid second tap sees the latest set.
        val onToggle = remember(client) {
            {
                // Toggle this client's selection and refresh the "select all" flag
                val newSelection = if (selectedClients.value.contains(client.id)) {
                    selectedClients.value - client.id
                } else {
                    selectedClients.value + client.id
                }
                selectedClients.value = newSelection
                allSelected.value = selectedClients.value.size == clients.value.size
            }
        }
        ClientExportItem(
            client = client,
            isSelected = currentSelection.contains(client.id),
            onToggle = onToggle
        )
    }
}
