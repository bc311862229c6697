package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.Client
import com.calvania.app.utils.ParsedAppointmentData
import java.util.Calendar

/**
 * UI state for the smart input flow.
 */
data class SmartInputUiState(
    val inputText: String = "",
    val messages: List<ChatMessage> = emptyList(),
    val step: SmartInputStep = SmartInputStep.IDLE,
    val isProcessing: Boolean = false,
    val isExpanded: Boolean = false,
    val parsedData: ParsedAppointmentData? = null,
    val matchedClients: List<Client> = emptyList(),
    val selectedClient: Client? = null,
    val conflictingAppointments: List<Appointment> = emptyList(),
    val resolvedDate: Calendar? = null,
    val resolvedHour: Int? = null,
    val resolvedMinute: Int? = null,
    val createdAppointmentId: String? = null,
    val foundAppointments: List<Appointment> = emptyList(),
    val showSuggestions: Boolean = true
)
