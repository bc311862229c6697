/*
 * Backs a settings screen with one StateFlow of SettingsUiState, fed by two long-running
 * collectors started in init: one for stored preferences and one for the repository's client
 * types. Each collector copies only its own fields into the shared state, so neither overwrites
 * the other's data. Setter methods write to the preferences manager and leave uiState alone,
 * relying on the preference flows to push the new values back. Client-type edits go through the
 * repository, and any failure is shown as an errorMessage that stays until clearError is called.
 */
package com.calvania.app.ui.viewmodels

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvania.app.data.PreferencesManager
import com.calvania.app.data.entities.ClientType
import com.calvania.app.data.repository.ClientRepository
import com.calvania.app.workers.BackupWorker
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val preferencesManager: PreferencesManager,
    private val clientRepository: ClientRepository
) : ViewModel() {

    /**
     * All writes use update, which re-applies the lambda if another writer changed the value in
     * between, so the two collectors and the error setters don't drop each other's fields.
     */
    private val _uiState = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    init {
        loadSettings()
        loadClientTypes()
    }

    private fun loadClientTypes() {
        viewModelScope.launch {
            // collect keeps running for as long as the repository flow stays open, so this
            // coroutine lives until viewModelScope is cancelled; each emission replaces the whole
            // clientTypes list.
            clientRepository.getAllClientTypes().collect { types: List<ClientType> ->
                _uiState.update { it.copy(clientTypes = types) }
            }
        }
    }

    /**
     * The SettingsUiState built inside combine only carries values; copying from currentState
     * keeps clientTypes and errorMessage, which the preference flows know nothing about.
     */
    private fun loadSettings() {
        viewModelScope.launch {
            // Ten flows take the array overload, so args follow argument order: index 6 is
            // accentColor and index 9 is autoCreateTaskAfterAppointment. Each cast assumes its
            // flow emits that exact type, otherwise a ClassCastException is thrown. Nothing is
            // emitted until every flow has produced at least one value.
            combine(
                preferencesManager.themeMode,
                preferencesManager.language,
                preferencesManager.notificationsEnabled,
                preferencesManager.autoBackupEnabled,
                preferencesManager.autoBackupFrequency,
                preferencesManager.lastBackupTime,
                preferencesManager.accentColor,
                preferencesManager.currencySymbol,
                preferencesManager.fontSize,
                preferencesManager.autoCreateTaskAfterAppointment
            ) { args: Array<Any?> ->
                SettingsUiState(
                    themeMode = args[0] as String,
                    language = args[1] as String,
                    accentColor = args[6] as String,
                    currencySymbol = args[7] as String,
                    fontSize = args[8] as String,
                    notificationsEnabled = args[2] as Boolean,
                    autoBackupEnabled = args[3] as Boolean,
                    autoBackupFrequency = args[4] as String,
                    lastBackupTime = args[5] as Long,
                    autoCreateTaskAfterAppointment = args[9] as Boolean,
                    appVersion = "1.0.0"
                )
            }.collect { state: SettingsUiState ->
                _uiState.update { currentState: SettingsUiState ->
                    currentState.copy(
                        themeMode = state.themeMode,
                        language = state.language,
                        accentColor = state.accentColor,
                        currencySymbol = state.currencySymbol,
                        fontSize = state.fontSize,
                        notificationsEnabled = state.notificationsEnabled,
                        autoBackupEnabled = state.autoBackupEnabled,
                        autoBackupFrequency = state.autoBackupFrequency,
                        lastBackupTime = state.lastBackupTime,
                        appVersion = state.appVersion,
                        autoCreateTaskAfterAppointment = state.autoCreateTaskAfterAppointment
                    )
                }
            }
        }
    }

    fun setThemeMode(mode: String) {
        viewModelScope.launch {
            preferencesManager.setThemeMode(mode)
        }
    }

    /**
     * The locale is applied straight away on the caller's thread, outside the coroutine, so it can
     * take effect before the preference write finishes.
     */
    fun setLanguage(language: String) {
        viewModelScope.launch {
            preferencesManager.setLanguage(language)
        }
        // Apply the chosen locale app-wide.
        AppCompatDelegate.setApplicationLocales(
            LocaleListCompat.forLanguageTags(language)
        )
    }

    fun setAccentColor(color: String) {
        viewModelScope.launch {
            preferencesManager.setAccentColor(color)
        }
    }

    fun setCurrencySymbol(symbol: String) {
        viewModelScope.launch {
            preferencesManager.setCurrencySymbol(symbol)
        }
    }

    fun setFontSize(size: String) {
        viewModelScope.launch {
            preferencesManager.setFontSize(size)
        }
    }

    fun setNotificationsEnabled(enabled: Boolean) {
        viewModelScope.launch {
            preferencesManager.setNotificationsEnabled(enabled)
        }
    }

    fun setAutoBackupEnabled(enabled: Boolean) {
        viewModelScope.launch {
            preferencesManager.setAutoBackupEnabled(enabled)
        }
    }

    fun setAutoBackupFrequency(frequency: String) {
        viewModelScope.launch {
            preferencesManager.setAutoBackupFrequency(frequency)
            // This runs after the new frequency is stored, in the same coroutine, and schedules
            // with the frequency passed in rather than re-reading it.
            BackupWorker.schedule(preferencesManager.context, frequency)
        }
    }

    fun setAutoCreateTaskAfterAppointment(enabled: Boolean) {
        viewModelScope.launch {
            preferencesManager.setAutoCreateTaskAfterAppointment(enabled)
        }
    }

    /**
     * Only the preferences manager is cleared; client types in the repository are left as they
     * are.
     */
    fun clearAllData() {
        viewModelScope.launch {
            preferencesManager.clearAll()
        }
    }

    fun addClientType(name: String, color: String) {
        // The check reads the list currently held in state, so with 10 types the error is set and
        // nothing is inserted.
        if (_uiState.value.clientTypes.size >= 10) {
            _uiState.update { it.copy(errorMessage = "Maximum of 10 client types reached") }
            return
        }
        viewModelScope.launch {
            try {
                // The insert does not touch uiState; the new type appears only when the repository
                // flow emits again.
                clientRepository.insertClientType(
                    ClientType(
                        id = UUID.randomUUID().toString(),
                        name = name.trim(),
                        color = color,
                        sortOrder = _uiState.value.clientTypes.size
                    )
                )
            } catch (e: Exception) {
                _uiState.update { it.copy(errorMessage = "Failed to add type: ${e.message}") }
            }
        }
    }

    fun updateClientType(type: ClientType) {
        viewModelScope.launch {
            try {
                clientRepository.updateClientType(type)
            } catch (e: Exception) {
                _uiState.update { it.copy(errorMessage = "Failed to update type: ${e.message}") }
            }
        }
    }

    fun deleteClientType(type: ClientType) {
        viewModelScope.launch {
            try {
                clientRepository.deleteClientType(type)
            } catch (e: Exception) {
                _uiState.update { it.copy(errorMessage = "Failed to delete type: ${e.message}") }
            }
        }
    }

    /**
     * The same error fields used by addClientType and the update and delete handlers are reset
     * here, so the UI should call this once a message has been shown.
     */
    fun clearError() {
        _uiState.update { it.copy(errorMessage = null) }
    }
}
