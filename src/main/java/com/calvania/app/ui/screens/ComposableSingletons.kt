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

import com.calvania.app.R

/**
 * Each lambda is built once when this object is first used, so callers get the same instance on
 * every recomposition and Compose can skip slots whose content has not changed.
 */
object ComposableSingletons {
    object BackupRestoreScreenKt {
        internal val backupRestoreTitle: @Composable () -> Unit = {
            Text(stringResource(R.string.nav_backup_restore))
        }

        /**
         * The auto-mirrored arrow flips in right-to-left layouts, so it still points toward the
         * previous screen.
         */
        internal val backNavigationIcon: @Composable () -> Unit = {
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                stringResource(R.string.back)
            )
        }

        /**
         * The icon passes a null content description because the Text next to it already labels
         * the button for screen readers. The 8dp spacer separates the icon from the text.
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
         * The receiver is RowScope so this fits a button's content slot, but it stacks the icon
         * above the label in a Column instead of laying them out in a row.
         */
        internal val importDataColumn: @Composable RowScope.() -> Unit = {
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    Icons.Filled.Download,
                    null
                )
                // With maxLines = 1, the column's height stays at one icon, a 4dp gap and one line
                // of labelSmall, however narrow the slot is.
                Text(
                    "Εισαγωγή",
                    style = MaterialTheme.typography.labelSmall,
                    maxLines = 1
                )
            }
        }

        internal val exportDataColumn: @Composable RowScope.() -> Unit = {
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    Icons.Filled.Upload,
                    null
                )
                Text(
                    "Εξαγωγή",
                    style = MaterialTheme.typography.labelSmall,
                    maxLines = 1
                )
            }
        }

        internal val cancelLabel: @Composable RowScope.() -> Unit = {
            Text("Ακυρο")
        }

        internal val cancelDialogLabel: @Composable RowScope.() -> Unit = {
            Text("Ακυρο")
        }
    }
}
