/*
 * Provides month-navigation chevrons and close controls for two dialogs as composable lambdas held
 * in object-level vals, so each lambda is built once, when the object initializes, and every read
 * returns that same instance. The strings are looked up with stringResource when a lambda runs,
 * not when it is created, so they follow the current configuration.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.calvania.app.R

// Shared composable lambdas used by the finance screen.
internal object `ComposableSingletons$FinanceScreenKt` {
    internal val previousMonthIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ChevronLeft, contentDescription = stringResource(R.string.back))
    }

    /**
     * Matches previousMonthIcon except for the chevron direction and the label resource.
     */
    internal val nextMonthIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ChevronRight, contentDescription = stringResource(R.string.tutorial_next))
    }

    /**
     * Same icon and label as dayDialogCloseIcon, but a separate instance, so changing one leaves the
     * other untouched.
     */
    internal val itemsDialogCloseIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Close, contentDescription = stringResource(R.string.close))
    }

    /**
     * The RowScope receiver fits slots typed RowScope.() -> Unit, such as Material3 Button
     * content, so it can only be invoked inside a row scope.
     */
    internal val itemsDialogCloseButtonText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.close))
    }

    internal val dayDialogCloseIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Close, contentDescription = stringResource(R.string.close))
    }

    /**
     * This is a separate instance from itemsDialogCloseButtonText with the same close label, so
     * either can change without affecting the other.
     */
    internal val dayDialogCloseButtonText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.close))
    }
}
