/*
 * Turns four entity lists into a UI state that carries just their sizes as record counts.
 */
package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.Interaction
import com.calvania.app.data.entities.Task

/**
 * Fields other than the four counts keep their defaults, such as isProcessing false and message
 * null.
 */
internal fun countsUiState(
    clients: List<Client>,
    appointments: List<Appointment>,
    tasks: List<Task>,
    interactions: List<Interaction>
): BackupRestoreUiState = BackupRestoreUiState(
    clientCount = clients.size,
    appointmentCount = appointments.size,
    taskCount = tasks.size,
    interactionCount = interactions.size
)
