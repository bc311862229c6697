/*
 * Holds single, reusable composable lambdas for the appointment detail screen: icons, text labels
 * and empty slot fillers. Each lambda is built once in a private val, and an internal getter hands
 * back that same instance on every read. Callers can pass these as slot content, for example
 * button or dialog contents, without making a new lambda each recomposition. Labels come from
 * string resources, so they follow the device locale. A few content descriptions ("Options",
 * "Call", "SMS", "Back") are literal strings.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Sms
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.calvania.app.R

/** Shared composable lambdas used by the appointment detail screen. */
object ComposableSingletonsAppointmentDetailScreenKt {

  /**
   * Box arguments are positional: an empty Modifier, Alignment.Center, and false for
   * propagateMinConstraints. The Box keeps its own size and centres the 16dp icon inside it.
   */
  private val personIconLambda: @Composable () -> Unit = {
    Box(
      Modifier,
      Alignment.Center,
      false,
    ) {
      // A null content description marks the icon as decorative, so accessibility services skip
      // it. The tint is onSecondaryContainer, the content colour paired with the secondary
      // container colour.
      Icon(
        Icons.Default.Person,
        null,
        Modifier.size(16.dp),
        MaterialTheme.colorScheme.onSecondaryContainer,
      )
    }
  }

  /**
   * Every access returns the one instance held in personIconLambda. No new lambda is allocated per
   * call.
   */
  internal val personIcon: @Composable () -> Unit
    get() = personIconLambda

  /**
   * The content description is read through stringResource, so it must run inside composition. It
   * changes with the app's locale.
   */
  private val backIconLambda: @Composable () -> Unit = {
    Icon(
      Icons.AutoMirrored.Filled.ArrowBack,
      stringResource(R.string.back),
    )
  }

  internal val backIcon: @Composable () -> Unit
    get() = backIconLambda

  /**
   * This description is a fixed literal rather than a resource. It reads the same in every locale.
   */
  private val optionsIconLambda: @Composable () -> Unit = {
    Icon(
      Icons.Default.MoreVert,
      "Options",
    )
  }

  internal val optionsIcon: @Composable () -> Unit
    get() = optionsIconLambda

  private val editTextLambda: @Composable () -> Unit = {
    Text(stringResource(R.string.edit))
  }

  internal val editText: @Composable () -> Unit
    get() = editTextLambda

  /**
   * No content description is given. Accessibility announces nothing for this icon on its own.
   */
  private val editIconLambda: @Composable () -> Unit = {
    Icon(
      Icons.Default.Edit,
      null,
    )
  }

  internal val editIcon: @Composable () -> Unit
    get() = editIconLambda

  /**
   * Coloured with the theme's error colour, matching the tint of deleteIconLambda below.
   */
  private val deleteTextLambda: @Composable () -> Unit = {
    Text(
      stringResource(R.string.delete),
      color = MaterialTheme.colorScheme.error,
    )
  }

  internal val deleteText: @Composable () -> Unit
    get() = deleteTextLambda

  /**
   * Uses the same error colour as deleteTextLambda, so the icon and the label always match.
   */
  private val deleteIconLambda: @Composable () -> Unit = {
    Icon(
      Icons.Default.Delete,
      null,
      tint = MaterialTheme.colorScheme.error,
    )
  }

  internal val deleteIcon: @Composable () -> Unit
    get() = deleteIconLambda

  /**
   * Renders nothing. It fills a required slot without drawing content. The same holds for
   * emailChooserConfirmButtonLambda and chooserDismissButtonLambda.
   */
  private val phoneChooserConfirmButtonLambda: @Composable () -> Unit = {}

  internal val phoneChooserConfirmButton: @Composable () -> Unit
    get() = phoneChooserConfirmButtonLambda

  private val selectPhoneTextLambda: @Composable () -> Unit = {
    Text(stringResource(R.string.select_phone))
  }

  internal val selectPhoneText: @Composable () -> Unit
    get() = selectPhoneTextLambda

  private val emailChooserConfirmButtonLambda: @Composable () -> Unit = {}

  internal val emailChooserConfirmButton: @Composable () -> Unit
    get() = emailChooserConfirmButtonLambda

  private val selectEmailTextLambda: @Composable () -> Unit = {
    Text(stringResource(R.string.select_email))
  }

  internal val selectEmailText: @Composable () -> Unit
    get() = selectEmailTextLambda

  private val chooserDismissButtonLambda: @Composable () -> Unit = {}

  internal val chooserDismissButton: @Composable () -> Unit
    get() = chooserDismissButtonLambda

  /**
   * Padding sits inside the Icon's modifier, so it adds to the icon's footprint. With Material's
   * default 24dp icon size, 16dp on each side gives a 56dp square.
   */
  private val callIconLambda: @Composable () -> Unit = {
    Icon(
      Icons.Default.Phone,
      "Call",
      Modifier.padding(16.dp),
      MaterialTheme.colorScheme.onPrimaryContainer,
    )
  }

  internal val callIcon: @Composable () -> Unit
    get() = callIconLambda

  /**
   * Same 16dp padding as callIconLambda, giving the same 56dp square. It is tinted
   * onSecondaryContainer instead of onPrimaryContainer.
   */
  private val smsIconLambda: @Composable () -> Unit = {
    Icon(
      Icons.Default.Sms,
      "SMS",
      Modifier.padding(16.dp),
      MaterialTheme.colorScheme.onSecondaryContainer,
    )
  }

  internal val smsIcon: @Composable () -> Unit
    get() = smsIconLambda

  /**
   * A RowScope receiver matches the content slot type of Material 3 buttons, so these lambdas fit
   * directly as button content. This one is exposed as statusCloseButtonText.
   */
  private val closeTextButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.close))
  }

  /**
   * priorityCloseButtonText draws the same close label but uses its own separate lambda instance.
   */
  internal val statusCloseButtonText: @Composable RowScope.() -> Unit
    get() = closeTextButtonLambda

  private val statusTextLambda: @Composable () -> Unit = {
    Text(stringResource(R.string.status))
  }

  internal val statusText: @Composable () -> Unit
    get() = statusTextLambda

  private val statusCompletedButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.status_completed))
  }

  internal val statusCompletedButtonText: @Composable RowScope.() -> Unit
    get() = statusCompletedButtonLambda

  private val statusCancelledButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.status_cancelled))
  }

  internal val statusCancelledButtonText: @Composable RowScope.() -> Unit
    get() = statusCancelledButtonLambda

  /**
   * Shows the same delete string as deleteTextLambda, but without the error colour. Its RowScope
   * receiver suits a button content slot.
   */
  private val deleteOutlinedButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.delete))
  }

  internal val deleteOutlinedButtonText: @Composable RowScope.() -> Unit
    get() = deleteOutlinedButtonLambda

  private val priorityCloseButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.close))
  }

  internal val priorityCloseButtonText: @Composable RowScope.() -> Unit
    get() = priorityCloseButtonLambda

  private val priorityTextLambda: @Composable () -> Unit = {
    Text(stringResource(R.string.priority))
  }

  internal val priorityText: @Composable () -> Unit
    get() = priorityTextLambda

  private val priorityHighButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.priority_high))
  }

  internal val priorityHighButtonText: @Composable RowScope.() -> Unit
    get() = priorityHighButtonLambda

  private val priorityMediumButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.priority_medium))
  }

  internal val priorityMediumButtonText: @Composable RowScope.() -> Unit
    get() = priorityMediumButtonLambda

  private val priorityLowButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.priority_low))
  }

  internal val priorityLowButtonText: @Composable RowScope.() -> Unit
    get() = priorityLowButtonLambda

  /**
   * Exposed under the name deleteConfirmButtonText. The private name and the public name differ,
   * so search for both when tracing uses.
   */
  private val deleteTextButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.delete))
  }

  internal val deleteConfirmButtonText: @Composable RowScope.() -> Unit
    get() = deleteTextButtonLambda

  /**
   * Exposed as deleteCancelButtonText. It uses the generic cancel string, not a delete-specific
   * one.
   */
  private val cancelTextButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
  }

  internal val deleteCancelButtonText: @Composable RowScope.() -> Unit
    get() = cancelTextButtonLambda

  private val deleteAppointmentTextLambda: @Composable () -> Unit = {
    Text(stringResource(R.string.delete_appointment))
  }

  internal val deleteAppointmentText: @Composable () -> Unit
    get() = deleteAppointmentTextLambda

  private val deleteAppointmentConfirmTextLambda: @Composable () -> Unit = {
    Text(stringResource(R.string.delete_appointment_confirm))
  }

  internal val deleteAppointmentConfirmText: @Composable () -> Unit
    get() = deleteAppointmentConfirmTextLambda

  /**
   * Draws the same arrow as backIconLambda, but the description is the literal "Back", not the
   * localized back resource.
   */
  private val notesBackIconLambda: @Composable () -> Unit = {
    Icon(
      Icons.AutoMirrored.Filled.ArrowBack,
      "Back",
    )
  }

  internal val notesBackIcon: @Composable () -> Unit
    get() = notesBackIconLambda

  /**
   * copy(alpha = 0.5f) keeps onSurface's colour channels and replaces only its opacity with half.
   * The bodyMedium style comes from the current MaterialTheme typography.
   */
  private val notesPlaceholderLambda: @Composable () -> Unit = {
    Text(
      stringResource(R.string.add_notes_placeholder),
      color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
      style = MaterialTheme.typography.bodyMedium,
    )
  }

  internal val notesPlaceholder: @Composable () -> Unit
    get() = notesPlaceholderLambda
}
