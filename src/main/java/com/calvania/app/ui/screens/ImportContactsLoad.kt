/*
 * Stores loaded phone contacts and preselects all of them by id, with duplicate ids collapsing in
 * the set. It clears the loading flag last.
 */
package com.calvania.app.ui.screens

import androidx.compose.runtime.MutableState

suspend fun importContactsLoad(
    loadedContacts: List<PhoneContact>,
    contacts: MutableState<List<PhoneContact>>,
    selectedContacts: MutableState<Set<String>>,
    isLoading: MutableState<Boolean>
) {
    contacts.value = loadedContacts
    selectedContacts.value = loadedContacts.map { it.id }.toSet()
    isLoading.value = false
}
