/*
 * Keeps reusable composable lambdas as properties of nested objects, with one object per screen or
 * dialog, so a screen can pass them straight into Material slots such as a title, navigation icon
 * or button content. Each object is initialized once, so every read of a property returns the same
 * lambda instance rather than building a new one. The lambdas read their strings through
 * stringResource during composition, so the text shown follows the current resources. Lambdas with
 * a RowScope receiver fit row-based content slots such as buttons, and those with LazyItemScope
 * fit lazy list items.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Upload
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert

import com.calvania.app.R

object ComposableSingletons {
    /**
     * Slot content for the backup and restore screen; its members are internal, so only code in
     * the same module can read them, unlike the public members of the other two objects.
     */
    object BackupRestoreScreenKt {
        internal val backupRestoreTitle: @Composable () -> Unit = {
            Text(stringResource(R.string.nav_backup_restore))
        }

        internal val backNavigationIcon: @Composable () -> Unit = {
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                stringResource(R.string.back)
            )
        }

        /**
         * Icon, a fixed 8 dp gap, then the label, laid out left to right by the RowScope the
         * caller provides; the icon passes null as its description because the text beside it
         * already names the action. The export and import contents below follow the same pattern
         * with other icons and strings.
         */
        internal val signInWithGoogleButtonContent: @Composable RowScope.() -> Unit = {
            Icon(
                Icons.Filled.AccountCircle,
                null
            )
            Spacer(Modifier.width(8.dp))
            Text(stringResource(R.string.sign_in_with_google))
        }

        internal val signOutTextButtonContent: @Composable RowScope.() -> Unit = {
            Text(stringResource(R.string.sign_out_from_google))
        }

        internal val autoBackupFrequencyTitle: @Composable () -> Unit = {
            Text(
                stringResource(R.string.auto_backup_frequency)
            )
        }

        internal val backupNowButtonContent: @Composable RowScope.() -> Unit = {
            Text(stringResource(R.string.backup_now))
        }

        internal val cancelButtonContent: @Composable RowScope.() -> Unit = {
            Text(stringResource(R.string.cancel))
        }

        internal val confirmBackupTitle: @Composable () -> Unit = {
            Text(stringResource(R.string.confirm_backup))
        }

        internal val exportDataButtonContent: @Composable RowScope.() -> Unit = {
            Icon(
                Icons.Filled.Upload,
                null
            )
            Spacer(Modifier.width(8.dp))
            Text(stringResource(R.string.export_data))
        }

        internal val importDataButtonContent: @Composable RowScope.() -> Unit = {
            Icon(
                Icons.Filled.Download,
                null
            )
            Spacer(Modifier.width(8.dp))
            Text(stringResource(R.string.import_data))
        }

        /**
         * Although typed for a RowScope slot, this stacks its content in a Column: the icon sits
         * above the label with a 4 dp gap, both centred horizontally, giving a compact vertical
         * button face.
         */
        internal val importContactsColumn: @Composable RowScope.() -> Unit = {
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    Icons.Filled.Download,
                    null
                )
                // maxLines of 1 stops a long translated label from wrapping, so the face keeps the
                // same height in every locale and any extra text is cut at the edge.
                Text(
                    stringResource(R.string.settings_import),
                    style = MaterialTheme.typography.labelSmall,
                    maxLines = 1
                )
            }
        }

        /**
         * Same layout as importContactsColumn, with the upload icon and the export string, so the
         * two faces render with identical spacing and text style.
         */
        internal val exportContactsColumn: @Composable RowScope.() -> Unit = {
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    Icons.Filled.Upload,
                    null
                )
                Text(
                    stringResource(R.string.settings_export),
                    style = MaterialTheme.typography.labelSmall,
                    maxLines = 1
                )
            }
        }

        internal val cancelLabel: @Composable RowScope.() -> Unit = {
            Text(stringResource(R.string.cancel))
        }

        internal val cancelDialogLabel: @Composable RowScope.() -> Unit = {
            Text(stringResource(R.string.cancel))
        }
    }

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
         * Each of these three list items passes the localized message for an empty appointments,
         * tasks or interactions list to EmptyHistoryMessage.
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
     * Slot content for the client financials dialog; the two confirm and cancel pairs render
     * identical text and differ only in name.
     */
    object ClientFinancialsDialogKt {
        /**
         * The chart icon is pinned to 18 dp, followed by an 8 dp gap and the label, and has no
         * description because the label names the action.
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

        val otherConfirmButtonContent: @Composable RowScope.() -> Unit = {
            Text(stringResource(R.string.confirm))
        }

        val otherCancelButtonContent: @Composable RowScope.() -> Unit = {
            Text(stringResource(R.string.cancel))
        }

        /**
         * Decorative icon padded by 10 dp on every side and tinted onPrimaryContainer, a colour
         * read from MaterialTheme during composition, so it follows the active theme.
         */
        val accountBalanceIcon: @Composable () -> Unit = {
            Icon(Icons.Default.AccountBalance, null, Modifier.padding(10.dp), tint = MaterialTheme.colorScheme.onPrimaryContainer)
        }

        /**
         * Standalone close icon that carries a localized description, since no text sits beside it
         * to name the action.
         */
        val closeIconWithDescription: @Composable () -> Unit = {
            Icon(Icons.Default.Close, stringResource(R.string.close))
        }
    }
}
