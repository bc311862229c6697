package com.calvania.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.calvania.app.R

/**
 * Shared composable lambdas used by the client detail sections and the client financials dialog.
 */
object ComposableSingletons {

    /**
     * Each lambda is built once and reused, so callers pass the same instance on every
     * recomposition instead of allocating a new one.
     */
    object ClientDetailSectionsKt {
        val backIcon: @Composable () -> Unit = {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back))
        }

        val moreMenuIcon: @Composable () -> Unit = {
            Icon(
                Icons.Default.MoreVert,
                contentDescription = "Menu"
            )
        }

        val closeIcon: @Composable () -> Unit = {
            Icon(Icons.Default.Close, contentDescription = "Close")
        }

        /**
         * The LazyItemScope receiver lets this be passed straight to a LazyColumn item. The string
         * is resolved at composition, so it follows locale changes.
         */
        val noAppointmentsMessage: @Composable LazyItemScope.() -> Unit = {
            EmptyHistoryMessage(stringResource(R.string.no_appointments_found))
        }

        val noTasksMessage: @Composable LazyItemScope.() -> Unit = {
            EmptyHistoryMessage(stringResource(R.string.no_tasks_found))
        }

        val noInteractionsMessage: @Composable LazyItemScope.() -> Unit = {
            EmptyHistoryMessage(stringResource(R.string.no_interactions_found))
        }
    }

    /**
     * The RowScope receivers match the content slot of Material3 buttons.
     */
    object ClientFinancialsDialogKt {
        /**
         * The icon has no content description because the Text beside it already labels the button
         * for screen readers.
         */
        val chartsButtonContent: @Composable RowScope.() -> Unit = {
            Icon(Icons.Default.BarChart, contentDescription = null, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(8.dp))
            Text(stringResource(R.string.charts))
        }

        val closeButtonContent: @Composable RowScope.() -> Unit = {
            Text(stringResource(R.string.close))
        }

        val confirmButtonContent: @Composable RowScope.() -> Unit = {
            Text(stringResource(R.string.confirm))
        }

        val cancelButtonContent: @Composable RowScope.() -> Unit = {
            Text(stringResource(R.string.cancel))
        }

        /**
         * Same content as confirmButtonContent, but kept as a separate value.
         */
        val otherConfirmButtonContent: @Composable RowScope.() -> Unit = {
            Text(stringResource(R.string.confirm))
        }

        val otherCancelButtonContent: @Composable RowScope.() -> Unit = {
            Text(stringResource(R.string.cancel))
        }

        /**
         * With a null description, screen readers skip this icon. The onPrimaryContainer tint
         * expects it to be drawn on a primaryContainer surface.
         */
        val accountBalanceIcon: @Composable () -> Unit = {
            Icon(Icons.Default.AccountBalance, null, Modifier.padding(10.dp), tint = MaterialTheme.colorScheme.onPrimaryContainer)
        }

        val closeIconWithDescription: @Composable () -> Unit = {
            Icon(Icons.Default.Close, stringResource(R.string.close))
        }
    }
}
