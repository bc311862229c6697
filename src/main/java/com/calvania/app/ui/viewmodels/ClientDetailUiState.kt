package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.ClientType
import com.calvania.app.data.entities.Interaction
import com.calvania.app.data.entities.Task

// ==========================================
// STATE
// ==========================================

data class ClientDetailUiState(
    val client: Client? = null,
    val clientType: ClientType? = null,  // Type de client de première option
    val clientTypes: List<ClientType> = emptyList(),  // Tous les types sélectionnés
    val allClientTypes: List<ClientType> = emptyList(),  // Tous les types disponibles
    val appointments: List<Appointment> = emptyList(),
    val tasks: List<Task> = emptyList(),
    val interactions: List<Interaction> = emptyList(),
    val completedAppointments: Int = 0,
    val totalTasks: Int = 0,
    val totalRevenue: Double = 0.0,
    val totalProfit: Double = 0.0,
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
    val deleteSuccess: Boolean = false
)
