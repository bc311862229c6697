/*
 * Backs the add/edit client form by holding every field in one AddEditClientUiState exposed as a
 * StateFlow; each change handler copies that state with the new value and marks it dirty. When a
 * clientId argument is present, the client is loaded from ClientRepository and its JSON-encoded
 * type, address and contact-person columns are parsed into lists. saveClient validates the form,
 * trims the fields, re-encodes those lists and then inserts or updates the row. After a new client
 * is saved, the state raises showAddToContactsDialog, and the client and its named contact persons
 * can be written to the device Contacts provider as ContactPreview entries, one batch each, on the
 * IO dispatcher.
 */
package com.calvania.app.ui.viewmodels

import android.content.ContentProviderOperation
import android.content.Context
import android.provider.ContactsContract
import android.util.Patterns
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvania.app.data.entities.Client
import com.calvania.app.data.repository.ClientRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class AddEditClientViewModel @Inject constructor(
    private val repository: ClientRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Navigation argument; null means the screen adds a new client, non-null means it edits the
     * stored client with that id.
     */
    private val clientId: String? = savedStateHandle["clientId"]

    /**
     * The id is copied into the state so that saveClient can later choose between insert and
     * update from the state alone.
     */
    private val _uiState = MutableStateFlow(AddEditClientUiState(clientId = clientId))
    val uiState: StateFlow<AddEditClientUiState> = _uiState.asStateFlow()

    init {
        // Client types load in both modes; the stored client is loaded only when editing.
        loadClientTypes()
        if (clientId != null) {
            loadClient(clientId)
        }
    }

    private fun loadClientTypes() {
        viewModelScope.launch {
            // Collection runs for the life of viewModelScope, so each new emission from the
            // repository replaces clientTypes without touching the fields being edited.
            repository.getAllClientTypes().collect { types ->
                _uiState.update { it.copy(clientTypes = types) }
            }
        }
    }

    private fun loadClient(id: String) {
        viewModelScope.launch {
            // The flag stays true until one of the three branches below clears it: found, not
            // found, or exception.
            _uiState.update { it.copy(isLoading = true) }
            try {
                val client = repository.getClientById(id)
                if (client != null) {
                    // Type ids and both lists are stored as JSON strings; a null, blank or
                    // malformed column yields an empty list instead of an error.
                    val selectedTypes = parseJsonStringArray(client.clientTypes)
                    val contactPersons = parseContactPersons(client.contactPersons)
                    val addresses = parseAddresses(client.addresses)

                    // Null columns become empty strings, and missing types default to "mobile" for
                    // phones and "personal" for emails. The extra phone and email rows are
                    // revealed only when they hold a value, and isDirty is false because loaded
                    // values are not user edits.
                    _uiState.update {
                        it.copy(
                            name = client.name,
                            phone = client.phone ?: "",
                            phoneType = client.phoneType ?: "mobile",
                            phone2 = client.phone2 ?: "",
                            phone2Type = client.phone2Type ?: "mobile",
                            phone3 = client.phone3 ?: "",
                            phone3Type = client.phone3Type ?: "mobile",
                            email = client.email ?: "",
                            emailType = client.emailType ?: "personal",
                            email2 = client.email2 ?: "",
                            email2Type = client.email2Type ?: "personal",
                            email3 = client.email3 ?: "",
                            email3Type = client.email3Type ?: "personal",
                            company = client.company ?: "",
                            address = client.address ?: "",
                            latitude = client.latitude,
                            longitude = client.longitude,
                            notes = client.notes ?: "",
                            photoPath = client.photoPath,
                            selectedClientTypes = selectedTypes,
                            primaryTypeId = client.primaryTypeId,
                            website = client.website ?: "",
                            facebook = client.facebook ?: "",
                            instagram = client.instagram ?: "",
                            linkedin = client.linkedin ?: "",
                            addresses = addresses,
                            contactPersons = contactPersons,
                            locationNotes = client.locationNotes ?: "",
                            isFavorite = client.isFavorite,
                            showPhone2 = !client.phone2.isNullOrBlank(),
                            showPhone3 = !client.phone3.isNullOrBlank(),
                            showEmail2 = !client.email2.isNullOrBlank(),
                            showEmail3 = !client.email3.isNullOrBlank(),
                            isLoading = false,
                            isDirty = false
                        )
                    }
                } else {
                    _uiState.update {
                        // The state keeps its defaults, so the form stays empty and the screen
                        // shows this message.
                        it.copy(isLoading = false, errorMessage = "Client not found")
                    }
                }
            } catch (e: Exception) {
                _uiState.update {
                    // The message may be null here, and then errorMessage carries no text.
                    it.copy(isLoading = false, errorMessage = e.message)
                }
            }
        }
    }

    // --- Basic Field Updates ---
    fun onNameChange(name: String) {
        // The name, phone and email handlers clear validationError because those are the fields
        // saveClient checks; the other handlers leave any shown error in place.
        _uiState.update { it.copy(name = name, isDirty = true, validationError = null) }
    }

    fun onPhoneChange(phone: String) {
        _uiState.update { it.copy(phone = phone, isDirty = true, validationError = null) }
    }

    fun onPhoneTypeChange(type: String) {
        // Type selectors mark the form dirty but do not clear validationError, since a type is
        // never validated.
        _uiState.update { it.copy(phoneType = type, isDirty = true) }
    }

    fun onPhone2Change(phone: String) {
        _uiState.update { it.copy(phone2 = phone, isDirty = true) }
    }

    fun onPhone2TypeChange(type: String) {
        _uiState.update { it.copy(phone2Type = type, isDirty = true) }
    }

    fun onPhone3Change(phone: String) {
        _uiState.update { it.copy(phone3 = phone, isDirty = true) }
    }

    fun onPhone3TypeChange(type: String) {
        _uiState.update { it.copy(phone3Type = type, isDirty = true) }
    }

    fun onEmailChange(email: String) {
        _uiState.update { it.copy(email = email, isDirty = true, validationError = null) }
    }

    fun onEmailTypeChange(type: String) {
        _uiState.update { it.copy(emailType = type, isDirty = true) }
    }

    fun onEmail2Change(email: String) {
        _uiState.update { it.copy(email2 = email, isDirty = true) }
    }

    fun onEmail2TypeChange(type: String) {
        _uiState.update { it.copy(email2Type = type, isDirty = true) }
    }

    fun onEmail3Change(email: String) {
        _uiState.update { it.copy(email3 = email, isDirty = true) }
    }

    fun onEmail3TypeChange(type: String) {
        _uiState.update { it.copy(email3Type = type, isDirty = true) }
    }

    fun onCompanyChange(company: String) {
        _uiState.update { it.copy(company = company, isDirty = true) }
    }

    fun onAddressChange(address: String) {
        _uiState.update { it.copy(address = address, isDirty = true) }
    }

    fun onNotesChange(notes: String) {
        _uiState.update { it.copy(notes = notes, isDirty = true) }
    }

    fun onWebsiteChange(website: String) {
        _uiState.update { it.copy(website = website, isDirty = true) }
    }

    fun onFacebookChange(facebook: String) {
        _uiState.update { it.copy(facebook = facebook, isDirty = true) }
    }

    fun onInstagramChange(instagram: String) {
        _uiState.update { it.copy(instagram = instagram, isDirty = true) }
    }

    fun onLinkedinChange(linkedin: String) {
        _uiState.update { it.copy(linkedin = linkedin, isDirty = true) }
    }

    fun onLocationNotesChange(notes: String) {
        _uiState.update { it.copy(locationNotes = notes, isDirty = true) }
    }

    fun toggleShowPhone2() {
        // Only sets the flag to true and leaves isDirty unchanged, because revealing a row changes
        // no stored data; loadClient sets the same flag when phone2 is non-blank.
        _uiState.update { it.copy(showPhone2 = true) }
    }

    fun toggleShowPhone3() {
        _uiState.update { it.copy(showPhone3 = true) }
    }

    fun toggleShowEmail2() {
        _uiState.update { it.copy(showEmail2 = true) }
    }

    fun toggleShowEmail3() {
        _uiState.update { it.copy(showEmail3 = true) }
    }

    // --- Client Type Management ---
    fun onClientTypeToggled(typeId: String) {
        // Keeps primaryTypeId pointing at a selected type. For example, with selection [a, b] and
        // primary a, toggling a gives [b] with primary b; removing the last type gives primary
        // null; adding c while primary is null makes c the primary.
        _uiState.update { state ->
            val currentTypes = state.selectedClientTypes.toMutableList()
            if (typeId in currentTypes) {
                currentTypes.remove(typeId)
                val newPrimary = if (state.primaryTypeId == typeId) {
                    currentTypes.firstOrNull()
                } else {
                    state.primaryTypeId
                }
                // The remove branch shown above runs when the id is already selected; otherwise
                // the id is appended.
                state.copy(selectedClientTypes = currentTypes, primaryTypeId = newPrimary, isDirty = true)
            } else {
                currentTypes.add(typeId)
                // An existing primary is kept, so only the first type added to an empty selection
                // becomes primary automatically.
                val newPrimary = state.primaryTypeId ?: typeId
                state.copy(selectedClientTypes = currentTypes, primaryTypeId = newPrimary, isDirty = true)
            }
        }
    }

    fun onPrimaryTypeSelected(typeId: String) {
        // Sets the primary as given without changing selectedClientTypes.
        _uiState.update { it.copy(primaryTypeId = typeId, isDirty = true) }
    }

    fun showClientTypesDialog() {
    }

    // --- Favorites ---
    fun onFavoriteToggle() {
        // Flips the current value inside update, so two quick calls cancel out rather than both
        // reading the same old value.
        _uiState.update { it.copy(isFavorite = !it.isFavorite, isDirty = true) }
    }

    // --- Location ---
    fun onLocationSelected(latitude: Double, longitude: Double) {
        _uiState.update {
            it.copy(latitude = latitude, longitude = longitude, isDirty = true)
        }
    }

    fun onLocationCleared() {
        _uiState.update {
            // Both coordinates are cleared together, so the state never keeps only one half of a
            // location.
            it.copy(latitude = null, longitude = null, isDirty = true)
        }
    }

    // --- Photo ---
    fun onPhotoSelected(photoPath: String) {
        // Stores the path as given; saveClient passes it straight into the Client.
        _uiState.update { it.copy(photoPath = photoPath, isDirty = true) }
    }

    // --- Contact Persons Management ---
    fun addContactPerson() {
        // Appends a blank entry for the form to fill. Entries with a blank name and a blank phone
        // are dropped when saveClient serializes the list.
        _uiState.update { state ->
            state.copy(
                contactPersons = state.contactPersons + ContactPersonItem(),
                isDirty = true
            )
        }
    }

    /**
     * Removes by position, so [A, B, C] with index 1 becomes [A, C]. An out-of-range index matches
     * nothing, which leaves the list unchanged but still marks the form dirty.
     */
    fun removeContactPerson(index: Int) {
        _uiState.update { state ->
            state.copy(
                contactPersons = state.contactPersons.filterIndexed { i, _ -> i != index },
                isDirty = true
            )
        }
    }

    fun updateContactPerson(index: Int, person: ContactPersonItem) {
        _uiState.update { state ->
            val updated = state.contactPersons.toMutableList()
            // An index outside the list is ignored, but the copy below still sets isDirty.
            if (index in updated.indices) {
                updated[index] = person
            }
            state.copy(contactPersons = updated, isDirty = true)
        }
    }

    // --- Addresses Management ---
    fun addAddress() {
        // Appends a blank address; addresses whose value is blank are dropped by
        // serializeAddresses on save.
        _uiState.update { state ->
            state.copy(
                addresses = state.addresses + AddressItem(),
                isDirty = true
            )
        }
    }

    /**
     * Same positional removal as removeContactPerson, including the dirty flag on an out-of-range
     * index.
     */
    fun removeAddress(index: Int) {
        _uiState.update { state ->
            state.copy(
                addresses = state.addresses.filterIndexed { i, _ -> i != index },
                isDirty = true
            )
        }
    }

    fun updateAddress(index: Int, address: AddressItem) {
        _uiState.update { state ->
            val updated = state.addresses.toMutableList()
            // Out-of-range indices leave the list unchanged, as in updateContactPerson.
            if (index in updated.indices) {
                updated[index] = address
            }
            state.copy(addresses = updated, isDirty = true)
        }
    }

    // --- Save Client ---
    fun saveClient() {
        // Validation and the Client built below both use this snapshot, so later edits made while
        // the save runs are not included in it.
        val state = _uiState.value

        // Validate
        if (state.name.isBlank() && state.company.isBlank()) {
            _uiState.update { it.copy(validationError = ValidationError.EMPTY_NAME) }
            return
        }

        // Only the first email and the first phone are validated; the second and third slots are
        // saved as typed.
        if (state.email.isNotBlank() && !isValidEmail(state.email)) {
            _uiState.update { it.copy(validationError = ValidationError.INVALID_EMAIL) }
            return
        }

        if (state.phone.isNotBlank() && !isValidPhone(state.phone)) {
            _uiState.update { it.copy(validationError = ValidationError.INVALID_PHONE) }
            return
        }

        viewModelScope.launch {
            // errorMessage is cleared so that a message from an earlier failed attempt does not
            // remain after this one.
            _uiState.update { it.copy(isSaving = true, errorMessage = null) }
            try {
                val isNew = state.clientId == null
                // When the name is blank, the company becomes the stored name, so a company-only
                // client is still listed under a name.
                val name = if (state.name.isNotBlank()) state.name else state.company

                // Each text field is trimmed and stored as null when blank. A type is stored only
                // when its value is non-blank, so an empty phone slot saves neither number nor
                // type. A new client gets a random UUID as its id.
                val client = Client(
                    id = state.clientId ?: UUID.randomUUID().toString(),
                    name = name.trim(),
                    phone = state.phone.trim().takeIf { it.isNotBlank() },
                    phoneType = state.phone.takeIf { it.isNotBlank() }?.let { state.phoneType },
                    phone2 = state.phone2.trim().takeIf { it.isNotBlank() },
                    phone2Type = state.phone2.takeIf { it.isNotBlank() }?.let { state.phone2Type },
                    phone3 = state.phone3.trim().takeIf { it.isNotBlank() },
                    phone3Type = state.phone3.takeIf { it.isNotBlank() }?.let { state.phone3Type },
                    email = state.email.trim().takeIf { it.isNotBlank() },
                    emailType = state.email.takeIf { it.isNotBlank() }?.let { state.emailType },
                    email2 = state.email2.trim().takeIf { it.isNotBlank() },
                    email2Type = state.email2.takeIf { it.isNotBlank() }?.let { state.email2Type },
                    email3 = state.email3.trim().takeIf { it.isNotBlank() },
                    email3Type = state.email3.takeIf { it.isNotBlank() }?.let { state.email3Type },
                    company = state.company.trim().takeIf { it.isNotBlank() },
                    address = state.address.trim().takeIf { it.isNotBlank() },
                    latitude = state.latitude,
                    longitude = state.longitude,
                    notes = state.notes.trim().takeIf { it.isNotBlank() },
                    photoPath = state.photoPath,
                    clientTypes = serializeStringList(state.selectedClientTypes),
                    primaryTypeId = state.primaryTypeId,
                    website = state.website.trim().takeIf { it.isNotBlank() },
                    facebook = state.facebook.trim().takeIf { it.isNotBlank() },
                    instagram = state.instagram.trim().takeIf { it.isNotBlank() },
                    linkedin = state.linkedin.trim().takeIf { it.isNotBlank() },
                    addresses = serializeAddresses(state.addresses),
                    contactPersons = serializeContactPersons(state.contactPersons),
                    locationNotes = state.locationNotes.trim().takeIf { it.isNotBlank() },
                    isFavorite = state.isFavorite
                )

                if (isNew) {
                    // saveSuccess is not set yet for a new client; it becomes true only when the
                    // contacts dialog is dismissed or the contacts write succeeds.
                    repository.insertClient(client)
                    // New clients get the offer to add them to the device contacts
                    _uiState.update {
                        it.copy(
                            isSaving = false,
                            isDirty = false,
                            showAddToContactsDialog = true,
                            lastSavedClientName = name
                        )
                    }
                } else {
                    // Fields the form does not show keep their stored values.
                    val original = repository.getClientById(client.id)
                    repository.updateClient(
                        original?.let {
                            client.copy(tags = it.tags, customFields = it.customFields, isArchived = it.isArchived, createdAt = it.createdAt)
                        } ?: client
                    )
                    _uiState.update {
                        it.copy(
                            isSaving = false,
                            isDirty = false,
                            saveSuccess = true
                        )
                    }
                }
            } catch (e: Exception) {
                _uiState.update {
                    // The fallback text covers exceptions that carry no message.
                    it.copy(isSaving = false, errorMessage = e.message ?: "Failed to save client")
                }
            }
        }
    }

    // --- Contact Preview ---
    fun generateContactPreviews() {
        // Builds the same preview list as generatePreviewList, then stores it and opens the
        // preview; addClientToContacts reuses this stored list.
        val state = _uiState.value
        val previews = mutableListOf<ContactPreview>()

        // Preview for the main client
        val clientName = if (state.name.isNotBlank()) state.name else state.company
        // Each entry is a value and its type name, in slot order; values are not trimmed here,
        // unlike in saveClient.
        val phones = mutableListOf<Pair<String, String>>()
        if (state.phone.isNotBlank()) phones.add(state.phone to state.phoneType)
        if (state.phone2.isNotBlank()) phones.add(state.phone2 to state.phone2Type)
        if (state.phone3.isNotBlank()) phones.add(state.phone3 to state.phone3Type)

        val emails = mutableListOf<Pair<String, String>>()
        if (state.email.isNotBlank()) emails.add(state.email to state.emailType)
        if (state.email2.isNotBlank()) emails.add(state.email2 to state.email2Type)
        if (state.email3.isNotBlank()) emails.add(state.email3 to state.email3Type)

        previews.add(
            ContactPreview(
                displayName = clientName,
                company = state.company,
                phones = phones,
                emails = emails,
                address = state.address,
                notes = state.notes,
                website = state.website
            )
        )

        // Contact persons are prefixed with the company when there is one
        val personPrefix = if (state.company.isNotBlank()) state.company else clientName

        // Preview for each contact person
        for (cp in state.contactPersons) {
            // Persons without a name get no contact, even if saveClient would keep them for having
            // a phone.
            if (cp.name.isNotBlank()) {
                val cpPhones = mutableListOf<Pair<String, String>>()
                // Contact-person phone and email are always typed "work", which addPhoneOp and
                // addEmailOp map to the work constants.
                if (cp.phone.isNotBlank()) cpPhones.add(cp.phone to "work")
                val cpEmails = mutableListOf<Pair<String, String>>()
                if (cp.email.isNotBlank()) cpEmails.add(cp.email to "work")
                previews.add(
                    ContactPreview(
                        displayName = "$personPrefix - ${cp.name}",
                        company = state.company,
                        phones = cpPhones,
                        emails = cpEmails,
                        notes = if (cp.position.isNotBlank()) "Position: ${cp.position}" else ""
                    )
                )
            }
        }

        _uiState.update {
            // Replaces any earlier preview list entirely.
            it.copy(contactPreviews = previews, showContactPreview = true)
        }
    }

    fun dismissContactPreview() {
        // Hides the preview but keeps contactPreviews, so a later addClientToContacts still uses
        // the list.
        _uiState.update { it.copy(showContactPreview = false) }
    }

    fun dismissAddToContactsDialog() {
        // Declining the offer still completes the save flow by setting saveSuccess.
        _uiState.update { it.copy(saveSuccess = true, showAddToContactsDialog = false) }
    }

    /**
     * Adds the client (and contact persons) to the device's Contacts app.
     * Uses the last generated previews or generates fresh ones.
     */
    fun addClientToContacts(context: Context) {
        val state = _uiState.value
        // Uses the list stored by generateContactPreviews when there is one; otherwise builds one
        // from the current state without storing it.
        val previews = if (state.contactPreviews.isEmpty()) {
            // Generate previews on the fly
            generatePreviewList(state)
        } else {
            state.contactPreviews
        }

        // Any exception from the provider, including a missing contacts-write permission, lands in
        // the catch and leaves both dialogs open.
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // Provider writes are blocking, so they run off the main thread; the state
                    // updates below resume in viewModelScope.
                    addClientToContactsOnIo(context, previews)
                }
                // Success also closes both dialogs and sets saveSuccess, ending the new-client
                // flow.
                _uiState.update {
                    it.copy(
                        saveSuccess = true,
                        showAddToContactsDialog = false,
                        showContactPreview = false
                    )
                }
            } catch (e: Exception) {
                _uiState.update {
                    // Each preview is its own batch, so contacts written before the failing one
                    // remain in the device Contacts.
                    it.copy(errorMessage = "Failed to add to contacts: ${e.message}")
                }
            }
        }
    }

    /**
     * Returns the main client preview followed by one preview per named contact person, with no
     * change to the UI state.
     */
    private fun generatePreviewList(state: AddEditClientUiState): List<ContactPreview> {
        val previews = mutableListOf<ContactPreview>()
        val clientName = if (state.name.isNotBlank()) state.name else state.company

        val phones = mutableListOf<Pair<String, String>>()
        if (state.phone.isNotBlank()) phones.add(state.phone to state.phoneType)
        if (state.phone2.isNotBlank()) phones.add(state.phone2 to state.phone2Type)
        if (state.phone3.isNotBlank()) phones.add(state.phone3 to state.phone3Type)

        val emails = mutableListOf<Pair<String, String>>()
        if (state.email.isNotBlank()) emails.add(state.email to state.emailType)
        if (state.email2.isNotBlank()) emails.add(state.email2 to state.email2Type)
        if (state.email3.isNotBlank()) emails.add(state.email3 to state.email3Type)

        previews.add(
            ContactPreview(
                displayName = clientName,
                company = state.company,
                phones = phones,
                emails = emails,
                address = state.address,
                notes = state.notes,
                website = state.website
            )
        )

        // Contact persons are prefixed with the company when there is one
        val personPrefix = if (state.company.isNotBlank()) state.company else clientName

        for (cp in state.contactPersons) {
            if (cp.name.isNotBlank()) {
                // Same "work" typing as generateContactPreviews, built as immutable lists.
                val cpPhones = if (cp.phone.isNotBlank()) listOf(cp.phone to "work") else emptyList()
                val cpEmails = if (cp.email.isNotBlank()) listOf(cp.email to "work") else emptyList()
                previews.add(
                    ContactPreview(
                        displayName = "$personPrefix - ${cp.name}",
                        company = state.company,
                        phones = cpPhones,
                        emails = cpEmails,
                        notes = if (cp.position.isNotBlank()) "Position: ${cp.position}" else ""
                    )
                )
            }
        }
        // The list always has at least one entry, the main client, even when its name, phones and
        // emails are all blank.
        return previews
    }

    /**
     * Runs on IO dispatcher. Inserts contacts into the device's Contacts app
     * via ContentResolver ContactsContract API.
     */
    private fun addClientToContactsOnIo(
        context: Context,
        previews: List<ContactPreview>
    ) {
        // Each preview becomes one atomic batch. Back reference 0 resolves to the id of the raw
        // contact inserted first in the same batch, so that insert must stay at index 0.
        for (preview in previews) {
            // One batch per contact; the raw contact is always operation 0
            val operations = ArrayList<ContentProviderOperation>()

            // Start a new raw contact entry
            operations.add(
                ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .build()
            )

            // Display name
            operations.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, preview.displayName)
                    .build()
            )

            // Phone numbers
            for ((number, type) in preview.phones) {
                // addPhoneOp skips blank numbers, so an empty pair adds no row.
                addPhoneOp(operations, number, type)
            }

            // Emails
            for ((address, type) in preview.emails) {
                addEmailOp(operations, address, type)
            }

            // Organization (company)
            if (preview.company.isNotBlank()) {
                // Company rows, address, website and notes are added only when non-blank, so a
                // contact-person preview without a company gets just a name, phones, emails and
                // notes.
                operations.add(
                    ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, preview.company)
                        .build()
                )
            }

            // Address
            if (preview.address.isNotBlank()) {
                // The whole address goes into FORMATTED_ADDRESS as one string, without being split
                // into street, city and other parts.
                operations.add(
                    ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, preview.address)
                        .build()
                )
            }

            // Website
            if (preview.website.isNotBlank()) {
                // Website rows are always typed as other.
                operations.add(
                    ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Website.URL, preview.website)
                        .withValue(ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.TYPE_OTHER)
                        .build()
                )
            }

            // Notes
            if (preview.notes.isNotBlank()) {
                // For contact persons, this carries the "Position: …" text built in the preview.
                operations.add(
                    ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Note.NOTE, preview.notes)
                        .build()
                )
            }

            // Throws on provider failure, which aborts the remaining previews and reaches the
            // catch in addClientToContacts.
            context.contentResolver.applyBatch(ContactsContract.AUTHORITY, operations)
        }
    }

    private fun addPhoneOp(
        operations: ArrayList<ContentProviderOperation>,
        number: String,
        type: String
    ) {
        if (number.isBlank()) return
        // Matching ignores case, so "Mobile" maps to TYPE_MOBILE; any unknown type maps to
        // TYPE_OTHER.
        val typeInt = when (type.lowercase()) {
            "home" -> ContactsContract.CommonDataKinds.Phone.TYPE_HOME
            "work" -> ContactsContract.CommonDataKinds.Phone.TYPE_WORK
            "mobile" -> ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
            else -> ContactsContract.CommonDataKinds.Phone.TYPE_OTHER
        }
        operations.add(
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, typeInt)
                .build()
        )
    }

    private fun addEmailOp(
        operations: ArrayList<ContentProviderOperation>,
        email: String,
        type: String
    ) {
        if (email.isBlank()) return
        // The form's "personal" maps to TYPE_HOME, since the Email kind has no personal constant;
        // unknown types map to TYPE_OTHER.
        val typeInt = when (type.lowercase()) {
            "personal" -> ContactsContract.CommonDataKinds.Email.TYPE_HOME
            "work" -> ContactsContract.CommonDataKinds.Email.TYPE_WORK
            else -> ContactsContract.CommonDataKinds.Email.TYPE_OTHER
        }
        operations.add(
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, email)
                .withValue(ContactsContract.CommonDataKinds.Email.TYPE, typeInt)
                .build()
        )
    }

    // --- Error Handling ---
    fun clearError() {
        // Set by load, save and contacts failures; clearing it lets the next error be shown again.
        _uiState.update { it.copy(errorMessage = null) }
    }

    fun resetSaveSuccess() {
        // saveSuccess is set by an update save, by dismissAddToContactsDialog and by
        // addClientToContacts; this resets it to false.
        _uiState.update { it.copy(saveSuccess = false) }
    }

    // --- Helpers ---
    private fun isValidEmail(email: String): Boolean {
        // matches() requires the whole string to fit the platform email pattern, so trailing
        // spaces fail validation.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun isValidPhone(phone: String): Boolean {
        // Counts digits anywhere and ignores other characters; "+1 (555) 12" has six digits and
        // passes, while "12-34" has four and fails.
        val digits = phone.count { it.isDigit() }
        return digits >= 6
    }

    private fun parseJsonStringArray(json: String?): List<String> {
        // A null, blank or unparsable column gives an empty selection.
        if (json.isNullOrBlank()) return emptyList()
        return try {
            val arr = org.json.JSONArray(json)
            (0 until arr.length()).map { arr.getString(it) }
        } catch (_: Exception) {
            emptyList()
        }
    }

    private fun serializeStringList(list: List<String>): String? {
        // An empty selection is stored as null rather than "[]", matching what
        // parseJsonStringArray treats as empty.
        if (list.isEmpty()) return null
        val arr = org.json.JSONArray(list)
        return arr.toString()
    }

    private fun parseContactPersons(json: String?): List<ContactPersonItem> {
        // Missing keys become empty strings. If any element is not an object, the exception is
        // caught and the whole list comes back empty.
        if (json.isNullOrBlank()) return emptyList()
        return try {
            val arr = org.json.JSONArray(json)
            (0 until arr.length()).map { i ->
                val obj = arr.getJSONObject(i)
                ContactPersonItem(
                    name = obj.optString("name", ""),
                    position = obj.optString("position", ""),
                    phone = obj.optString("phone", ""),
                    email = obj.optString("email", "")
                )
            }
        } catch (_: Exception) {
            emptyList()
        }
    }

    private fun serializeContactPersons(list: List<ContactPersonItem>): String? {
        // A person is kept when either the name or the phone is filled; one with only an email or
        // position is dropped, and an empty result is stored as null.
        val nonBlank = list.filter { it.name.isNotBlank() || it.phone.isNotBlank() }
        if (nonBlank.isEmpty()) return null
        val arr = org.json.JSONArray()
        for (cp in nonBlank) {
            val obj = org.json.JSONObject()
            obj.put("name", cp.name)
            obj.put("position", cp.position)
            obj.put("phone", cp.phone)
            obj.put("email", cp.email)
            arr.put(obj)
        }
        return arr.toString()
    }

    private fun parseAddresses(json: String?): List<AddressItem> {
        // The type defaults to "home"; lat and lng are null when absent or JSON null, and any
        // malformed element empties the whole list.
        if (json.isNullOrBlank()) return emptyList()
        return try {
            val arr = org.json.JSONArray(json)
            (0 until arr.length()).map { i ->
                val obj = arr.getJSONObject(i)
                AddressItem(
                    label = obj.optString("label", ""),
                    value = obj.optString("value", ""),
                    type = obj.optString("type", "home"),
                    lat = if (obj.has("lat") && !obj.isNull("lat")) obj.getDouble("lat") else null,
                    lng = if (obj.has("lng") && !obj.isNull("lng")) obj.getDouble("lng") else null,
                    notes = obj.optString("notes", "")
                )
            }
        } catch (_: Exception) {
            emptyList()
        }
    }

    private fun serializeAddresses(list: List<AddressItem>): String? {
        // Only addresses with a value are kept. label and type are always written, while lat, lng
        // and notes are omitted when null or blank, which parseAddresses reads back as null and
        // "".
        val nonBlank = list.filter { it.value.isNotBlank() }
        if (nonBlank.isEmpty()) return null
        val arr = org.json.JSONArray()
        for (addr in nonBlank) {
            val obj = org.json.JSONObject()
            obj.put("label", addr.label)
            obj.put("value", addr.value)
            obj.put("type", addr.type)
            if (addr.lat != null) obj.put("lat", addr.lat)
            if (addr.lng != null) obj.put("lng", addr.lng)
            if (addr.notes.isNotBlank()) obj.put("notes", addr.notes)
            arr.put(obj)
        }
        return arr.toString()
    }
}
