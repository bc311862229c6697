/*
 * Adds each selected client to the device contacts on the IO dispatcher, then shows the success
 * count in a toast and closes the export dialog.
 */
package com.calvania.app.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.calvania.app.R
import com.calvania.app.data.entities.Client
import com.calvania.app.utils.ContactsExporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun exportSelectedClients(
    selectedClients: List<Client>,
    context: Context,
    showExportContactsDialog: MutableState<Boolean>
) {
    val exportedCount = withContext(Dispatchers.IO) {
        // Only clients for which the exporter returns true are counted, so three selected with one
        // failure reports 2.
        selectedClients.count { client ->
            ContactsExporter.addClientToContacts(context, client)
        }
    }
    Toast.makeText(
        context,
        context.getString(R.string.exported_contacts_count, exportedCount),
        Toast.LENGTH_SHORT
    ).show()
    showExportContactsDialog.value = false
}
