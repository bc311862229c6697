/*
 * Keeps the map screen's state as one StateFlow: clients that have coordinates, client types, and
 * per-client counts of pending appointments. On creation it starts one long-running collection
 * that merges three repository flows; each emission replaces the loaded data and rebuilds the
 * visible list using the filter and sort settings already held in state. The public filter and
 * sort methods each change one setting and rebuild filteredClients from allClients through
 * applyFilters, so results never narrow an earlier filtered list. filterByType with a non-null id
 * is the exception and bypasses applyFilters.
 */
package com.calvania.app.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvania.app.data.entities.AppointmentStatus
import com.calvania.app.data.entities.Client
import com.calvania.app.data.repository.AppointmentRepository
import com.calvania.app.data.repository.ClientRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MapViewModel @Inject constructor(
    private val clientRepository: ClientRepository,
    private val appointmentRepository: AppointmentRepository
) : ViewModel() {

    /**
     * Single source of state. Every change goes through update, which swaps the value atomically,
     * so concurrent calls from the collector and from UI methods do not lose each other's fields.
     */
    private val _uiState = MutableStateFlow(MapUiState())
    val uiState: StateFlow<MapUiState> = _uiState.asStateFlow()

    init {
        loadData()
    }

    private fun loadData() {
        // The collection runs until the ViewModel is cleared. combine waits for all three flows to
        // emit once, then re-runs whenever any one of them emits.
        viewModelScope.launch {
            combine(
                clientRepository.getAllClients(),
                clientRepository.getAllClientTypes(),
                appointmentRepository.getAllAppointments()
            ) { clients, types, appointments ->
                val clientsWithCoords = clients.filter { it.latitude != null && it.longitude != null }
                // Appointments with no clientId are dropped here, which is what makes the non-null
                // assertion in groupBy below hold. For example, two pending appointments for
                // client X and one completed one yield {X: 2}.
                val pendingAppointments = appointments
                    .filter { it.status == AppointmentStatus.PENDING && it.clientId != null }
                // Number of pending appointments per client
                val appointmentCounts = pendingAppointments
                    .groupBy { it.clientId!! }
                    .mapValues { it.value.size }
                // Only clients with both latitude and longitude reach state, so allClients and
                // every filtered list omit clients that cannot be placed on the map.
                Triple(clientsWithCoords, types, appointmentCounts)
            }.collect { (clients, types, appointmentCounts) ->
                _uiState.update { current ->
                    current.copy(
                        allClients = clients,
                        filteredClients = applyFilters(
                            clients,
                            current.selectedTypeFilters,
                            current.typeFilterOperator,
                            current.sortBy
                        ),
                        clientTypes = types,
                        pendingAppointmentCounts = appointmentCounts,
                        isLoading = false
                    )
                }
            }
        }
    }

    /**
     * A null id clears the single-type selection and falls back to the multi-select filters and
     * the current sort.
     */
    fun filterByType(typeId: String?) {
        _uiState.update { current ->
            val filtered = if (typeId == null) {
                applyFilters(
                    current.allClients,
                    current.selectedTypeFilters,
                    current.typeFilterOperator,
                    current.sortBy
                )
            } else {
                // Matches the primary type or the id wrapped in double quotes inside the
                // clientTypes text. This list is neither sorted nor combined with
                // selectedTypeFilters.
                current.allClients.filter { client ->
                    client.primaryTypeId == typeId ||
                    client.clientTypes?.contains("\"$typeId\"") == true
                }
            }
            current.copy(
                filteredClients = filtered,
                selectedTypeFilter = typeId
            )
        }
    }

    /**
     * Adds the id if absent and removes it if present, so calling it twice with the same id
     * restores the earlier filter set.
     */
    fun toggleTypeFilter(typeId: String) {
        _uiState.update { current ->
            val newFilters = if (current.selectedTypeFilters.contains(typeId)) {
                current.selectedTypeFilters - typeId
            } else {
                current.selectedTypeFilters + typeId
            }
            current.copy(
                selectedTypeFilters = newFilters,
                filteredClients = applyFilters(
                    current.allClients,
                    newFilters,
                    current.typeFilterOperator,
                    current.sortBy
                )
            )
        }
    }

    fun setTypeFilterOperator(operator: FilterOperator) {
        _uiState.update { current ->
            current.copy(
                typeFilterOperator = operator,
                filteredClients = applyFilters(
                    current.allClients,
                    current.selectedTypeFilters,
                    operator,
                    current.sortBy
                )
            )
        }
    }

    fun sortBy(option: SortOption) {
        _uiState.update { current ->
            current.copy(
                sortBy = option,
                filteredClients = applyFilters(
                    current.allClients,
                    current.selectedTypeFilters,
                    current.typeFilterOperator,
                    option
                )
            )
        }
    }

    fun setShowFilterDialog(show: Boolean) {
        _uiState.update { it.copy(showFilterDialog = show) }
    }

    /**
     * Type filtering runs first, then sorting. An empty filter set keeps every client and only
     * sorts.
     */
    private fun applyFilters(
        clients: List<Client>,
        typeFilters: Set<String>,
        filterOperator: FilterOperator,
        sortOption: SortOption
    ): List<Client> {
        var filtered = clients

        // Type filter with operators
        if (typeFilters.isNotEmpty()) {
            filtered = filtered.filter { client ->
                val clientTypeIds = mutableSetOf<String>()
                // A client's type set is its primary type, if any, together with the ids parsed
                // from clientTypes. Duplicates collapse because it is a set.
                client.primaryTypeId?.let { clientTypeIds.add(it) }
                clientTypeIds.addAll(parseClientTypeIds(client.clientTypes))

                when (filterOperator) {
                    FilterOperator.OR -> {
                        // Match any of the selected types
                        typeFilters.any { selectedType ->
                            clientTypeIds.contains(selectedType)
                        }
                    }
                    FilterOperator.AND -> {
                        // Match all of the selected types
                        typeFilters.all { selectedType ->
                            clientTypeIds.contains(selectedType)
                        }
                    }
                    // The first two filters in the set's iteration order form the OR group. For
                    // example, with filters A, B, C, a client with types B and C passes, while a
                    // client with only A fails because C is required.
                    FilterOperator.OR_AND -> {
                        // Match first two with OR, then AND with remaining
                        val filtersList = typeFilters.toList()
                        // With one or two filters this mode behaves exactly like OR.
                        if (filtersList.size <= 2) {
                            // If 2 or fewer, use OR
                            filtersList.any { clientTypeIds.contains(it) }
                        } else {
                            // OR first two, AND remaining
                            val orFilters = filtersList.take(2)
                            val andFilters = filtersList.drop(2)
                            orFilters.any { clientTypeIds.contains(it) } &&
                            andFilters.all { clientTypeIds.contains(it) }
                        }
                    }
                }
            }
        }

        // Sort
        filtered = when (sortOption) {
            // Lowercasing makes the name order ignore case. sortedBy is stable, so equal names
            // keep their incoming order.
            SortOption.NAME -> filtered.sortedBy { it.name.lowercase() }
            // The largest updatedAt comes first, so the most recently updated clients head the
            // list.
            SortOption.RECENT -> filtered.sortedByDescending { it.updatedAt }
        }

        return filtered
    }
}
