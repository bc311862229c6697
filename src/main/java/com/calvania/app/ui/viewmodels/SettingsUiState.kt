/*
 * Holds the settings screen's values in one immutable data class, whose defaults fill any field a
 * caller leaves out.
 */
package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.ClientType

/**
 * As a data class, its equals and copy cover all thirteen fields; errorMessage is the only
 * nullable one.
 */
data class SettingsUiState(
    val themeMode: String = "system",
    val language: String = "en",
    val accentColor: String = "#2196F3",
    val currencySymbol: String = "FCFA",
    val fontSize: String = "medium",
    val notificationsEnabled: Boolean = true,
    val autoBackupEnabled: Boolean = false,
    val autoBackupFrequency: String = "weekly",
    val lastBackupTime: Long = 0L,
    val appVersion: String = "1.0.0",
    val autoCreateTaskAfterAppointment: Boolean = false,
    val clientTypes: List<ClientType> = emptyList(),
    val errorMessage: String? = null
)
