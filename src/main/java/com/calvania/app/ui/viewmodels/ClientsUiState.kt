/*
 * Immutable snapshot of the client list screen: loaded and filtered clients, client types, search
 * text, type filter and sort choices, dialog visibility, loading flag and error message.
 */
package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.ClientType

/**
 * Loading starts true, so a fresh state shows loading.
 */
data class ClientsUiState(
    val clients: List<Client> = emptyList(),
    val filteredClients: List<Client> = emptyList(),
    val clientTypes: List<ClientType> = emptyList(),
    val searchQuery: String = "",
    val selectedTypeFilters: Set<String> = emptySet(),
    val typeFilterOperator: FilterOperator = FilterOperator.OR,
    val sortBy: SortOption = SortOption.RECENT,
    val showFilterDialog: Boolean = false,
    val isLoading: Boolean = true,
    val errorMessage: String? = null
) {
    val hasActiveFilters: Boolean
        get() = selectedTypeFilters.isNotEmpty()

    /**
     * Selected type filter count as text, empty when none; two selected filters give "2".
     */
    val filterSummary: String
        get() = when {
            selectedTypeFilters.isEmpty() -> ""
            else -> selectedTypeFilters.size.toString()
        }
}
