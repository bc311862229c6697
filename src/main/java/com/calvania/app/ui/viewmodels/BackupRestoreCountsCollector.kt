/*
 * Copies the counts from each emitted state into the view model's shared state.
 */
package com.calvania.app.ui.viewmodels

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class BackupRestoreCountsCollector(
    private val viewModel: BackupRestoreViewModel
) : FlowCollector<BackupRestoreUiState> {
    override suspend fun emit(value: BackupRestoreUiState) {
        // update applies the copy atomically and keeps the Drive, processing and message fields
        // that other writers set.
        viewModel._uiState.update {
            it.copy(
                clientCount = value.clientCount,
                appointmentCount = value.appointmentCount,
                taskCount = value.taskCount,
                interactionCount = value.interactionCount
            )
        }
    }
}
