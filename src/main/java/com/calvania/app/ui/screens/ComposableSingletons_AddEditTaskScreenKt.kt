/*
 * Holds ready-made composable lambdas (field labels, leading and trailing icons, button contents,
 * and dialog titles and texts) that an add/edit task form and its priority, client, reminder,
 * unsaved-changes and delete dialogs plug into their content slots. Each lambda is a val on a
 * singleton object, so it is created once, when the object is first used, and callers get the same
 * instance on every recomposition. Strings are read through stringResource each time a lambda
 * composes, so the text follows the current locale. The lambdas share no state and can be used in
 * any order.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PriorityHigh
import androidx.compose.material.icons.filled.Task
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.calvania.app.R

/** Cached composable lambdas (labels and icons) used by the add/edit task screen. */
object `ComposableSingletons$AddEditTaskScreenKt` {
    /**
     * Typed with a RowScope receiver so it fits row-based content slots such as a button's
     * content; the plain () -> Unit lambdas below fit label, icon and title slots instead, and the
     * two types cannot be swapped.
     */
    internal val completeTaskButtonText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.complete_task))
    }

    /**
     * Uses the theme's error color, so the icon changes color with the active color scheme. It
     * carries a content description, so accessibility services announce it as an action instead of
     * skipping it.
     */
    internal val deleteIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = stringResource(id = R.string.delete),
            tint = MaterialTheme.colorScheme.error
        )
    }

    /**
     * The auto-mirrored arrow flips horizontally in right-to-left layouts, so "back" still points
     * toward the start edge.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(id = R.string.back)
        )
    }

    internal val titleLabel: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.task_title))
    }

    /**
     * A null content description marks the icon as decorative, and screen readers skip it. The
     * same holds for every other icon here that passes null.
     */
    internal val titleIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Task, contentDescription = null)
    }

    internal val descriptionLabel: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.task_description))
    }

    internal val descriptionIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Description, contentDescription = null)
    }

    internal val priorityLabel: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.task_priority))
    }

    /**
     * Draws the same image as clientDropDownIcon and reminderDropDownIcon, but each is a separate
     * instance, so changing one leaves the others as they are.
     */
    internal val priorityDropDownIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.ArrowDropDown, contentDescription = null)
    }

    internal val dueDateLabel: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.task_due_date))
    }

    internal val dueDateIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.CalendarToday, contentDescription = null)
    }

    /**
     * Borrows the cancel string as its description, so the clear-date control is announced as
     * "cancel" rather than with a dedicated clear label.
     */
    internal val clearDueDateIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Clear,
            contentDescription = stringResource(id = R.string.cancel)
        )
    }

    internal val pickDueDateIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Event, contentDescription = null)
    }

    internal val clientLabel: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.select_client))
    }

    internal val clientIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Person, contentDescription = null)
    }

    internal val clientDropDownIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.ArrowDropDown, contentDescription = null)
    }

    internal val reminderLabel: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.set_reminder))
    }

    internal val reminderIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Notifications, contentDescription = null)
    }

    internal val reminderDropDownIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.ArrowDropDown, contentDescription = null)
    }

    internal val revenueLabel: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.revenue_label))
    }

    internal val profitLabel: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.profit_label))
    }

    internal val saveButtonText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.save))
    }

    internal val discardButtonText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.discard))
    }

    internal val returnButtonText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.return_button))
    }

    /**
     * fillMaxWidth makes the text span the whole slot. Without it, the text box would shrink to
     * the text's own width and TextAlign.Center would have no visible effect.
     */
    internal val unsavedChangesTitle: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.unsaved_changes_title),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Bold
        )
    }

    internal val unsavedChangesMessage: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.unsaved_changes_message),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
    }

    /**
     * priorityDialogCloseText, clientDialogCloseText and reminderDialogCloseText render the same
     * close string. They are kept as separate values, so each dialog's button text can change on
     * its own.
     */
    internal val priorityDialogCloseText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.close))
    }

    internal val priorityIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.PriorityHigh, contentDescription = null)
    }

    internal val priorityDialogTitle: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.select_priority))
    }

    internal val clientDialogCloseText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.close))
    }

    internal val clientDialogIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Person, contentDescription = null)
    }

    internal val clientDialogTitle: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.select_client))
    }

    internal val backButtonText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.back))
    }

    internal val reminderDialogCloseText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.close))
    }

    internal val reminderDialogIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Notifications, contentDescription = null)
    }

    internal val reminderDialogTitle: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.set_reminder))
    }

    /**
     * A fixed literal instead of a string resource, so the placeholder in the custom-minutes input
     * reads "0" in every locale.
     */
    internal val customMinutesPlaceholder: @Composable () -> Unit = {
        Text("0")
    }

    internal val deleteButtonText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.delete))
    }

    internal val cancelButtonText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.cancel))
    }

    /**
     * The Warning icon sits next to the delete-task title and confirmation text below. The confirm
     * and dismiss buttons use deleteButtonText and cancelButtonText.
     */
    internal val deleteDialogIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Warning, contentDescription = null)
    }

    internal val deleteDialogTitle: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.delete_task))
    }

    internal val deleteDialogText: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.delete_task_confirm))
    }
}
