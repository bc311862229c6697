/*
 * Shows one interaction and its client, and lets the user delete it, flip its status or edit its
 * notes. Construction starts a coroutine that watches the interaction by ID from saved state and
 * merges each emission, plus the client looked up by its ID, into one StateFlow. The changing
 * methods read the interaction from that state and write to the repository. Only deletion and
 * failures change the state directly, so edits reach the screen only through the watched flow.
 * Errors stay in state until clearError is called.
 */
package com.calvania.app.ui.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvania.app.data.entities.InteractionStatus
import com.calvania.app.data.repository.ClientRepository
import com.calvania.app.data.repository.InteractionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class InteractionDetailViewModel @Inject constructor(
    private val interactionRepository: InteractionRepository,
    private val clientRepository: ClientRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Read once when the view model is created; a missing key falls back to an empty ID.
     */
    private val interactionId: String = savedStateHandle["interactionId"] ?: ""

    private val _uiState = MutableStateFlow(InteractionDetailUiState())
    val uiState: StateFlow<InteractionDetailUiState> = _uiState.asStateFlow()

    init {
        loadInteraction()
    }

    private fun loadInteraction() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            
            try {
                // This collection runs for the life of viewModelScope, so each later emission
                // replaces interaction and client; an exception from the flow ends it for good.
                interactionRepository.getInteractionByIdFlow(interactionId).collect { interaction ->
                    if (interaction != null) {
                        // Looked up again on each emission; an interaction without a clientId
                        // gives a null client.
                        val client = interaction.clientId?.let { 
                            clientRepository.getClientById(it)
                        }
                        _uiState.update { 
                            it.copy(
                                interaction = interaction,
                                client = client,
                                isLoading = false
                            )
                        }
                    } else {
                        // The last loaded interaction is kept, so a null emission after a
                        // successful load leaves old content next to the error.
                        _uiState.update { 
                            it.copy(
                                error = "Interaction not found",
                                isLoading = false
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                _uiState.update { 
                    it.copy(
                        error = e.message,
                        isLoading = false
                    )
                }
            }
        }
    }

    fun deleteInteraction() {
        viewModelScope.launch {
            try {
                // Does nothing until the first non-null emission has filled the state; isDeleted
                // is set only after the repository call returns without throwing.
                val interaction = _uiState.value.interaction ?: return@launch
                interactionRepository.deleteInteraction(interaction)
                _uiState.update { it.copy(isDeleted = true) }
            } catch (e: Exception) {
                _uiState.update { it.copy(error = "Failed to delete: ${e.message}") }
            }
        }
    }

    fun toggleInteractionStatus() {
        viewModelScope.launch {
            try {
                val interaction = _uiState.value.interaction ?: return@launch
                // PENDING becomes COMPLETED; every other status, COMPLETED included, becomes
                // PENDING.
                val newStatus = if (interaction.status == InteractionStatus.PENDING) {
                    InteractionStatus.COMPLETED
                } else {
                    InteractionStatus.PENDING
                }
                val updated = interaction.copy(status = newStatus)
                interactionRepository.updateInteraction(updated)
            } catch (e: Exception) {
                _uiState.update { it.copy(error = "Failed to update status: ${e.message}") }
            }
        }
    }

    fun updateNotes(notes: String) {
        viewModelScope.launch {
            try {
                val interaction = _uiState.value.interaction ?: return@launch
                val updated = interaction.copy(notes = notes)
                interactionRepository.updateInteraction(updated)
            } catch (e: Exception) {
                _uiState.update { it.copy(error = "Failed to update notes: ${e.message}") }
            }
        }
    }

    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }
}
