/*
 * Immutable screen state for one appointment and its client. The defaults mean loading, with
 * nothing loaded, no error and not deleted.
 */
package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.Client

data class AppointmentDetailUiState(
    val appointment: Appointment? = null,
    val client: Client? = null,
    val isLoading: Boolean = true,
    val error: String? = null,
    val isDeleted: Boolean = false
)
