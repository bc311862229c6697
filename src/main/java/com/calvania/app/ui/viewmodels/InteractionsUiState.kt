/*
 * Holds the immutable state of the Interactions screen: the loaded interactions with their
 * clients, the search text, the status and type filters, the sort order, a date range with
 * optional custom bounds, dialog visibility, and loading and error flags. The defaults select only
 * PENDING, every InteractionType and ALL dates, and both hasActiveFilters and getFilterSummary
 * compare the current filters against those defaults.
 */
package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.InteractionStatus
import com.calvania.app.data.entities.InteractionType

/**
 * Represents the UI state for the Interactions screen
 */
data class InteractionsUiState(
    val interactions: List<InteractionWithClient> = emptyList(),
    val searchQuery: String = "",
    val selectedStatuses: Set<InteractionStatus> = setOf(InteractionStatus.PENDING),
    val selectedTypes: Set<InteractionType> = InteractionType.entries.toSet(),
    val sortDirection: SortDirection = SortDirection.NEWEST_FIRST,
    val dateRangeFilter: DateRangeFilter = DateRangeFilter.ALL,
    val customStartDate: Long? = null,
    val customEndDate: Long? = null,
    val showFilterDialog: Boolean = false,
    val isLoading: Boolean = true,
    val errorMessage: String? = null
) {
    /**
     * Check if any non-default filters are active
     */
    val hasActiveFilters: Boolean
        get() = searchQuery.isNotBlank() ||
                selectedStatuses.size != 1 || !selectedStatuses.contains(InteractionStatus.PENDING) ||
                selectedTypes.size != InteractionType.entries.size ||
                dateRangeFilter != DateRangeFilter.ALL
    
    /**
     * Get a summary of active filters
     */
    fun getFilterSummary(): String {
        val parts = mutableListOf<String>()
        
        // Status part
        when {
            // One selected status shows its enum name and two show "Both statuses"; an empty set
            // or a larger set adds nothing.
            selectedStatuses.size == 1 -> parts.add(selectedStatuses.first().name)
            selectedStatuses.size == 2 -> parts.add("Both statuses")
        }
        
        // Types part
        if (selectedTypes.size == 1) {
            // Types are named only when exactly one is selected, so choosing several types or all
            // of them adds no text.
            parts.add(selectedTypes.first().name)
        }
        
        // Date part
        when (dateRangeFilter) {
            DateRangeFilter.TODAY -> parts.add("Today")
            DateRangeFilter.LAST_7_DAYS -> parts.add("7 days")
            DateRangeFilter.LAST_30_DAYS -> parts.add("30 days")
            DateRangeFilter.CUSTOM -> parts.add("Custom dates")
            DateRangeFilter.ALL -> {}
        }
        
        // Parts are joined with commas, so PENDING plus TODAY gives "PENDING, Today". When no part
        // was added, the summary falls back to "Pending".
        return parts.joinToString(", ").ifBlank { "Pending" }
    }
}
