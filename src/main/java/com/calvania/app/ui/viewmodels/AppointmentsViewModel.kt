package com.calvania.app.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.AppointmentPriority
import com.calvania.app.data.entities.AppointmentStatus
import com.calvania.app.data.repository.AppointmentRepository
import com.calvania.app.data.repository.ClientRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * ViewModel for managing appointments with search and filter capabilities.
 *
 * This ViewModel handles loading, filtering, and managing appointments.
 * It integrates with [AppointmentRepository] for data operations and
 * [ClientRepository] for client information lookup.
 *
 * Key responsibilities:
 * - Loading and observing appointments from the repository
 * - Filtering appointments based on search query, status, and priority
 * - Managing filter UI state (dialog visibility)
 * - Updating appointment completion status
 * - Deleting appointments
 *
 * The filtering logic supports:
 * - Full-text search on title, location, notes, and client info
 * - Multi-status filtering (PENDING, COMPLETED, CANCELLED)
 * - Multi-priority filtering
 *
 * @property appointmentRepository Repository for accessing and modifying appointments.
 * @property clientRepository Repository for looking up client information.
 */
@HiltViewModel
class AppointmentsViewModel @Inject constructor(
    private val appointmentRepository: AppointmentRepository,
    private val clientRepository: ClientRepository
) : ViewModel() {

    /**
     * StateFlow exposing the current UI state to the Compose UI.
     */
    private val _uiState = MutableStateFlow(AppointmentsUiState())
    val uiState: StateFlow<AppointmentsUiState> = _uiState.asStateFlow()

    /**
     * StateFlow containing all clients from the repository.
     * Used for client name lookup during appointment search.
     */
    private val clients = clientRepository.getAllClients()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Collection starts as soon as the ViewModel is created, before any UI subscribes to uiState.
     */
    init {
        loadAppointments()
    }

    private var loadJob: Job? = null

    /**
     * Loads all appointments from the repository and applies active filters.
     *
     * Subscribes to the appointment flow and updates the UI state
     * whenever the underlying data changes.
     */
    private fun loadAppointments() {
        // A new collection replaces the running one, so refresh does not pile them up.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            try {
                // This collect keeps running until refresh replaces it. isLoading turns false
                // on the first emission.
                appointmentRepository.getAllAppointments().collect { appointments ->
                    _uiState.update { state ->
                        state.copy(
                            appointments = appointments,
                            filteredAppointments = applyFilters(appointments, state),
                            isLoading = false,
                            errorMessage = null
                        )
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // An exception here ends the collection, and the list stops updating until refresh
                // starts a new one.
                _uiState.update {
                    // A null exception message falls back to "Unknown error".
                    it.copy(isLoading = false, errorMessage = e.message ?: "Unknown error")
                }
            }
        }
    }

    /**
     * Deletes a single appointment from the repository.
     *
     * @param appointment The appointment to delete.
     */
    fun deleteAppointment(appointment: Appointment) {
        viewModelScope.launch {
            try {
                appointmentRepository.deleteAppointment(appointment)
            } catch (e: Exception) {
                _uiState.update { it.copy(errorMessage = "Failed to delete appointment: ${e.message}") }
            }
        }
    }

    /**
     * Toggles the completion status of an appointment.
     *
     * If the appointment is currently COMPLETED, it will be set to PENDING.
     * Otherwise, it will be set to COMPLETED.
     *
     * @param appointment The appointment to toggle.
     */
    fun toggleComplete(appointment: Appointment) {
        viewModelScope.launch {
            try {
                // Any status other than COMPLETED, including CANCELLED, becomes COMPLETED.
                // Toggling back always yields PENDING, so a cancelled appointment does not return
                // to CANCELLED.
                val newStatus = if (appointment.status == AppointmentStatus.COMPLETED)
                    AppointmentStatus.PENDING else AppointmentStatus.COMPLETED
                appointmentRepository.updateAppointment(
                    appointment.copy(
                        status = newStatus,
                        updatedAt = System.currentTimeMillis()
                    )
                )
            } catch (e: Exception) {
                _uiState.update { it.copy(errorMessage = "Failed to update appointment: ${e.message}") }
            }
        }
    }

    /**
     * Clears the current error message from the UI state.
     */
    fun clearError() {
        _uiState.update { it.copy(errorMessage = null) }
    }

    /**
     * Sets the search query and applies filters to the appointment list.
     *
     * @param query The search string to filter by.
     */
    fun setSearchQuery(query: String) {
        _uiState.update { state ->
            val newState = state.copy(searchQuery = query)
            newState.copy(filteredAppointments = applyFilters(newState.appointments, newState))
        }
    }

    /**
     * Toggles whether an appointment status is included in the filter.
     *
     * @param status The status to toggle.
     */
    fun toggleStatus(status: AppointmentStatus) {
        _uiState.update { state ->
            val newStatuses = if (state.selectedStatuses.contains(status)) {
                // The set is replaced rather than mutated, so the copied state differs from the
                // old one and StateFlow emits it.
                state.selectedStatuses - status
            } else {
                state.selectedStatuses + status
            }
            val newState = state.copy(selectedStatuses = newStatuses)
            newState.copy(filteredAppointments = applyFilters(newState.appointments, newState))
        }
    }

    /**
     * Toggles whether an appointment priority is included in the filter.
     *
     * @param priority The priority to toggle.
     */
    fun togglePriority(priority: AppointmentPriority) {
        _uiState.update { state ->
            val newPriorities = if (state.selectedPriorities.contains(priority)) {
                state.selectedPriorities - priority
            } else {
                state.selectedPriorities + priority
            }
            val newState = state.copy(selectedPriorities = newPriorities)
            newState.copy(filteredAppointments = applyFilters(newState.appointments, newState))
        }
    }

    /**
     * Controls the visibility of the filter dialog.
     *
     * @param show True to show the filter dialog, false to hide it.
     */
    fun setShowFilterDialog(show: Boolean) {
        _uiState.update { it.copy(showFilterDialog = show) }
    }

    /**
     * Resets all filters to their default state.
     *
     * - Clears the search query
     * - Resets status filter to PENDING only
     * - Includes all priorities
     */
    fun clearFilters() {
        _uiState.update { state ->
            val newState = state.copy(
                searchQuery = "",
                selectedStatuses = setOf(AppointmentStatus.PENDING),
                selectedPriorities = AppointmentPriority.entries.toSet()
            )
            newState.copy(filteredAppointments = applyFilters(newState.appointments, newState))
        }
    }

    /**
     * Applies all active filters to the appointment list.
     *
     * The filtering process includes:
     * 1. Status filtering based on selected statuses
     * 2. Priority filtering based on selected priorities
     * 3. Search query filtering (searches title, location, notes, and client info)
     * 4. Sorting by date/time (newest first)
     *
     * @param appointments The list of appointments to filter.
     * @param state The current UI state containing filter settings.
     * @return The filtered and sorted list of appointments.
     */
    private fun applyFilters(appointments: List<Appointment>, state: AppointmentsUiState): List<Appointment> {
        val now = System.currentTimeMillis()
        var result = appointments

        // Filter by status
        if (state.selectedStatuses.isNotEmpty()) {
            // Selecting PENDING matches every appointment that is not COMPLETED, so CANCELLED ones
            // pass under PENDING as well as under CANCELLED. Selected statuses are OR-ed together,
            // and an empty selection skips this filter, so everything is shown.
            result = result.filter { apt ->
                state.selectedStatuses.any { status ->
                    when (status) {
                        // PENDING: show all non-completed
                        AppointmentStatus.PENDING -> apt.status != AppointmentStatus.COMPLETED
                        // COMPLETED: show all completed
                        AppointmentStatus.COMPLETED -> apt.status == AppointmentStatus.COMPLETED
                        // CANCELLED: show all cancelled
                        AppointmentStatus.CANCELLED -> apt.status == AppointmentStatus.CANCELLED
                    }
                }
            }
        }

        // Filter by priority
        if (state.selectedPriorities.isNotEmpty()) {
            // An empty priority set skips this filter, which gives the same result as selecting
            // every priority.
            result = result.filter { it.priority in state.selectedPriorities }
        }

        // Filter by search query (includes client name lookup)
        if (state.searchQuery.isNotBlank()) {
            // Phone numbers are compared against the lowercased query without being lowercased
            // themselves, which only matters if they contain letters.
            val query = state.searchQuery.lowercase()
            result = result.filter { apt ->
                apt.title.lowercase().contains(query) ||
                (apt.location?.lowercase()?.contains(query) == true) ||
                (apt.notes?.lowercase()?.contains(query) == true) ||
                // Also search by client name
                (clients.value.find { it.id == apt.clientId }?.let { client ->
                    client.name.lowercase().contains(query) ||
                    client.phone?.contains(query) == true ||
                    client.phone2?.contains(query) == true ||
                    client.phone3?.contains(query) == true
                } ?: false)
            }
        }

        // Sort by date (newest first for all lists)
        return result.sortedByDescending { it.dateTime }
    }

    /**
     * Refreshes the appointment list from the repository.
     *
     * Reloads all appointments and reapplies active filters.
     */
    fun refresh() {
        // Each call cancels the running collection and launches another on viewModelScope.
        loadAppointments()
    }
}
