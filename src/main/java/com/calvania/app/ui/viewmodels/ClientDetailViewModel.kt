/*
 * Backs a client detail screen. On creation it reads the client id from saved navigation state and
 * merges five repository flows (client, all client types, appointments, tasks, interactions) into
 * one ClientDetailUiState, exposed read-only as uiState. Each emission recomputes the selected
 * types and the revenue and profit totals. Delete, favorite and notes actions act on the client
 * currently held in state and write through ClientRepository. Failures land in errorMessage until
 * clearError resets it.
 */
package com.calvania.app.ui.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.AppointmentStatus
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.ClientType
import com.calvania.app.data.entities.Interaction
import com.calvania.app.data.entities.Task
import com.calvania.app.data.repository.AppointmentRepository
import com.calvania.app.data.repository.ClientRepository
import com.calvania.app.data.repository.InteractionRepository
import com.calvania.app.data.repository.TaskRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ClientDetailViewModel @Inject constructor(
    private val clientRepository: ClientRepository,
    private val appointmentRepository: AppointmentRepository,
    private val taskRepository: TaskRepository,
    private val interactionRepository: InteractionRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * A missing "clientId" argument falls back to an empty string rather than throwing, and every
     * flow below is queried with that value.
     */
    private val clientId: String = savedStateHandle.get<String>("clientId") ?: ""

    internal val _uiState = MutableStateFlow(ClientDetailUiState())
    val uiState: StateFlow<ClientDetailUiState> = _uiState.asStateFlow()

    init {
        loadClientData()
    }

    private fun loadClientData() {
        viewModelScope.launch {
            // Loading shows until combine produces its first state, which sets isLoading back to
            // false.
            _uiState.update { it.copy(isLoading = true) }
            try {
                // Combine waits until all five flows have emitted once, then rebuilds the state
                // whenever any of them emits. An exception from any flow ends collection for good,
                // so later repository changes no longer reach the screen.
                combine(
                    clientRepository.getClientByIdFlow(clientId),
                    clientRepository.getAllClientTypes(),
                    appointmentRepository.getAppointmentsByClient(clientId),
                    taskRepository.getTasksByClient(clientId),
                    interactionRepository.getInteractionsByClient(clientId)
                ) { client: Client?, allTypes: List<ClientType>, appointments: List<Appointment>,
                    tasks: List<Task>, interactions: List<Interaction> ->

                    // Get primary type
                    val primaryType = client?.primaryTypeId?.let { typeId ->
                        allTypes.find { it.id == typeId }
                    }

                    // Get selected types
                    val selectedTypeIds = mutableSetOf<String>()
                    // The primary type id is added so it appears among the selected types even if
                    // the parsed list omits it, and the set drops duplicates. For example, primary
                    // "a" with parsed ids "a" and "b" gives the set {a, b}.
                    client?.primaryTypeId?.let { selectedTypeIds.add(it) }
                    selectedTypeIds.addAll(parseClientTypeIds(client?.clientTypes))
                    // The result keeps the order of allTypes, and ids with no matching type are
                    // dropped.
                    val selectedTypes = allTypes.filter { it.id in selectedTypeIds }

                    // Calculate stats
                    val completedAppointments = appointments.count { it.status == AppointmentStatus.COMPLETED }
                    // Null amounts are skipped, and revenue counts every appointment whatever its
                    // status, not only completed ones.
                    val totalAppointmentRevenue = appointments.mapNotNull { it.amount }.sum()
                    val totalTaskRevenue = tasks.mapNotNull { it.amount }.sum()
                    val totalAppointmentProfit = appointments.mapNotNull { it.profit }.sum()
                    val totalTaskProfit = tasks.mapNotNull { it.profit }.sum()

                    // Fields not passed here, such as errorMessage, take the class defaults, so an
                    // earlier error is cleared by the next emission.
                    ClientDetailUiState(
                        client = client,
                        clientType = primaryType,
                        clientTypes = selectedTypes,
                        allClientTypes = allTypes,
                        appointments = appointments,
                        tasks = tasks,
                        interactions = interactions,
                        completedAppointments = completedAppointments,
                        totalTasks = tasks.size,
                        totalRevenue = totalAppointmentRevenue + totalTaskRevenue,
                        totalProfit = totalAppointmentProfit + totalTaskProfit,
                        isLoading = false
                    )
                }.collect { state ->
                    // A re-emission after deleteClient must not clear deleteSuccess.
                    _uiState.update { state.copy(deleteSuccess = it.deleteSuccess) }
                }
            } catch (e: Exception) {
                // e.message can be null, leaving errorMessage null.
                _uiState.update { it.copy(isLoading = false, errorMessage = e.message) }
            }
        }
    }

    fun deleteClient() {
        viewModelScope.launch {
            try {
                // Reads the latest snapshot. Before the first emission client is null, so the call
                // does nothing.
                val client = _uiState.value.client ?: return@launch
                clientRepository.deleteClient(client)
                _uiState.update { it.copy(deleteSuccess = true) }
            } catch (e: Exception) {
                _uiState.update { it.copy(errorMessage = "Failed to delete client: ${e.message}") }
            }
        }
    }

    fun toggleFavorite() {
        viewModelScope.launch {
            try {
                val client = _uiState.value.client ?: return@launch
                // State is not changed locally, so the toggled flag only shows once the client
                // flow re-emits.
                clientRepository.updateClient(
                    client.copy(isFavorite = !client.isFavorite)
                )
            } catch (e: Exception) {
                _uiState.update { it.copy(errorMessage = "Failed to update: ${e.message}") }
            }
        }
    }

    fun updateNotes(notes: String) {
        viewModelScope.launch {
            try {
                val client = _uiState.value.client ?: return@launch
                clientRepository.updateClient(
                    client.copy(notes = notes.takeIf { it.isNotBlank() })
                )
            } catch (e: Exception) {
                _uiState.update { it.copy(errorMessage = "Failed to update notes: ${e.message}") }
            }
        }
    }

    fun clearError() {
        _uiState.update { it.copy(errorMessage = null) }
    }
}
