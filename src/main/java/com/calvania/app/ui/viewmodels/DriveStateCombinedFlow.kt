/*
 * Whenever any input emits, and once every input has emitted at least once, the latest values are
 * cast by position and written into the shared UI state.
 */
package com.calvania.app.ui.viewmodels

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.update

// Combines the Drive backup setting flows and copies their latest values
// into the UI state.
internal class DriveStateCombinedFlow(
    private val flows: Array<Flow<Any?>>,
    private val viewModel: BackupRestoreViewModel
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        // The flows must come in this order and with these types: email, last backup time, size,
        // document count, frequency; otherwise the cast or the index fails.
        combineTransform<Any?, Unit>(*flows) { values ->
            val email = values[0] as String?
            val lastBackup = values[1] as Long
            val backupSize = values[2] as Long
            val docCount = values[3] as Int
            val frequency = values[4] as String
            // Sign-in status is read from the service rather than a flow, so it refreshes only
            // when one of the setting flows emits.
            viewModel._uiState.update { state: BackupRestoreUiState ->
                state.copy(
                    isGoogleSignedIn = viewModel.googleDriveService.isSignedIn(),
                    googleAccountEmail = email,
                    lastDriveBackupTime = lastBackup,
                    driveBackupSize = backupSize,
                    driveBackupDocumentCount = docCount,
                    autoBackupFrequency = frequency
                )
            }
            emit(Unit) // Emit to trigger next collector
        }.collect(collector)
    }
}
