/*
 * Stores the app's user settings in one Preferences DataStore file and exposes each setting as a
 * Flow with a fallback value, paired with a suspend setter. Every map-based Flow reads the same
 * dataStore.data stream, so it re-emits whenever any key in the file changes, not only its own
 * key. Setters go through dataStore.edit, which applies each update as one transaction. A getter's
 * fallback is only returned; it is never written to storage.
 */
package com.calvania.app.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The preferencesDataStore delegate keeps a single DataStore per process for this file name.
 * Keeping it top-level stops two instances from opening the same file, which DataStore rejects at
 * runtime.
 */
private val Context.dataStore by preferencesDataStore(name = "user_preferences")

/**
 * Singleton scope makes every injection point share one manager and therefore one view of the
 * stored values.
 */
@Singleton
class PreferencesManager @Inject constructor(
    @ApplicationContext internal val context: Context
) {
    private val dataStore: DataStore<Preferences> = context.dataStore

    // The string passed to each key is its name on disk. Renaming a key orphans values already
    // saved under the old name, and the getter falls back to its default.
    companion object {
        val THEME_MODE = stringPreferencesKey("theme_mode")
        val PRIMARY_COLOR = stringPreferencesKey("primary_color")
        val ACCENT_COLOR = stringPreferencesKey("accent_color")
        val CURRENCY_SYMBOL = stringPreferencesKey("currency_symbol")
        val FONT_SIZE = stringPreferencesKey("font_size")
        val LANGUAGE = stringPreferencesKey("language")
        val CALENDAR_DISPLAY_MODE = stringPreferencesKey("calendar_display_mode")
        val GOOGLE_ACCOUNT_EMAIL = stringPreferencesKey("google_account_email")
        val LAST_BACKUP_TIME = longPreferencesKey("last_backup_time")
        val AUTO_BACKUP_ENABLED = booleanPreferencesKey("auto_backup_enabled")
        val AUTO_BACKUP_FREQUENCY = stringPreferencesKey("auto_backup_frequency")
        val GOOGLE_DRIVE_FILE_ID = stringPreferencesKey("google_drive_file_id")
        val DRIVE_BACKUP_SIZE = longPreferencesKey("drive_backup_size")
        val DRIVE_BACKUP_DOCUMENT_COUNT = intPreferencesKey("drive_backup_document_count")
        val DRIVE_SERVER_URL = stringPreferencesKey("drive_server_url")
        val NOTIFICATIONS_ENABLED = booleanPreferencesKey("notifications_enabled")
        val APPOINTMENT_REMINDER_MINUTES = intPreferencesKey("appointment_reminder_minutes")
        val TASK_REMINDER_ENABLED = booleanPreferencesKey("task_reminder_enabled")
        val AUTO_CREATE_TASK_AFTER_APPOINTMENT = booleanPreferencesKey("auto_create_task_after_appointment")

        // Position de la carte (GPS)
        val LAST_MAP_LAT = doublePreferencesKey("last_map_lat")
        val LAST_MAP_LNG = doublePreferencesKey("last_map_lng")
        val LAST_MAP_ZOOM = floatPreferencesKey("last_map_zoom")

        // Onboarding
        val ONBOARDING_COMPLETED = booleanPreferencesKey("onboarding_completed")
    }

    val themeMode: Flow<String> = ThemeModeFlow(dataStore.data)

    // "BLUE" is returned until setPrimaryColor stores a value. Reading the default does not create
    // the key.
    val primaryColor: Flow<String> = dataStore.data.map {
        it[PRIMARY_COLOR] ?: "BLUE"
    }

    val accentColor: Flow<String> = dataStore.data.map {
        it[ACCENT_COLOR] ?: "#2196F3"
    }

    val currencySymbol: Flow<String> = dataStore.data.map {
        it[CURRENCY_SYMBOL] ?: "FCFA"
    }

    // edit suspends until the change is written to the file. A write failure is thrown to the
    // caller here instead of being swallowed, and the same holds for every other setter.
    suspend fun setThemeMode(mode: String) {
        dataStore.edit(SetThemeModeEdit(mode))
    }

    suspend fun setPrimaryColor(color: String) {
        dataStore.edit(SetPrimaryColorEdit(color))
    }

    suspend fun setAccentColor(color: String) {
        dataStore.edit(PreferencesManagerSetAccentColor(color))
    }

    suspend fun setCurrencySymbol(symbol: String) {
        dataStore.edit(PreferencesManagerSetCurrencySymbol(symbol))
    }

    val fontSize: Flow<String> = dataStore.data.map {
        it[FONT_SIZE] ?: "medium"
    }

    val language: Flow<String> = dataStore.data.map {
        it[LANGUAGE] ?: "en"
    }

    val calendarDisplayMode: Flow<String> = dataStore.data.map {
        it[CALENDAR_DISPLAY_MODE] ?: "ALL"
    }

    // null while no account is stored.
    val googleAccountEmail: Flow<String?> = dataStore.data.map {
        it[GOOGLE_ACCOUNT_EMAIL]
    }

    // 0L stands in for no stored time, so a caller cannot tell an unset value from a stored epoch
    // value of zero.
    val lastBackupTime: Flow<Long> = dataStore.data.map {
        it[LAST_BACKUP_TIME] ?: 0L
    }

    suspend fun setFontSize(size: String) {
        dataStore.edit(PreferencesManagerSetFontSize(size))
    }

    suspend fun setLanguage(lang: String) {
        dataStore.edit(SetLanguageEdit(lang))
    }

    suspend fun setCalendarDisplayMode(mode: String) {
        dataStore.edit(PreferencesManagerSetCalendarDisplayMode(mode))
    }

    suspend fun setGoogleAccountEmail(email: String?) {
        dataStore.edit(PreferencesManagerSetGoogleAccountEmail(email))
    }

    suspend fun setLastBackupTime(time: Long) {
        dataStore.edit(SetLastBackupTimeEdit(time))
    }

    val autoBackupEnabled: Flow<Boolean> = AutoBackupEnabledFlow(dataStore.data)

    val autoBackupFrequency: Flow<String> = dataStore.data.map {
        it[AUTO_BACKUP_FREQUENCY] ?: "weekly"
    }

    // null while no backup file is known.
    val googleDriveFileId: Flow<String?> = dataStore.data.map {
        it[GOOGLE_DRIVE_FILE_ID]
    }

    val driveBackupSize: Flow<Long> = dataStore.data.map {
        it[DRIVE_BACKUP_SIZE] ?: 0L
    }

    // This falls back to 0 like driveBackupSize, so a backup that was never recorded reads the
    // same as an empty one.
    val driveBackupDocumentCount: Flow<Int> = dataStore.data.map {
        it[DRIVE_BACKUP_DOCUMENT_COUNT] ?: 0
    }

    suspend fun setAutoBackupEnabled(enabled: Boolean) {
        dataStore.edit(PreferencesManagerSetAutoBackupEnabled(enabled))
    }

    suspend fun setAutoBackupFrequency(frequency: String) {
        dataStore.edit(PreferencesManagerSetAutoBackupFrequency(frequency))
    }

    suspend fun setGoogleDriveFileId(fileId: String?) {
        dataStore.edit(SetGoogleDriveFileIdEdit(fileId))
    }

    suspend fun setDriveBackupSize(size: Long) {
        dataStore.edit(PreferencesManagerSetDriveBackupSize(size))
    }

    suspend fun setDriveBackupDocumentCount(count: Int) {
        dataStore.edit(PreferencesManagerSetDriveBackupDocumentCount(count))
    }

    // Root URL of the Drive server GoogleDriveService talks to; null = Google's.
    val driveServerUrl: Flow<String?> = dataStore.data.map { it[DRIVE_SERVER_URL] }

    suspend fun setDriveServerUrl(url: String?) {
        // Preferences cannot hold a null value, so null removes the key instead. driveServerUrl
        // then emits null again.
        dataStore.edit { if (url != null) it[DRIVE_SERVER_URL] = url else it.remove(DRIVE_SERVER_URL) }
    }

    // Notifications
    val notificationsEnabled: Flow<Boolean> = dataStore.data.map {
        // This defaults to true, so notifications count as on until the user stores false.
        it[NOTIFICATIONS_ENABLED] ?: true
    }
    val appointmentReminderMinutes: Flow<Int> = dataStore.data.map {
        // With no stored value the reminder lead time is 15 minutes.
        it[APPOINTMENT_REMINDER_MINUTES] ?: 15
    }
    val autoCreateTaskAfterAppointment: Flow<Boolean> = dataStore.data.map {
        it[AUTO_CREATE_TASK_AFTER_APPOINTMENT] ?: false
    }

    // Carte GPS - persistance de la position
    val lastMapLat: Flow<Double> = dataStore.data.map { it[LAST_MAP_LAT] ?: 0.0 }
    val lastMapLng: Flow<Double> = dataStore.data.map { it[LAST_MAP_LNG] ?: 0.0 }
    val lastMapZoom: Flow<Float> = dataStore.data.map { it[LAST_MAP_ZOOM] ?: 12f }

    suspend fun setNotificationsEnabled(enabled: Boolean) {
        dataStore.edit(SetNotificationsEnabledEdit(enabled))
    }
    suspend fun setAppointmentReminderMinutes(minutes: Int) {
        dataStore.edit(PreferencesManagerSetAppointmentReminderMinutes(minutes))
    }
    suspend fun setAutoCreateTaskAfterAppointment(enabled: Boolean) {
        dataStore.edit(PreferencesManagerSetAutoCreateTaskAfterAppointment(enabled))
    }

    // All three values go through one edit call, so whatever it writes commits in a single
    // transaction. Observers never see the latitude from one save and the longitude from another.
    suspend fun setLastMapPosition(lat: Double, lng: Double, zoom: Float) {
        dataStore.edit(SetLastMapPositionEdit(lat, lng, zoom))
    }

    // Onboarding
    val onboardingCompleted: Flow<Boolean> = dataStore.data.map { it[ONBOARDING_COMPLETED] ?: false }
    // When no value is stored, onboardingCompleted falls back to false.
    suspend fun setOnboardingCompleted(completed: Boolean) {
        dataStore.edit(SetOnboardingCompletedEdit(completed))
    }

    // This clears every key, including the onboarding flag, the Drive server URL and the backup
    // metadata. Afterwards each Flow emits its fallback value, and the flows that have no fallback
    // emit null.
    suspend fun clearAll() {
        dataStore.edit { it.clear() }
    }
}
