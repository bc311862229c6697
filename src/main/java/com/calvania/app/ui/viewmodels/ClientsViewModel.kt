/*
 * Backs the client list screen by holding a single ClientsUiState in a StateFlow that the screen
 * observes. On creation it starts collecting the repository's client and client-type flows, and
 * each emission stores the full list plus a derived filteredClients. Search, type-filter, operator
 * and sort changes each rebuild filteredClients from the stored full list inside one atomic
 * update, so the derived list always matches the settings saved beside it. Delete and favorite
 * changes go only to the repository, and errors from any path land in errorMessage until
 * clearError.
 */
package com.calvania.app.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvania.app.data.entities.Client
import com.calvania.app.data.repository.ClientRepository
import dagger.hilt.android.lifecycle.HiltViewModel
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
class ClientsViewModel @Inject constructor(
    private val clientRepository: ClientRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(ClientsUiState())
    val uiState: StateFlow<ClientsUiState> = _uiState.asStateFlow()

    init {
        loadClients()
    }

    private var loadJob: Job? = null

    private fun loadClients() {
        // A new collection replaces the running one, so refresh does not pile them up.
        loadJob?.cancel()
        // Loading is set before the first emission, so the screen shows progress until both flows
        // have produced a value.
        loadJob = viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            
            try {
                // Combine clients with their types
                combine(
                    clientRepository.allClients,
                    clientRepository.allClientTypes
                ) { clients, clientTypes ->
                    Pair(clients, clientTypes)
                }.collect { (clients, clientTypes) ->
                    _uiState.update { 
                        // The filters are re-applied with the settings already in the state, so a
                        // fresh emission keeps the user's current search, type filters and sort.
                        it.copy(
                                clients = clients,
                            filteredClients = applyFiltersAndSort(
                                    clients,
                                it.searchQuery,
                                it.selectedTypeFilters,
                                it.typeFilterOperator,
                                it.sortBy
                            ),
                            clientTypes = clientTypes,
                            isLoading = false,
                            errorMessage = null
                        )
                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so a cancelled collection, such as one replaced by refresh, ends
                // quietly instead of being reported as an error.
                throw e
            } catch (e: Exception) {
                // Any other failure from either flow stops the collection; the list keeps its last
                // values and only the message and loading flag change.
                _uiState.update { 
                    it.copy(
                        errorMessage = e.message ?: "Unknown error",
                        isLoading = false
                    )
                }
            }
        }
    }

    fun searchClients(query: String) {
        _uiState.update { currentState ->
            val filtered = applyFiltersAndSort(
                currentState.clients,
                query,
                currentState.selectedTypeFilters,
                currentState.typeFilterOperator,
                currentState.sortBy
            )
            currentState.copy(
                searchQuery = query,
                filteredClients = filtered
            )
        }
    }

    fun toggleTypeFilter(typeId: String) {
        // Because update may retry its lambda, the filtering is done inside it so the result is
        // always computed from the same state it replaces.
        _uiState.update { currentState ->
            val newFilters = if (typeId in currentState.selectedTypeFilters) {
                currentState.selectedTypeFilters - typeId
            } else {
                currentState.selectedTypeFilters + typeId
            }
            // The new set is passed explicitly, because currentState still holds the old one.
            val filtered = applyFiltersAndSort(
                currentState.clients,
                currentState.searchQuery,
                newFilters,
                currentState.typeFilterOperator,
                currentState.sortBy
            )
            currentState.copy(
                selectedTypeFilters = newFilters,
                filteredClients = filtered
            )
        }
    }

    fun setTypeFilterOperator(operator: FilterOperator) {
        _uiState.update { currentState ->
            val filtered = applyFiltersAndSort(
                currentState.clients,
                currentState.searchQuery,
                currentState.selectedTypeFilters,
                operator,
                currentState.sortBy
            )
            currentState.copy(
                typeFilterOperator = operator,
                filteredClients = filtered
            )
        }
    }

    fun sortBy(option: SortOption) {
        _uiState.update { currentState ->
            val filtered = applyFiltersAndSort(
                currentState.clients,
                currentState.searchQuery,
                currentState.selectedTypeFilters,
                currentState.typeFilterOperator,
                option
            )
            currentState.copy(
                sortBy = option,
                filteredClients = filtered
            )
        }
    }

    fun setShowFilterDialog(show: Boolean) {
        _uiState.update { it.copy(showFilterDialog = show) }
    }

    fun deleteClient(client: Client) {
        // Nothing is removed from the state here; the list shrinks only when allClients emits
        // again into the running collection.
        viewModelScope.launch {
            try {
                clientRepository.deleteClient(client)
            } catch (e: Exception) {
                _uiState.update { it.copy(errorMessage = "Failed to delete client: ${e.message}") }
            }
        }
    }

    fun toggleFavorite(client: Client) {
        viewModelScope.launch {
            try {
                // updatedAt is bumped as well, so under RECENT sorting the toggled client moves to
                // the top once the repository emits it back.
                val updatedClient = client.copy(
                    isFavorite = !client.isFavorite,
                    updatedAt = System.currentTimeMillis()
                )
                clientRepository.updateClient(updatedClient)
            } catch (e: Exception) {
                _uiState.update { it.copy(errorMessage = "Failed to update client: ${e.message}") }
            }
        }
    }

    fun clearError() {
        _uiState.update { it.copy(errorMessage = null) }
    }

    /**
     * Applies search, then type filters, then sort, each stage narrowing the previous result; an
     * empty query and an empty filter set leave all clients in, sorted.
     */
    internal fun applyFiltersAndSort(
        clients: List<Client>,
        searchQuery: String,
        typeFilters: Set<String>,
        filterOperator: FilterOperator,
        sortOption: SortOption
    ): List<Client> {
        var filtered = clients

        // Filter by search query (name, email, phone or company)
        if (searchQuery.isNotBlank()) {
            // Case-insensitive substring match: the query "ann" matches the name "Joanna"; null
            // email, phone or company fields simply fail their test.
            filtered = filtered.filter { client ->
                client.name.contains(searchQuery, ignoreCase = true) ||
                client.email?.contains(searchQuery, ignoreCase = true) == true ||
                client.phone?.contains(searchQuery, ignoreCase = true) == true ||
                client.company?.contains(searchQuery, ignoreCase = true) == true
            }
        }

        // Filter by types
        if (typeFilters.isNotEmpty()) {
            filtered = filtered.filter { client ->
                val clientTypes = mutableSetOf<String>()
                // A client's types are its primary type plus every id parsed from clientTypes,
                // merged in a set so duplicates count once.
                client.primaryTypeId?.let { clientTypes.add(it) }
                clientTypes.addAll(parseClientTypeIds(client.clientTypes))
                
                when (filterOperator) {
                    FilterOperator.OR -> typeFilters.any { it in clientTypes }
                    FilterOperator.AND -> typeFilters.all { it in clientTypes }
                    // Groups follow the set's iteration order, so which filters form the first
                    // group depends on how the set was built.
                    FilterOperator.OR_AND -> {
                        val filtersList = typeFilters.toList()
                        if (filtersList.size <= 2) {
                            // Single or group: OR
                            filtersList.any { it in clientTypes }
                        } else {
                            // First group must match (OR within), then every filter of the second group must match (AND)
                            val group1 = filtersList.take(2)
                            // Example: filters [a, b, c, d] give group1 [a, b] and group2 [c, d];
                            // a client with types {b, c, d} passes, but one with {a, c} fails
                            // because d is missing.
                            val group2 = filtersList.drop(2)
                            
                            val group1Match = group1.any { it in clientTypes }
                            val group2Match = group2.all { it in clientTypes }
                            
                            group1Match && group2Match
                        }
                    }
                }
            }
        }

        // Sort
        filtered = when (sortOption) {
            // Names are compared lowercased so case does not split them; sortedBy is stable, so
            // equal names keep their incoming order.
            SortOption.NAME -> filtered.sortedBy { it.name.lowercase() }
            // Newest first; clients with equal timestamps keep their relative order.
            SortOption.RECENT -> filtered.sortedByDescending { it.updatedAt }
        }

        return filtered
    }

    /**
     * Starts a new collection via loadClients, which cancels any job it still holds.
     */
    fun refresh() {
        loadClients()
    }
}

/** Client.clientTypes holds the selected type ids as a JSON array, as AddEditClientViewModel writes them. */
internal fun parseClientTypeIds(json: String?): List<String> {
    // Null, empty and whitespace-only input all mean no extra types.
    if (json.isNullOrBlank()) return emptyList()
    return try {
        // Any parse or element-read failure yields an empty list, so a malformed value only drops
        // the extra types and never breaks filtering.
        val arr = org.json.JSONArray(json)
        (0 until arr.length()).map { arr.getString(it) }
    } catch (_: Exception) {
        emptyList()
    }
}
