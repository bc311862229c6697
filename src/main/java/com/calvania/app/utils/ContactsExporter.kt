/*
 * Exports one client into the device Contacts with a single batch. The batch first inserts a raw
 * contact with no account, then Data rows that each reference it by back-reference to operation 0.
 * The rows are the display name, up to three phones, up to three emails, and the company, address,
 * website and notes when they are non-blank. applyBatch sends everything in one call, and the
 * Boolean result only tells whether that call and the building before it threw.
 */
package com.calvania.app.utils

import android.content.ContentProviderOperation
import android.content.Context
import android.provider.ContactsContract
import com.calvania.app.data.entities.Client

/**
 * Writes a client into the device's Contacts (one raw contact with its Data rows), as
 * AddEditClientViewModel does for the contact previews. Needs WRITE_CONTACTS; blocking, call it off
 * the main thread.
 */
object ContactsExporter {

    /**
     * Returns false instead of throwing, so the caller cannot tell which step failed.
     */
    fun addClientToContacts(context: Context, client: Client): Boolean {
        return try {
            // The order matters: the raw contact must stay at index 0, because dataRow
            // back-references that index.
            val ops = ArrayList<ContentProviderOperation>()
            // The raw contact is operation 0; every Data row points back to it.
            ops.add(
                ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .build()
            )
            // The name row is added even when the name is blank.
            ops.add(
                dataRow(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, client.name)
                    .build()
            )
            // Null or blank numbers are skipped, and the rest are stored as given. Labels match
            // case-insensitively: "Work" gives TYPE_WORK, null gives TYPE_MOBILE, and an unknown
            // label such as "fax" gives TYPE_OTHER.
            listOf(
                client.phone to client.phoneType,
                client.phone2 to client.phone2Type,
                client.phone3 to client.phone3Type
            ).forEach { (number, type) ->
                if (!number.isNullOrBlank()) {
                    val typeInt = when (type?.lowercase()) {
                        "home" -> ContactsContract.CommonDataKinds.Phone.TYPE_HOME
                        "work" -> ContactsContract.CommonDataKinds.Phone.TYPE_WORK
                        "mobile", null -> ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                        else -> ContactsContract.CommonDataKinds.Phone.TYPE_OTHER
                    }
                    ops.add(
                        dataRow(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                            .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, typeInt)
                            .build()
                    )
                }
            }
            listOf(
                client.email to client.emailType,
                client.email2 to client.email2Type,
                client.email3 to client.email3Type
            ).forEach { (address, type) ->
                if (!address.isNullOrBlank()) {
                    // Email labels use their own mapping. "personal" or null gives TYPE_HOME, so a
                    // "home" label on an email becomes TYPE_OTHER.
                    val typeInt = when (type?.lowercase()) {
                        "personal", null -> ContactsContract.CommonDataKinds.Email.TYPE_HOME
                        "work" -> ContactsContract.CommonDataKinds.Email.TYPE_WORK
                        else -> ContactsContract.CommonDataKinds.Email.TYPE_OTHER
                    }
                    ops.add(
                        dataRow(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, address)
                            .withValue(ContactsContract.CommonDataKinds.Email.TYPE, typeInt)
                            .build()
                    )
                }
            }
            // Company, address, website and notes are optional single rows, each added only when
            // non-blank.
            client.company?.takeIf { it.isNotBlank() }?.let {
                ops.add(
                    dataRow(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, it)
                        .build()
                )
            }
            client.address?.takeIf { it.isNotBlank() }?.let {
                ops.add(
                    dataRow(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, it)
                        .build()
                )
            }
            // The website is always typed TYPE_OTHER, since the client carries no label for it.
            client.website?.takeIf { it.isNotBlank() }?.let {
                ops.add(
                    dataRow(ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Website.URL, it)
                        .withValue(ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.TYPE_OTHER)
                        .build()
                )
            }
            client.notes?.takeIf { it.isNotBlank() }?.let {
                ops.add(
                    dataRow(ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Note.NOTE, it)
                        .build()
                )
            }
            // A blocking call to the Contacts provider that runs every queued operation.
            context.contentResolver.applyBatch(ContactsContract.AUTHORITY, ops)
            true
        } catch (e: Exception) {
            // Every exception ends here, including a SecurityException when WRITE_CONTACTS is not
            // granted.
            false
        }
    }

    /**
     * The back-reference fills RAW_CONTACT_ID with the row id returned by operation 0. Callers
     * still add the kind-specific values and call build.
     */
    private fun dataRow(mimeType: String): ContentProviderOperation.Builder =
        ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
            .withValue(ContactsContract.Data.MIMETYPE, mimeType)
}
