/*
 * Provides an empty-state item, a loading item and a button label as composable lambdas in
 * object-level vals. Each val is set once, when the object initializes, so every read yields the
 * same lambda. The receiver types limit where each lambda can run: LazyItemScope for lazy-list
 * item content and RowScope for row-based slots.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EventAvailable
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.calvania.app.R

// Shared composable lambdas used by the home screen.
internal object `ComposableSingletons$HomeScreenKt` {
    /**
     * The icon and the text, resolved from the current resources, are passed straight to
     * EmptyState.
     */
    internal val noAppointmentsToday: @Composable LazyItemScope.() -> Unit = {
        EmptyState(Icons.Default.EventAvailable, stringResource(R.string.no_appointments_today))
    }

    // Centered loading indicator shown while the list is loading.
    internal val loadingIndicator: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().padding(32.dp),
            contentAlignment = Alignment.Center
        ) {
            // No progress value is given, so the indicator spins without a set end. The Box fills
            // the width and adds 32dp on every side.
            CircularProgressIndicator()
        }
    }

    /**
     * The RowScope receiver matches button content slots.
     */
    internal val viewAllButtonText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.view_all))
    }
}
