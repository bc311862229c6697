/*
 * Holds the state of an appointment detail screen: it reads an appointment id from the saved
 * navigation state, observes that appointment from AppointmentRepository, looks up its client, and
 * publishes both in one StateFlow. Each edit action copies the appointment currently held in
 * state, changes one field and passes it to the repository. The edit actions never write the
 * changed appointment into the state themselves; the state changes only when the observed flow
 * emits again. Deletion sets isDeleted, and any failure is stored as an error message until
 * clearError resets it.
 */
package com.calvania.app.ui.viewmodels

import androidx.lifecycle.SavedStateHandle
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
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AppointmentDetailViewModel @Inject constructor(
    private val appointmentRepository: AppointmentRepository,
    private val clientRepository: ClientRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * The id is read once at construction, and every later action works on the appointment loaded
     * for it.
     */
    private val appointmentId: String = savedStateHandle["appointmentId"] ?: ""

    private val _uiState = MutableStateFlow(AppointmentDetailUiState())
    val uiState: StateFlow<AppointmentDetailUiState> = _uiState.asStateFlow()

    init {
        // Loading starts when the view model is created, so the UI sees isLoading before any
        // action can run.
        loadAppointment()
    }

    private fun loadAppointment() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }

            try {
                // The collection runs for the life of viewModelScope, so each later emission for
                // this id repeats the client lookup and replaces the appointment and client in
                // state. An exception caught below ends the collection for good.
                appointmentRepository.getAppointmentByIdFlow(appointmentId).collect { appointment ->
                    if (appointment == null) {
                        _uiState.update {
                            it.copy(
                                isLoading = false,
                                error = "Appointment not found"
                            )
                        }
                        // This skips only the current emission and collection continues. Any
                        // earlier appointment stays in state alongside the error.
                        return@collect
                    }

                    // Load client
                    val client = appointment.clientId?.let { clientRepository.getClientById(it) }

                    // The error is not cleared here, so an earlier "not found" message stays after
                    // the appointment reappears, until clearError is called.
                    _uiState.update {
                        it.copy(
                            appointment = appointment,
                            client = client,
                            isLoading = false
                        )
                    }
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = e.message
                    )
                }
            }
        }
    }

    fun updateStatus(status: AppointmentStatus) {
        viewModelScope.launch {
            try {
                // If no appointment has been loaded yet, the action returns and does nothing.
                val appointment = _uiState.value.appointment ?: return@launch
                val updated = appointment.copy(status = status)
                appointmentRepository.updateAppointment(updated)
            } catch (e: Exception) {
                _uiState.update { it.copy(error = "Failed to update status: ${e.message}") }
            }
        }
    }

    fun updatePriority(priority: AppointmentPriority) {
        viewModelScope.launch {
            try {
                val appointment = _uiState.value.appointment ?: return@launch
                val updated = appointment.copy(priority = priority)
                appointmentRepository.updateAppointment(updated)
            } catch (e: Exception) {
                _uiState.update { it.copy(error = "Failed to update priority: ${e.message}") }
            }
        }
    }

    fun deleteAppointment() {
        viewModelScope.launch {
            try {
                val appointment = _uiState.value.appointment ?: return@launch
                appointmentRepository.deleteAppointment(appointment)
                // isDeleted is set only after the repository call returns without throwing.
                _uiState.update { it.copy(isDeleted = true) }
            } catch (e: Exception) {
                _uiState.update { it.copy(error = "Failed to delete: ${e.message}") }
            }
        }
    }

    fun updateNotes(notes: String) {
        viewModelScope.launch {
            try {
                val appointment = _uiState.value.appointment ?: return@launch
                val updated = appointment.copy(notes = notes)
                appointmentRepository.updateAppointment(updated)
            } catch (e: Exception) {
                _uiState.update { it.copy(error = "Failed to update notes: ${e.message}") }
            }
        }
    }

    fun clearError() {
        // Only the error is reset; loading, appointment and deletion state stay as they are.
        _uiState.update { it.copy(error = null) }
    }
}
