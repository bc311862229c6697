/*
 * Holds the Map screen state: the full client list beside a filtered copy, the available client
 * types, type filter selections with a combining operator that defaults to OR, the sort choice,
 * dialog visibility, pending appointment counts keyed by string, and a loading flag.
 */
package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.ClientType

/**
 * Represents the UI state for the Map screen
 */
data class MapUiState(
    val allClients: List<Client> = emptyList(),
    val filteredClients: List<Client> = emptyList(),
    val clientTypes: List<ClientType> = emptyList(),
    val selectedTypeFilter: String? = null,
    val selectedTypeFilters: Set<String> = emptySet(),
    val typeFilterOperator: FilterOperator = FilterOperator.OR,
    val sortBy: SortOption = SortOption.RECENT,
    val showFilterDialog: Boolean = false,
    val pendingAppointmentCounts: Map<String, Int> = emptyMap(),
    val isLoading: Boolean = true
) {
    /**
     * Only the multi-select set counts here; selectedTypeFilter and typeFilterOperator never
     * affect this flag.
     */
    val hasActiveFilters: Boolean
        get() = selectedTypeFilters.isNotEmpty()
    
    val filterSummary: String
        get() = when {
            selectedTypeFilters.isEmpty() -> ""
            else -> "${selectedTypeFilters.size}"
        }
}
