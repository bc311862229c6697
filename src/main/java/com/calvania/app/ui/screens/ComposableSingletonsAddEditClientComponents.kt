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
   * The RowScope receiver means this lambda fits only slots whose content is laid out in a Row,
   * such as button content. The plain lambdas fit the others.
   */
  internal val `lambda$556873368`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.save_all)) }

  internal val `lambda$374431657`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.back)) }

  internal val `lambda$1688776196`: @Composable () -> Unit = { Text(stringResource(R.string.contact_preview_title)) }

  /**
   * stringResource is read during composition, so the text follows the current locale and updates
   * after a configuration change.
   */
  internal val `lambda$-1146121631`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.save)) }

  internal val `lambda$-448047005`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.discard)) }

  internal val `lambda$97588078`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.return_button)) }

  /**
   * Full width plus centred alignment centres the title across the dialog rather than just within
   * its own measured width.
   */
  internal val `lambda$424889983`: @Composable () -> Unit = { Text(
    text = stringResource(R.string.unsaved_changes_title),
    modifier = Modifier.fillMaxWidth(),
    fontWeight = FontWeight.Bold,
    textAlign = TextAlign.Center
) }

  internal val `lambda$1373379712`: @Composable () -> Unit = { Text(
    text = stringResource(R.string.unsaved_changes_message),
    modifier = Modifier.fillMaxWidth(),
    textAlign = TextAlign.Center
) }

  /**
   * The null content description marks this icon as decorative, so accessibility services skip it.
   * The neighbouring label already names the field.
   */
  internal val `lambda$1663084472`: @Composable () -> Unit = { Icon(Icons.Default.Phone, null) }

  /**
   * This icon stands alone as an action with no visible text, so its description is what screen
   * readers announce.
   */
  internal val `lambda$739917879`: @Composable () -> Unit = { Icon(Icons.Default.Add, stringResource(R.string.add_phone)) }

  internal val `lambda$2142254026`: @Composable () -> Unit = { Icon(Icons.Default.Email, null) }

  internal val `lambda$1219087433`: @Composable () -> Unit = { Icon(Icons.Default.Add, stringResource(R.string.add_email)) }

  internal val `lambda$627906542`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.close)) }

  /**
   * The error tint marks the icon as destructive. Its description reuses the generic delete
   * string, as the Clear icons below also do.
   */
  internal val `lambda$-842364298`: @Composable () -> Unit = { Icon(
    imageVector = Icons.Default.Delete,
    contentDescription = stringResource(R.string.delete),
    tint = MaterialTheme.colorScheme.error
) }

  internal val `lambda$-179851122`: @Composable () -> Unit = { Text(stringResource(R.string.address_label_hint)) }

  internal val `lambda$-1428351291`: @Composable () -> Unit = { Text(stringResource(R.string.client_address)) }

  internal val `lambda$-2102259192`: @Composable () -> Unit = { Icon(
    imageVector = Icons.Default.Clear,
    contentDescription = stringResource(R.string.delete),
    tint = MaterialTheme.colorScheme.error
) }

  internal val `lambda$1061112710`: @Composable () -> Unit = { Text(stringResource(R.string.location_notes)) }

  internal val `lambda$-831571900`: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.NoteAdd, null) }

  internal val `lambda$994563885`: @Composable () -> Unit = { Icon(
    imageVector = Icons.Default.Delete,
    contentDescription = stringResource(R.string.delete),
    tint = MaterialTheme.colorScheme.error
) }

  internal val `lambda$427516229`: @Composable () -> Unit = { Text(stringResource(R.string.contact_name)) }

  internal val `lambda$1396789891`: @Composable () -> Unit = { Icon(Icons.Default.Person, null) }

  internal val `lambda$50799100`: @Composable () -> Unit = { Text(stringResource(R.string.contact_position)) }

  internal val `lambda$-485114950`: @Composable () -> Unit = { Icon(Icons.Default.Badge, null) }

  internal val `lambda$227127357`: @Composable () -> Unit = { Text(stringResource(R.string.client_phone)) }

  /**
   * This duplicates an earlier phone icon but is a separate instance, so changing one leaves the
   * other untouched.
   */
  internal val `lambda$-308786693`: @Composable () -> Unit = { Icon(Icons.Default.Phone, null) }

  internal val `lambda$403455614`: @Composable () -> Unit = { Text(stringResource(R.string.client_email)) }

  internal val `lambda$-132458436`: @Composable () -> Unit = { Icon(Icons.Default.Email, null) }

  internal val `lambda$-491114695`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.close)) }

  internal val `lambda$-1256230702`: @Composable () -> Unit = { Text(stringResource(R.string.location)) }

  internal val `lambda$174412065`: @Composable () -> Unit = { Text(stringResource(R.string.client_address)) }

  internal val `lambda$1747113379`: @Composable () -> Unit = { Icon(Icons.Default.LocationOn, null) }

  internal val `lambda$-1988775938`: @Composable () -> Unit = { Icon(
    imageVector = Icons.Default.Clear,
    contentDescription = stringResource(R.string.delete),
    tint = MaterialTheme.colorScheme.error
) }

  internal val `lambda$651404874`: @Composable () -> Unit = { Text(stringResource(R.string.location_notes)) }

  internal val `lambda$188879436`: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.NoteAdd, null) }

  /**
   * Each val holds one lambda instance, so every caller passing it shares that same object.
   */
  internal val `lambda$172306274`: @Composable () -> Unit = { Icon(Icons.Default.Add, stringResource(R.string.add_address)) }
}
