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
     * RowScope receiver lambdas fit the content slot of Material 3 buttons. Plain () -> Unit
     * lambdas are used for labels, icons and dialog slots.
     */
    internal val `lambda$122760330`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.complete_task))
    }

    /**
     * Tinted with the theme's error colour to mark deletion as destructive. Unlike most icons
     * here, it has a content description because it is the button's only visible label.
     */
    internal val `lambda$_230589521`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = stringResource(id = R.string.delete),
            tint = MaterialTheme.colorScheme.error
        )
    }

    internal val `lambda$2026190635`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(id = R.string.back)
        )
    }

    internal val `lambda$_207004330`: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.task_title))
    }

    /**
     * A null contentDescription marks the icon as decorative, so accessibility services skip it.
     * The neighbouring label text carries the meaning.
     */
    internal val `lambda$1302096148`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Task, contentDescription = null)
    }

    internal val `lambda$_1271971561`: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.task_description))
    }

    internal val `lambda$237128917`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Description, contentDescription = null)
    }

    internal val `lambda$1958028504`: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.task_priority))
    }

    internal val `lambda$_1682487785`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.ArrowDropDown, contentDescription = null)
    }

    internal val `lambda$893061273`: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.task_due_date))
    }

    internal val `lambda$_1892805545`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.CalendarToday, contentDescription = null)
    }

    /**
     * The clear icon has no visible text, so it needs a description. Here it reuses the cancel
     * string.
     */
    internal val `lambda$958362041`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Clear,
            contentDescription = stringResource(id = R.string.cancel)
        )
    }

    internal val `lambda$_1235293580`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Event, contentDescription = null)
    }

    internal val `lambda$_1604397958`: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.select_client))
    }

    internal val `lambda$1390494264`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Person, contentDescription = null)
    }

    /**
     * Same drop-down arrow used for the priority and reminder fields. Each field keeps its own
     * lambda.
     */
    internal val `lambda$_192461127`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.ArrowDropDown, contentDescription = null)
    }

    internal val `lambda$_171905958`: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.set_reminder))
    }

    internal val `lambda$1337194520`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Notifications, contentDescription = null)
    }

    internal val `lambda$482545049`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.ArrowDropDown, contentDescription = null)
    }

    internal val `lambda$_1128483841`: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.revenue_label))
    }

    internal val `lambda$935439286`: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.profit_label))
    }

    internal val `lambda$_1986089362`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.save))
    }

    internal val `lambda$1053646704`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.discard))
    }

    internal val `lambda$817506043`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.return_button))
    }

    /**
     * fillMaxWidth is needed for TextAlign.Center to have a visible effect. Without it, the Text
     * is only as wide as its content.
     */
    internal val `lambda$_2047266932`: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.unsaved_changes_title),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Uses the same full-width, centered layout as the title above, so both lines line up in the
     * dialog.
     */
    internal val `lambda$1286075149`: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.unsaved_changes_message),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
    }

    internal val `lambda$971781742`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.close))
    }

    internal val `lambda$_842158476`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.PriorityHigh, contentDescription = null)
    }

    internal val `lambda$_1546021451`: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.select_priority))
    }

    /**
     * One of three identical close labels. Each is wired to a different dialog, so changes must be
     * repeated in each place.
     */
    internal val `lambda$2051323789`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.close))
    }

    internal val `lambda$237383571`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Person, contentDescription = null)
    }

    /**
     * Same text as the other select_client label, but held as a separate instance. Editing one
     * does not change the other.
     */
    internal val `lambda$_466479404`: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.select_client))
    }

    internal val `lambda$1987362991`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.back))
    }

    internal val `lambda$889227335`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.save))
    }

    internal val `lambda$1934436944`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.close))
    }

    internal val `lambda$1316925618`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Notifications, contentDescription = null)
    }

    /**
     * stringResource is read during composition, so the label follows the current configuration's
     * locale.
     */
    internal val `lambda$613062643`: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.set_reminder))
    }

    /**
     * Shows a literal "0" rather than a string resource, so it reads the same in every locale.
     */
    internal val `lambda$1894947243`: @Composable () -> Unit = {
        Text("0")
    }

    internal val `lambda$_84559413`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.delete))
    }

    internal val `lambda$_1492285363`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.cancel))
    }

    internal val `lambda$_1898499631`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Warning, contentDescription = null)
    }

    internal val `lambda$1692604690`: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.delete_task))
    }

    internal val `lambda$988741715`: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.delete_task_confirm))
    }
}
