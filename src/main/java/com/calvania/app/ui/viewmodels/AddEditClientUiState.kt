/*
 * Holds one immutable snapshot of the client add/edit form: the entered contact details, the
 * available and selected client types, and flags for loading, saving, errors, dialogs and which
 * extra phone and email slots are shown. Phone and email each have three fixed slots, and each
 * slot has a type string that defaults to mobile or personal. Because it is a data class, two
 * states with the same field values are equal, and copy() builds an updated snapshot with only the
 * named fields changed.
 */
package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.ClientType

/**
 * Calling it with no arguments gives an empty form. clientId, latitude, longitude, photoPath,
 * primaryTypeId, errorMessage and validationError are null, every list is empty and every Boolean
 * flag is false. All text fields except the six slot types are empty strings.
 */
data class AddEditClientUiState(
    val clientId: String? = null,
    val name: String = "",
    
    // Phone Fields (3 slots)
    val phone: String = "",
    val phoneType: String = "mobile",
    val phone2: String = "",
    val phone2Type: String = "mobile",
    val phone3: String = "",
    val phone3Type: String = "mobile",
    
    // Email Fields (3 slots)
    val email: String = "",
    val emailType: String = "personal",
    val email2: String = "",
    val email2Type: String = "personal",
    val email3: String = "",
    val email3Type: String = "personal",
    
    val company: String = "",
    val address: String = "",
    val latitude: Double? = null,
    val longitude: Double? = null,
    val notes: String = "",
    val photoPath: String? = null,
    val selectedClientTypes: List<String> = emptyList(), // Multi-select IDs
    val primaryTypeId: String? = null,
    
    val website: String = "",
    val facebook: String = "",
    val instagram: String = "",
    val linkedin: String = "",
    val addresses: List<AddressItem> = emptyList(),
    val contactPersons: List<ContactPersonItem> = emptyList(),
    val locationNotes: String = "",
    val isFavorite: Boolean = false,
    
    val clientTypes: List<ClientType> = emptyList(), // Available options
    
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val isDirty: Boolean = false,
    val errorMessage: String? = null,
    val validationError: ValidationError? = null,
    val saveSuccess: Boolean = false,
    val showAddToContactsDialog: Boolean = false,
    val showContactPreview: Boolean = false,
    val contactPreviews: List<ContactPreview> = emptyList(),
    val lastSavedClientName: String = "",
    
    // UI Visibility Toggles
    val showPhone2: Boolean = false,
    val showPhone3: Boolean = false,
    val showEmail2: Boolean = false,
    val showEmail3: Boolean = false
)
