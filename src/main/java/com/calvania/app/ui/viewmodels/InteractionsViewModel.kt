/*
 * Keeps the latest interactions and clients from two repository flows and publishes a filtered,
 * sorted list of interactions with their client names as one UI state. loadData collects the
 * combined flows. Each emission overwrites allInteractions and allClients and reruns applyFilters
 * against the current filter fields. Each filter setter changes those fields and recomputes the
 * list from the cached lists inside the same update, so the list always matches the filters shown.
 * Delete and status toggling only write to the repository, and repository or load failures end up
 * in errorMessage.
 */
package com.calvania.app.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.Interaction
import com.calvania.app.data.entities.InteractionStatus
import com.calvania.app.data.entities.InteractionType
import com.calvania.app.data.repository.ClientRepository
import com.calvania.app.data.repository.InteractionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class InteractionsViewModel @Inject constructor(
    private val interactionRepository: InteractionRepository,
    private val clientRepository: ClientRepository
) : ViewModel() {

    /**
     * All changes go through update, which may rerun its lambda if another write lands first, so
     * these lambdas only compute the next state and do no other work.
     */
    private val _uiState = MutableStateFlow(InteractionsUiState())
    val uiState: StateFlow<InteractionsUiState> = _uiState.asStateFlow()

    // Keep reference to unfiltered data
    private var allInteractions: List<Interaction> = emptyList()
    /**
     * Written only by the collector in loadData. The setters filter these copies instead of
     * querying the repositories, so before the first emission any filter change yields an empty
     * list.
     */
    private var allClients: List<Client> = emptyList()

    /**
     * Starts collecting as soon as the ViewModel is created.
     */
    init {
        loadData()
    }

    /**
     * Refers to the collection that loadData launched, so that a later loadData can cancel it.
     */
    private var loadJob: Job? = null

    private fun loadData() {
        // A new collection replaces the running one, so refresh does not pile them up.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // isLoading stays true until the first combined emission or a failure.
            _uiState.update { it.copy(isLoading = true) }

            try {
                // combine waits until both flows have emitted once, then emits the latest pair
                // whenever either one changes. collect does not return while the flows stay open,
                // so this job runs until it is cancelled.
                combine(
                    interactionRepository.getAllInteractions(),
                    clientRepository.getAllClients()
                ) { interactions, clients ->
                    Pair(interactions, clients)
                }.collect { (interactions, clients) ->
                    allInteractions = interactions
                    // The caches are stored before the state update, so later setters filter the
                    // newest data.
                    allClients = clients
                    
                    // Apply current filters
                    _uiState.update { currentState ->
                        currentState.copy(
                            isLoading = false,
                            errorMessage = null,
                            interactions = applyFilters(interactions, clients, currentState)
                        )
                    }
                }

            } catch (e: CancellationException) {
                // Rethrown so that a cancellation from refresh or from clearing the ViewModel is
                // not reported as an error.
                throw e
            } catch (e: Exception) {
                // After a failure the collection has ended, so the list stays as it was last shown
                // until refresh runs.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = e.message ?: "Unknown error"
                    )
                }
            }
        }
    }

    // Public API methods
    fun setSearchQuery(query: String) {
        // The new query is copied in first so that applyFilters reads it rather than the old one.
        _uiState.update { currentState ->
            val newState = currentState.copy(searchQuery = query)
            newState.copy(
                interactions = applyFilters(allInteractions, allClients, newState)
            )
        }
    }

    /**
     * Adds the status if it is missing and removes it if present. An empty set turns status
     * filtering off in applyFilters, so removing the last status shows every status.
     */
    fun toggleStatus(status: InteractionStatus) {
        _uiState.update { currentState ->
            val newStatuses = if (currentState.selectedStatuses.contains(status)) {
                currentState.selectedStatuses - status
            } else {
                currentState.selectedStatuses + status
            }
            
            val newState = currentState.copy(selectedStatuses = newStatuses)
            newState.copy(
                interactions = applyFilters(allInteractions, allClients, newState)
            )
        }
    }

    /**
     * Toggles the same way as toggleStatus. An empty type set also disables type filtering rather
     * than hiding everything.
     */
    fun toggleType(type: InteractionType) {
        _uiState.update { currentState ->
            val newTypes = if (currentState.selectedTypes.contains(type)) {
                currentState.selectedTypes - type
            } else {
                currentState.selectedTypes + type
            }
            
            val newState = currentState.copy(selectedTypes = newTypes)
            newState.copy(
                interactions = applyFilters(allInteractions, allClients, newState)
            )
        }
    }

    fun setSortDirection(direction: SortDirection) {
        _uiState.update { currentState ->
            val newState = currentState.copy(sortDirection = direction)
            newState.copy(
                interactions = applyFilters(allInteractions, allClients, newState)
            )
        }
    }

    fun setDateRangeFilter(range: DateRangeFilter) {
        _uiState.update { currentState ->
            val newState = currentState.copy(dateRangeFilter = range)
            newState.copy(
                interactions = applyFilters(allInteractions, allClients, newState)
            )
        }
    }

    /**
     * The filter switches to CUSTOM only when both dates are given. With a null date, the dates
     * are still stored but the previous filter stays. If that filter is CUSTOM, applyFilters then
     * lets every date through.
     */
    fun setCustomDateRange(startDate: Long?, endDate: Long?) {
        _uiState.update { currentState ->
            val newState = currentState.copy(
                customStartDate = startDate,
                customEndDate = endDate,
                dateRangeFilter = if (startDate != null && endDate != null) {
                    DateRangeFilter.CUSTOM
                } else {
                    currentState.dateRangeFilter
                }
            )
            newState.copy(
                interactions = applyFilters(allInteractions, allClients, newState)
            )
        }
    }

    /**
     * Changes only the dialog flag, and the list is not recomputed.
     */
    fun setShowFilterDialog(show: Boolean) {
        _uiState.update { it.copy(showFilterDialog = show) }
    }

    /**
     * Resets to showing only pending interactions of every type, newest first, over all dates.
     */
    fun clearFilters() {
        _uiState.update { currentState ->
            val newState = currentState.copy(
                searchQuery = "",
                selectedStatuses = setOf(InteractionStatus.PENDING),
                selectedTypes = InteractionType.entries.toSet(),
                sortDirection = SortDirection.NEWEST_FIRST,
                dateRangeFilter = DateRangeFilter.ALL,
                customStartDate = null,
                customEndDate = null
            )
            newState.copy(
                interactions = applyFilters(allInteractions, allClients, newState)
            )
        }
    }

    /**
     * The visible list is not edited here. It changes only when the repository flows emit again.
     */
    fun deleteInteraction(interaction: Interaction) {
        viewModelScope.launch {
            try {
                interactionRepository.deleteInteraction(interaction)
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(errorMessage = "Failed to delete interaction: ${e.message}")
                }
            }
        }
    }

    fun toggleInteractionStatus(interaction: Interaction) {
        viewModelScope.launch {
            try {
                // Exhaustive over the two statuses, so each call flips the status once.
                val newStatus = when (interaction.status) {
                    InteractionStatus.PENDING -> InteractionStatus.COMPLETED
                    InteractionStatus.COMPLETED -> InteractionStatus.PENDING
                }
                val updatedInteraction = interaction.copy(status = newStatus)
                interactionRepository.updateInteraction(updatedInteraction)
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(errorMessage = "Failed to update interaction: ${e.message}")
                }
            }
        }
    }

    fun clearError() {
        _uiState.update { it.copy(errorMessage = null) }
    }

    /**
     * Cancels the current collection and starts a new one, which sets isLoading to true again.
     */
    fun refresh() {
        loadData()
    }

    // Filter application logic
    internal fun applyFilters(
        interactions: List<Interaction>,
        clients: List<Client>,
        state: InteractionsUiState
    ): List<InteractionWithClient> {
        // associateBy keeps the last client when ids repeat.
        val clientMap = clients.associateBy { it.id }
        val now = System.currentTimeMillis()

        // Filters apply in this order: status, type, date, joining client names, search, then
        // sorting.
        var filtered = interactions

        // Filter by status
        if (state.selectedStatuses.isNotEmpty()) {
            filtered = filtered.filter { it.status in state.selectedStatuses }
        }

        // Filter by interaction type
        if (state.selectedTypes.isNotEmpty()) {
            filtered = filtered.filter { it.type in state.selectedTypes }
        }

        // Filter by date range
        filtered = when (state.dateRangeFilter) {
            DateRangeFilter.ALL -> filtered
            DateRangeFilter.TODAY -> {
                val todayStart = getTodayStart()
                val todayEnd = getTodayEnd()
                // Inclusive range from local midnight to 23:59:59.999 today.
                filtered.filter { it.dateTime in todayStart..todayEnd }
            }
            DateRangeFilter.LAST_7_DAYS -> {
                // 7 days is 604,800,000 ms. For 30 days, 2,592,000,000 exceeds Int's
                // 2,147,483,647, so the 1000L keeps the math in Long. Only a lower bound is
                // applied, so future dates pass.
                val weekAgo = now - (7 * 24 * 60 * 60 * 1000L)
                filtered.filter { it.dateTime >= weekAgo }
            }
            DateRangeFilter.LAST_30_DAYS -> {
                val monthAgo = now - (30 * 24 * 60 * 60 * 1000L)
                filtered.filter { it.dateTime >= monthAgo }
            }
            DateRangeFilter.CUSTOM -> {
                // Both bounds are inclusive. If the start is after the end, the range is empty and
                // nothing passes.
                if (state.customStartDate != null && state.customEndDate != null) {
                    filtered.filter { 
                        it.dateTime in state.customStartDate..state.customEndDate 
                    }
                } else {
                    filtered
                }
            }
        }

        // Build InteractionWithClient objects
        var interactionsWithClient = filtered.map { interaction ->
            InteractionWithClient(
                interaction = interaction,
                clientName = clientMap[interaction.clientId]?.name ?: "Unknown Client"
            )
        }

        // Filter by search query
        if (state.searchQuery.isNotBlank()) {
            // The query is lowercased but not trimmed, so " ana" must match with its space.
            // Because names and notes are lowercased too, "Ana" matches a client named "Banana
            // Ltd".
            val query = state.searchQuery.lowercase()
            interactionsWithClient = interactionsWithClient.filter { item ->
                val nameMatch = item.clientName.lowercase().contains(query)
                val notesMatch = item.interaction.notes?.lowercase()?.contains(query) == true
                // Phone numbers are compared without lowercasing, which makes no difference for
                // digits. Interactions whose client is missing fail this check, though their
                // "Unknown Client" name can still match "unknown".
                val phoneMatch = clientMap[item.interaction.clientId]?.let { client ->
                    listOf(client.phone, client.phone2, client.phone3)
                        .filterNotNull()
                        .any { it.contains(query) }
                } ?: false
                
                nameMatch || notesMatch || phoneMatch
            }
        }

        // Apply sorting
        interactionsWithClient = when (state.sortDirection) {
            SortDirection.NEWEST_FIRST -> {
                // Both sorts are stable, so interactions with equal dateTime keep their filtered
                // order.
                interactionsWithClient.sortedByDescending { it.interaction.dateTime }
            }
            SortDirection.OLDEST_FIRST -> {
                interactionsWithClient.sortedBy { it.interaction.dateTime }
            }
        }

        return interactionsWithClient
    }

    /**
     * Uses the device's default time zone and today's date at the moment of the call.
     */
    private fun getTodayStart(): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * The last millisecond of today, so the TODAY range covers the whole local day.
     */
    private fun getTodayEnd(): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.MILLISECOND, 999)
        return calendar.timeInMillis
    }
}
