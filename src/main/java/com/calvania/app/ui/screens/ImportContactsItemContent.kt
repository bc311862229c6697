/*
 * Draws one row of the contact import list and toggles that contact's selection on click. The
 * click handler reads the shared selected set at click time, adds or removes the contact's id,
 * then recomputes allSelected.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class ImportContactsItemContent(
    private val items: List<PhoneContact>,
    private val selectedContacts: MutableState<Set<String>>,
    private val contacts: MutableState<List<PhoneContact>>,
    private val allSelected: MutableState<Boolean>
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        val contact = items[index]
        val isSelected = selectedContacts.value.contains(contact.id)
        val onClick = {
            selectedContacts.value = if (selectedContacts.value.contains(contact.id)) {
                selectedContacts.value - contact.id
            } else {
                selectedContacts.value + contact.id
            }
            allSelected.value = selectedContacts.value.size == contacts.value.size
        }

        ContactItem(
            contact = contact,
            isSelected = isSelected,
            onClick = onClick
        )
    }
}
