/*
 * Turns the chosen phone contacts into Client records and passes them to the view model's import
 * on the IO dispatcher. It then shows the returned count in a toast and closes the import dialog.
 */
package com.calvania.app.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.calvania.app.R
import com.calvania.app.data.entities.Client
import com.calvania.app.ui.viewmodels.BackupRestoreViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun importSelectedContacts(
    selectedContacts: List<PhoneContact>,
    context: Context,
    viewModel: BackupRestoreViewModel,
    showImportContactsDialog: MutableState<Boolean>
) {
    val clients = selectedContacts.map { contact ->
        Client(
            name = contact.name.ifBlank { contact.phone ?: contact.company ?: "Contact" },
            phone = contact.phone,
            email = contact.email,
            company = contact.company
        )
    }
    val importedCount = withContext(Dispatchers.IO) {
        viewModel.importClients(clients)
    }
    Toast.makeText(
        context,
        context.getString(R.string.imported_contacts_count, importedCount),
        Toast.LENGTH_SHORT
    ).show()
    showImportContactsDialog.value = false
}
