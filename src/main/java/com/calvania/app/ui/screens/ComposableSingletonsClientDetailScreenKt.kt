/*
 * Holds ready-made composable lambdas for the client detail screen's buttons, menus, dialogs and
 * list, each drawing one fixed localized label, one Material icon or a spacer. None captures
 * state, so any slot given one of these vals gets the same lambda instance on every call. Text
 * reads strings from resources when composed. The receiver types decide where each piece fits:
 * plain, row-scoped button content or lazy list items.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Sms
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.calvania.app.R

/**
 * Uses the theme's error color so the delete entry stands out; deleteMenuIcon below is tinted the
 * same way to match.
 */
internal val deleteMenuText: @Composable () -> Unit = {
    Text(
        stringResource(R.string.delete),
        color = MaterialTheme.colorScheme.error
    )
}

internal val clientDeleteDialogTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.delete_client))
}

internal val addToContactsIcon: @Composable () -> Unit = {
    Icon(Icons.Default.PersonAdd, null)
}

internal val deleteDialogText: @Composable () -> Unit = {
    Text(stringResource(R.string.delete_client_confirm))
}

/**
 * The RowScope receiver matches Material3 button content slots, so this can be passed directly as
 * a button's content.
 */
internal val backButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.back))
}

internal val financialsText: @Composable () -> Unit = {
    Text(stringResource(R.string.financials))
}

/**
 * A null content description marks the icon as decorative, so accessibility services skip it.
 */
internal val clientDeleteDialogIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Warning, null)
}

/**
 * Unlike the labels, the SMS description is a fixed English literal, not a string resource, and
 * the 16 dp padding enlarges the drawn area.
 */
internal val smsIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.Sms,
        "SMS",
        Modifier.padding(16.dp),
        MaterialTheme.colorScheme.onSecondaryContainer
    )
}

internal val historyText: @Composable () -> Unit = {
    Text(stringResource(R.string.history))
}

/**
 * Composes nothing, for slots that require a composable but should show no content.
 */
internal val clientEmptyContent: @Composable () -> Unit = {
}

internal val historyIcon: @Composable () -> Unit = {
    Icon(Icons.Default.History, null)
}

internal val editClientIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Edit, null)
}

internal val deleteButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.delete))
}

/**
 * The LazyItemScope receiver limits this to lazy list item content, where it adds 32 dp of empty
 * space.
 */
internal val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(32.dp))
}

internal val addToContactsText: @Composable () -> Unit = {
    Text(stringResource(R.string.add_to_contacts))
}

internal val clientCancelButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
}

internal val deleteMenuIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.Delete,
        null,
        tint = MaterialTheme.colorScheme.error
    )
}

internal val editClientText: @Composable () -> Unit = {
    Text(stringResource(R.string.edit_client))
}

/**
 * Same layout as smsIcon but tinted for a primary container, with a fixed "Call" description.
 */
internal val callIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.Phone,
        "Call",
        Modifier.padding(16.dp),
        MaterialTheme.colorScheme.onPrimaryContainer
    )
}

internal val financialsIcon: @Composable () -> Unit = {
    Icon(Icons.Default.AccountBalance, null)
}
