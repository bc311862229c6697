package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.InteractionStatus
import com.calvania.app.data.entities.InteractionType

/**
 * UI state for adding or editing an interaction.
 */
data class AddEditInteractionUiState(
    // Form fields; interactionId is null when adding a new interaction
    val interactionId: String? = null,
    val type: InteractionType = InteractionType.CHECKIN,
    val selectedClientId: String? = null,
    val dateTime: Long = System.currentTimeMillis(),
    val notes: String = "",
    val status: InteractionStatus = InteractionStatus.PENDING,
    val notifications: String? = null,
    
    // UI state
    val clients: List<Client> = emptyList(),
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val errorMessage: String? = null,
    val validationError: InteractionValidationError? = null,
    val saveSuccess: Boolean = false,
    val isDirty: Boolean = false
)
