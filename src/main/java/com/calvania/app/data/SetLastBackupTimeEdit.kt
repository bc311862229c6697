/*
 * Preferences edit step that records the last backup time as a Long, replacing any earlier value.
 */
package com.calvania.app.data

import androidx.datastore.preferences.core.MutablePreferences

internal class SetLastBackupTimeEdit(
    private val time: Long,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferencesManager.LAST_BACKUP_TIME] = time
    }
}
