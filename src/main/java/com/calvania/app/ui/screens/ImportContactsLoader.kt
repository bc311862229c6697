/*
 * Reads the device contacts that have a display name, sorted by name, and passes them to the
 * screen's state. Each contact row starts three more queries by contact id, for phone, email and
 * organization, and keeps only the first row of each. The finished list goes to importContactsLoad
 * on the main dispatcher, and any exception goes to importContactsError there instead. The queries
 * themselves run on whatever dispatcher the caller uses.
 */
package com.calvania.app.ui.screens

import android.content.Context
import android.database.Cursor
import android.provider.ContactsContract
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadContacts(
    context: Context,
    contacts: MutableState<List<PhoneContact>>,
    selectedContacts: MutableState<Set<String>>,
    isLoading: MutableState<Boolean>
) {
    try {
        val contactsList = mutableListOf<PhoneContact>()
        
        val cursor: Cursor? = context.contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            null,
            null,
            null,
            ContactsContract.Contacts.DISPLAY_NAME + " ASC"
        )
        
        // use closes the cursor even when a read throws. A null cursor leaves the list empty, and
        // that empty list is still passed on.
        cursor?.use { c ->
            val idIndex = c.getColumnIndex(ContactsContract.Contacts._ID)
            val nameIndex = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
            
            while (c.moveToNext()) {
                val id = c.getString(idIndex)
                val name = c.getString(nameIndex)
                
                // Rows without a display name are skipped before any detail query runs for them.
                if (name != null) {
                    var phoneNumber: String? = null
                    var email: String? = null
                    var company: String? = null
                    
                    // Only the first phone row is read, so for a contact with several numbers the
                    // one kept depends on the provider's unspecified order.
                    val phoneCursor = context.contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        "contact_id = ?",
                        arrayOf(id),
                        null
                    )
                    phoneCursor?.use { pc ->
                        if (pc.moveToFirst()) {
                            phoneNumber = pc.getString(pc.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        }
                    }
                    
                    val emailCursor = context.contentResolver.query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        null,
                        "contact_id = ?",
                        arrayOf(id),
                        null
                    )
                    emailCursor?.use { ec ->
                        if (ec.moveToFirst()) {
                            email = ec.getString(ec.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS))
                        }
                    }
                    
                    // Organization rows sit in the generic data table, so the mimetype filter
                    // selects them, and DATA1 there holds the company name.
                    val orgCursor = context.contentResolver.query(
                        ContactsContract.Data.CONTENT_URI,
                        null,
                        "contact_id = ? AND mimetype = ?",
                        arrayOf(id, "vnd.android.cursor.item/organization"),
                        null
                    )
                    orgCursor?.use { oc ->
                        if (oc.moveToFirst()) {
                            company = oc.getString(oc.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA1))
                        }
                    }
                    
                    // Any detail whose query found no row stays null.
                    contactsList.add(PhoneContact(
                        id = id,
                        name = name,
                        phone = phoneNumber,
                        email = email,
                        company = company
                    ))
                }
            }
        }
        
        withContext(Dispatchers.Main) {
            importContactsLoad(contactsList, contacts, selectedContacts, isLoading)
        }
        
    } catch (e: Exception) {
        // A failure partway through drops the contacts gathered so far instead of passing on a
        // partial list.
        withContext(Dispatchers.Main) {
            importContactsError(context, e, isLoading)
        }
    }
}
