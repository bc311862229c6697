package com.calvania.app.ui.viewmodels

/**
 * IDLE is SmartInputUiState's default step. Two waiting steps are declared after DONE, so ordinal
 * order is not flow order.
 */
enum class SmartInputStep {
    IDLE,                    // Waiting for input
    WAITING_CLIENT_SELECTION,// Waiting for the user to pick a client
    WAITING_CONFLICT_RESOLUTION, // Waiting for the user to resolve a conflict
    CONFIRMING,              // Showing confirmation
    DONE,                    // Action completed
    WAITING_MANUAL_SEARCH,   // Waiting for a manual search
    WAITING_APPOINTMENT_SELECTION // Waiting for the user to pick an appointment
}
