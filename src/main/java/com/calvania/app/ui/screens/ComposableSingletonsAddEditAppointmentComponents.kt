/*
 * Holds fixed composable lambdas used as slot content for save and cancel buttons, a date picker
 * title and month arrows. Each is a top-level value created once, so every caller receives the
 * same lambda instance.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.calvania.app.R

/**
 * The RowScope receiver matches the content slot of Material3 buttons, so this can be passed
 * directly as button content.
 */
internal val saveButtonText: @Composable (RowScope.() -> Unit) = { Text(stringResource(R.string.save)) }

internal val cancelButtonText: @Composable (RowScope.() -> Unit) = { Text(stringResource(R.string.cancel)) }

internal val selectDateTitle: @Composable (() -> Unit) = {
    Text(
        text = stringResource(R.string.select_date),
        style = MaterialTheme.typography.titleLarge,
    )
}

/**
 * A null content description leaves these arrows unlabeled for accessibility services.
 */
internal val chevronLeftIcon: @Composable (() -> Unit) = { androidx.compose.material3.Icon(Icons.Default.ChevronLeft, null) }

internal val chevronRightIcon: @Composable (() -> Unit) = { androidx.compose.material3.Icon(Icons.Default.ChevronRight, null) }
