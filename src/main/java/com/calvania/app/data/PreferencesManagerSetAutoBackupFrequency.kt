/*
 * Stores the captured frequency string under AUTO_BACKUP_FREQUENCY exactly as given; the string is
 * not validated, so any text, including empty, is written.
 */
package com.calvania.app.data

import androidx.datastore.preferences.core.MutablePreferences

internal class PreferencesManagerSetAutoBackupFrequency(
    private val frequency: String
) : suspend (MutablePreferences) -> Unit {
    public override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferencesManager.AUTO_BACKUP_FREQUENCY] = frequency
    }
}
