/*
 * Holds ready-made composable lambdas for the add/edit client screen: button captions, dialog
 * titles and messages, and the leading and trailing icons of its text fields. Each value is built
 * once, when the object is first accessed, and is then passed as a slot argument. As a result, the
 * same lambda instance is reused on every recomposition instead of a new one being created at each
 * call site. Lambdas with a RowScope receiver match the content slot of Material 3 buttons, and
 * the plain ones fit title, label and icon slots. Strings and theme colours are read inside the
 * lambdas, so they follow the current locale and theme each time they are composed.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.NoteAdd
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.calvania.app.R

// Shared composable lambdas used by the add/edit client components.
object `ComposableSingletons$AddEditClientComponentsKt` {
  /**
   * The RowScope receiver lets this be passed straight to a Button or TextButton content
   * parameter, which a plain () -> Unit would not match.
   */
  internal val saveAllButtonText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.save_all)) }

  internal val previewBackButtonText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.back)) }

  /**
   * This lambda has no receiver, so it fits a dialog title slot rather than button content.
   */
  internal val contactPreviewTitle: @Composable () -> Unit = { Text(stringResource(R.string.contact_preview_title)) }

  internal val saveButtonText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.save)) }

  internal val discardButtonText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.discard)) }

  internal val returnButtonText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.return_button)) }

  /**
   * fillMaxWidth is what makes the centring visible: without it, the Text measures only to its
   * content width and TextAlign.Center has no spare width to centre within. Bold weight is applied
   * here but not to the message below.
   */
  internal val unsavedChangesTitle: @Composable () -> Unit = { Text(
    text = stringResource(R.string.unsaved_changes_title),
    modifier = Modifier.fillMaxWidth(),
    fontWeight = FontWeight.Bold,
    textAlign = TextAlign.Center
) }

  internal val unsavedChangesMessage: @Composable () -> Unit = { Text(
    text = stringResource(R.string.unsaved_changes_message),
    modifier = Modifier.fillMaxWidth(),
    textAlign = TextAlign.Center
) }

  /**
   * A null content description marks the icon as decorative, so accessibility services skip it.
   */
  internal val phoneIcon: @Composable () -> Unit = { Icon(Icons.Default.Phone, null) }

  internal val addPhoneIcon: @Composable () -> Unit = { Icon(Icons.Default.Add, stringResource(R.string.add_phone)) }

  internal val emailIcon: @Composable () -> Unit = { Icon(Icons.Default.Email, null) }

  internal val addEmailIcon: @Composable () -> Unit = { Icon(Icons.Default.Add, stringResource(R.string.add_email)) }

  internal val closeButtonText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.close)) }

  /**
   * The error tint is read from MaterialTheme when the lambda is composed, so it follows whichever
   * colour scheme encloses the call site. The same Delete or Clear icon, delete description and
   * error tint pattern repeats for the pin, contact person and location icons.
   */
  internal val removeAddressIcon: @Composable () -> Unit = { Icon(
    imageVector = Icons.Default.Delete,
    contentDescription = stringResource(R.string.delete),
    tint = MaterialTheme.colorScheme.error
) }

  internal val addressLabelHint: @Composable () -> Unit = { Text(stringResource(R.string.address_label_hint)) }

  /**
   * This uses the same string as addressLabel but is a separate value, so either one can be
   * changed without affecting the other.
   */
  internal val extraAddressLabel: @Composable () -> Unit = { Text(stringResource(R.string.client_address)) }

  internal val clearAddressPinIcon: @Composable () -> Unit = { Icon(
    imageVector = Icons.Default.Clear,
    contentDescription = stringResource(R.string.delete),
    tint = MaterialTheme.colorScheme.error
) }

  internal val addressNotesLabel: @Composable () -> Unit = { Text(stringResource(R.string.location_notes)) }

  internal val addressNotesIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.NoteAdd, null) }

  internal val removeContactPersonIcon: @Composable () -> Unit = { Icon(
    imageVector = Icons.Default.Delete,
    contentDescription = stringResource(R.string.delete),
    tint = MaterialTheme.colorScheme.error
) }

  internal val contactNameLabel: @Composable () -> Unit = { Text(stringResource(R.string.contact_name)) }

  internal val contactNameIcon: @Composable () -> Unit = { Icon(Icons.Default.Person, null) }

  internal val contactPositionLabel: @Composable () -> Unit = { Text(stringResource(R.string.contact_position)) }

  internal val contactPositionIcon: @Composable () -> Unit = { Icon(Icons.Default.Badge, null) }

  /**
   * Contact phone and email reuse the client_phone and client_email strings instead of
   * contact-specific ones.
   */
  internal val contactPhoneLabel: @Composable () -> Unit = { Text(stringResource(R.string.client_phone)) }

  internal val contactPhoneIcon: @Composable () -> Unit = { Icon(Icons.Default.Phone, null) }

  internal val contactEmailLabel: @Composable () -> Unit = { Text(stringResource(R.string.client_email)) }

  internal val contactEmailIcon: @Composable () -> Unit = { Icon(Icons.Default.Email, null) }

  internal val locationTitle: @Composable () -> Unit = { Text(stringResource(R.string.location)) }

  internal val addressLabel: @Composable () -> Unit = { Text(stringResource(R.string.client_address)) }

  internal val addressIcon: @Composable () -> Unit = { Icon(Icons.Default.LocationOn, null) }

  internal val clearLocationIcon: @Composable () -> Unit = { Icon(
    imageVector = Icons.Default.Clear,
    contentDescription = stringResource(R.string.delete),
    tint = MaterialTheme.colorScheme.error
) }

  internal val locationNotesLabel: @Composable () -> Unit = { Text(stringResource(R.string.location_notes)) }

  internal val locationNotesIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.NoteAdd, null) }

  /**
   * This shares the Add glyph with addPhoneIcon and addEmailIcon, so its content description is
   * the only thing that tells the three actions apart for assistive technology.
   */
  internal val addAddressIcon: @Composable () -> Unit = { Icon(Icons.Default.Add, stringResource(R.string.add_address)) }
}
