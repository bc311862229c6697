/*
 * Drives an add-or-edit form for a client interaction. The route arguments set the mode: an
 * "interactionId" loads a stored record for editing, while "clientId" only preselects a client for
 * a new record. All state changes go through _uiState via update, and the screen reads them
 * through uiState. Each field setter marks the form dirty. Saving checks that a client is chosen,
 * then builds an Interaction on top of the stored original when editing and updates or inserts it.
 * The outcome shows as saveSuccess or errorMessage, which resetSaveSuccess and clearError set
 * back.
 */
package com.calvania.app.ui.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvania.app.data.entities.Interaction
import com.calvania.app.data.entities.InteractionStatus
import com.calvania.app.data.entities.InteractionType
import com.calvania.app.data.repository.ClientRepository
import com.calvania.app.data.repository.InteractionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AddEditInteractionViewModel @Inject constructor(
    private val interactionRepository: InteractionRepository,
    private val clientRepository: ClientRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Null means add mode, and no load is started.
     */
    private val interactionId: String? = savedStateHandle.get<String>("interactionId")
    private val preselectedClientId: String? = savedStateHandle.get<String>("clientId")

    /**
     * Seeding with the route values lets a preselected client show before the client list or a
     * stored record arrives.
     */
    internal val _uiState = MutableStateFlow(AddEditInteractionUiState(
        interactionId = interactionId,
        selectedClientId = preselectedClientId
    ))
    val uiState: StateFlow<AddEditInteractionUiState> = _uiState.asStateFlow()

    // The stored interaction in edit mode: the form's fields are copied onto it, so fields not on the form keep their values.
    private var originalInteraction: Interaction? = null

    /**
     * Both loads run as separate coroutines in viewModelScope, so either may update the state
     * first.
     */
    init {
        loadClients()
        if (interactionId != null) {
            loadInteraction(interactionId)
        }
    }

    private fun loadClients() {
        viewModelScope.launch {
            // The collect keeps running for the life of viewModelScope, and each new emission
            // replaces the whole clients list in the state.
            clientRepository.getAllClients().collect { clients ->
                _uiState.update { it.copy(clients = clients) }
            }
        }
    }

    private fun loadInteraction(id: String) {
        viewModelScope.launch {
            // isLoading is set before the lookup, and every branch below sets it back to false.
            _uiState.update { it.copy(isLoading = true) }
            
            try {
                val interaction = interactionRepository.getInteractionById(id)
                if (interaction != null) {
                    originalInteraction = interaction
                    // isDirty is false because these values are not user edits, and null notes
                    // become "" for the text field.
                    _uiState.update {
                        it.copy(
                            type = interaction.type,
                            selectedClientId = interaction.clientId,
                            dateTime = interaction.dateTime,
                            notes = interaction.notes ?: "",
                            status = interaction.status,
                            notifications = interaction.notifications,
                            isLoading = false,
                            isDirty = false
                        )
                    }
                } else {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = "Interaction not found"
                        )
                    }
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = e.message
                    )
                }
            }
        }
    }

    fun onTypeChange(type: InteractionType) {
        _uiState.update { it.copy(type = type, isDirty = true) }
    }

    fun onClientSelected(clientId: String?) {
        // Clearing validationError removes the no-client message once a choice is made; passing
        // null is accepted here but stops the next save.
        _uiState.update { 
            it.copy(
                selectedClientId = clientId, 
                validationError = null,
                isDirty = true
            ) 
        }
    }

    fun onDateTimeChange(dateTime: Long) {
        _uiState.update { it.copy(dateTime = dateTime, isDirty = true) }
    }

    fun onNotesChange(notes: String) {
        _uiState.update { it.copy(notes = notes, isDirty = true) }
    }

    fun onStatusChange(status: InteractionStatus) {
        _uiState.update { it.copy(status = status, isDirty = true) }
    }

    fun saveInteraction() {
        // The state is read once before launching, so edits made while the save runs are not
        // written in this call.
        val state = _uiState.value
        
        // Validate
        if (state.selectedClientId == null) {
            _uiState.update { 
                it.copy(validationError = InteractionValidationError.NO_CLIENT_SELECTED) 
            }
            // Returns without launching, so isSaving never turns on for a failed check.
            return
        }
        
        viewModelScope.launch {
            _uiState.update { it.copy(isSaving = true, errorMessage = null) }
            
            try {
                // Edit mode keeps the route id, and add mode creates a new random UUID string.
                val id = state.interactionId ?: UUID.randomUUID().toString()
                // Trimmed notes are stored, so "  hi " becomes "hi" and "   " becomes null.
                val interaction = (originalInteraction ?: Interaction(id = id, clientId = state.selectedClientId, type = state.type)).copy(
                    id = id,
                    clientId = state.selectedClientId,
                    type = state.type,
                    dateTime = state.dateTime,
                    notes = state.notes.trim().ifBlank { null },
                    status = state.status,
                    notifications = state.notifications
                )
                
                // The mode is picked by the route id, not by whether the load succeeded; if
                // originalInteraction is null, a newly built Interaction is passed to update.
                if (state.interactionId != null) {
                    interactionRepository.updateInteraction(interaction)
                } else {
                    interactionRepository.insertInteraction(interaction)
                }
                
                // saveSuccess stays true until resetSaveSuccess is called.
                _uiState.update {
                    it.copy(
                        isSaving = false,
                        saveSuccess = true,
                        isDirty = false
                    )
                }
            } catch (e: Exception) {
                // This falls back to a fixed text when the exception has no message, whereas the
                // load path stores e.message as it is.
                _uiState.update {
                    it.copy(
                        isSaving = false,
                        errorMessage = e.message ?: "Failed to save interaction"
                    )
                }
            }
        }
    }

    fun clearError() {
        _uiState.update { it.copy(errorMessage = null) }
    }

    /**
     * Sets the flag back to false, so a later save must set it true again before success shows.
     */
    fun resetSaveSuccess() {
        _uiState.update { it.copy(saveSuccess = false) }
    }
}
