/*
 * Draws device contacts and app clients as the same checkable row, so the import and export lists
 * look alike. Both public entry points pass a title and the non-null phone, email and company to
 * SelectableRow, which joins them into one subtitle line. The caller holds the selection; the row
 * only reports taps through onClick.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calvania.app.data.entities.Client

/** A contact read from the device contacts (first phone, email and company only). */
data class PhoneContact(
    val id: String,
    val name: String,
    val phone: String? = null,
    val email: String? = null,
    val company: String? = null
)

@Composable
fun ContactItem(contact: PhoneContact, isSelected: Boolean, onClick: () -> Unit) {
    /**
     * listOfNotNull drops missing fields; for example, a phone and a company with no email give
     * "phone · company".
     */
    SelectableRow(contact.name, listOfNotNull(contact.phone, contact.email, contact.company), isSelected, onClick)
}

@Composable
fun ClientExportItem(client: Client, isSelected: Boolean, onToggle: () -> Unit) {
    SelectableRow(client.name, listOfNotNull(client.phone, client.email, client.company), isSelected, onToggle)
}

@Composable
private fun SelectableRow(title: String, details: List<String>, isSelected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The checkbox's new value is ignored and the same onClick as the row fires, so the caller
        // must flip its own selection state.
        Checkbox(checked = isSelected, onCheckedChange = { onClick() })
        Column {
            Text(title, style = MaterialTheme.typography.bodyLarge)
            // With no details, the second line is left out rather than shown blank.
            if (details.isNotEmpty()) {
                Text(
                    details.joinToString(" · "),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}
