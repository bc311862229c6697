/*
 * Holds a Boolean and, as a suspend function over MutablePreferences matching DataStore's edit
 * transform, sets AUTO_BACKUP_ENABLED to it.
 */
package com.calvania.app.data

import androidx.datastore.preferences.core.MutablePreferences

internal class PreferencesManagerSetAutoBackupEnabled(
    private val enabled: Boolean
) : suspend (MutablePreferences) -> Unit {
    public override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferencesManager.AUTO_BACKUP_ENABLED] = enabled
    }
}
