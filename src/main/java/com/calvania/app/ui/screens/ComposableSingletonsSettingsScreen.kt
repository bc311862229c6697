/*
 * Holds prebuilt composable lambdas that the settings screens pass into slot parameters: top bar
 * titles and back icons, button contents, dialog parts, list-row icons, tutorial navigation
 * buttons and the about page's cards. Each value is a top-level lambda created once, so every
 * recomposition passes the same instance. The receiver type of each lambda decides which slot it
 * fits: plain lambdas for title and icon slots, RowScope for button content, LazyItemScope for
 * lazy list items and ColumnScope for card content. Most text comes from string resources, but the
 * about cards also use some literal labels. The file-level annotation silences unused-declaration
 * warnings for these values.
 */
@file:Suppress("unused")

package com.calvania.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.automirrored.filled.EventNote
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.calvania.app.R



/**
 * The title text is looked up from resources each time it composes, so it follows the current
 * locale and configuration.
 */
internal val appointmentSettingsTitle: @Composable (() -> Unit) = @Composable {
    Text(text = stringResource(R.string.appointment_settings))
}

/**
 * The back icons carry a content description, so screen readers announce them. The decorative
 * icons below pass null instead.
 */
internal val appointmentSettingsBackIcon: @Composable (() -> Unit) = @Composable {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(R.string.back)
    )
}

internal val appearanceTitle: @Composable (() -> Unit) = @Composable {
    Text(text = stringResource(R.string.settings_appearance))
}

internal val appearanceBackIcon: @Composable (() -> Unit) = @Composable {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(R.string.back)
    )
}

/**
 * Renders nothing. It fits any slot that requires a composable when nothing should appear there.
 */
internal val emptySettingsContent: @Composable (() -> Unit) = @Composable {
}

/**
 * An 18dp check tinted with the theme primary color. It has no description, so accessibility
 * services skip it.
 */
internal val selectedCheckIcon: @Composable (() -> Unit) = @Composable {
    Icon(
        imageVector = Icons.Default.Check,
        contentDescription = null,
        modifier = Modifier.size(size = 18.dp),
        tint = MaterialTheme.colorScheme.primary
    )
}

internal val notificationsTitle: @Composable (() -> Unit) = @Composable {
    Text(text = stringResource(R.string.settings_notifications))
}

internal val notificationsBackIcon: @Composable (() -> Unit) = @Composable {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(R.string.back)
    )
}

internal val clientTypesTitle: @Composable (() -> Unit) = @Composable {
    Text(text = stringResource(R.string.manage_client_types))
}

internal val clientTypesBackIcon: @Composable (() -> Unit) = @Composable {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(R.string.back)
    )
}

/**
 * The RowScope receiver lets this be the content of a Row-based button. It lays out the icon, an
 * 8dp gap and the label, and the icon has no description because the label already names the
 * action.
 */
internal val addClientTypeButtonContent: @Composable (RowScope.() -> Unit) = @Composable {
    Icon(
        imageVector = Icons.Default.Add,
        contentDescription = null
    )
    Spacer(modifier = Modifier.width(width = 8.dp))
    Text(text = stringResource(R.string.add_client_type))
}

/**
 * The LazyItemScope receiver lets this be passed directly as a lazy list item. It uses small body
 * text in the theme error color with 8dp horizontal padding.
 */
internal val maxTypesReachedItem: @Composable (LazyItemScope.() -> Unit) = @Composable {
    Text(
        text = stringResource(R.string.max_types_reached),
        modifier = Modifier.padding(horizontal = 8.dp),
        color = MaterialTheme.colorScheme.error,
        style = MaterialTheme.typography.bodySmall
    )
}

/**
 * The confirm label uses the theme error color, the same color that deleteIcon uses for its tint.
 */
internal val deleteConfirmButtonContent: @Composable (RowScope.() -> Unit) = @Composable {
    Text(
        text = stringResource(R.string.delete),
        color = MaterialTheme.colorScheme.error
    )
}

/**
 * Shows the same text as cancelButtonContent, but it is kept as a separate instance for the delete
 * dialog's dismiss slot.
 */
internal val deleteDismissButtonContent: @Composable (RowScope.() -> Unit) = @Composable {
    Text(text = stringResource(R.string.cancel))
}

/**
 * A decorative warning icon for the dialog's icon slot, with no content description.
 */
internal val deleteDialogIcon: @Composable (() -> Unit) = @Composable {
    Icon(
        imageVector = Icons.Default.Warning,
        contentDescription = null
    )
}

internal val deleteDialogTitle: @Composable (() -> Unit) = @Composable {
    Text(text = stringResource(R.string.delete))
}

/**
 * The edit and delete icons give their own content description, so they can be announced when they
 * stand alone without a text label.
 */
internal val editIcon: @Composable (() -> Unit) = @Composable {
    Icon(
        imageVector = Icons.Default.Edit,
        contentDescription = stringResource(R.string.edit)
    )
}

internal val deleteIcon: @Composable (() -> Unit) = @Composable {
    Icon(
        imageVector = Icons.Default.Delete,
        contentDescription = stringResource(R.string.delete),
        tint = MaterialTheme.colorScheme.error
    )
}

/**
 * The save and cancel labels are text only and fit RowScope button slots.
 */
internal val saveButtonContent: @Composable (RowScope.() -> Unit) = @Composable {
    Text(text = stringResource(R.string.save))
}

internal val cancelButtonContent: @Composable (RowScope.() -> Unit) = @Composable {
    Text(text = stringResource(R.string.cancel))
}

/**
 * A label slot containing only the resource text for the type name.
 */
internal val typeNameLabel: @Composable (() -> Unit) = @Composable {
    Text(text = stringResource(R.string.type_name))
}

internal val helpTitle: @Composable (() -> Unit) = @Composable {
    Text(text = stringResource(R.string.settings_help))
}

internal val helpBackIcon: @Composable (() -> Unit) = @Composable {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(R.string.back)
    )
}

/**
 * The order runs back arrow, 4dp gap, then text, so the arrow sits on the leading side. The
 * AutoMirrored icon flips in right-to-left layouts.
 */
internal val previousButtonContent: @Composable (RowScope.() -> Unit) = @Composable {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        modifier = Modifier.size(size = 18.dp)
    )
    Spacer(modifier = Modifier.width(width = 4.dp))
    Text(text = stringResource(R.string.tutorial_previous))
}

/**
 * This is the mirror of previousButtonContent: text, 4dp gap, then a forward arrow on the trailing
 * side. The 18dp icon has no description because the text already says what the button does.
 */
internal val nextButtonContent: @Composable (RowScope.() -> Unit) = @Composable {
    Text(text = stringResource(R.string.tutorial_next))
    Spacer(modifier = Modifier.width(width = 4.dp))
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowForward,
        contentDescription = null,
        modifier = Modifier.size(size = 18.dp)
    )
}

/**
 * Uses the same layout as nextButtonContent, but shows a check mark in place of the arrow.
 */
internal val doneButtonContent: @Composable (RowScope.() -> Unit) = @Composable {
    Text(text = stringResource(R.string.tutorial_done))
    Spacer(modifier = Modifier.width(width = 4.dp))
    Icon(
        imageVector = Icons.Default.Check,
        contentDescription = null,
        modifier = Modifier.size(size = 18.dp)
    )
}

internal val aboutTitle: @Composable (() -> Unit) = @Composable {
    Text(text = stringResource(R.string.settings_about))
}

internal val aboutBackIcon: @Composable (() -> Unit) = @Composable {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(R.string.back)
    )
}

/**
 * The Box fills all the space its caller gives it and centers a 56dp icon there. The icon's white
 * tint is fixed and does not follow the theme, so it is only visible against whatever the caller
 * draws behind it.
 */
internal val aboutAppIcon: @Composable (() -> Unit) = @Composable {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.EventNote,
            contentDescription = null,
            modifier = Modifier.size(size = 56.dp),
            tint = Color.White
        )
    }
}

/**
 * The ColumnScope receiver fits card content. The inner Column adds 16dp padding and 12dp spacing
 * between the title and the three AboutInfoRow entries. The Platform and License labels and values
 * are literal strings, so they do not change with locale.
 */
internal val developerInfoCardContent: @Composable (ColumnScope.() -> Unit) = @Composable {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = stringResource(R.string.about_developer_info),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
        AboutInfoRow(
            label = stringResource(R.string.about_developers),
            value = stringResource(R.string.about_developer_names)
        )
        AboutInfoRow(
            label = "Platform",
            value = "Android (Kotlin / Jetpack Compose)"
        )
        AboutInfoRow(
            label = "License",
            value = "All rights reserved"
        )
    }
}

/**
 * Uses the same padding as the developer card, but tighter 8dp spacing. The header and description
 * are literal strings that do not come from resources, and the description is drawn in
 * onSurfaceVariant.
 */
internal val aboutAppCardContent: @Composable (ColumnScope.() -> Unit) = @Composable {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = "About the App",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
        Text(
            text = "Smart Agenda is a professional client management and scheduling application. It helps you organize your clients, appointments, tasks, and finances efficiently in one unified platform.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
