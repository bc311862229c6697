/*
 * Stores the captured Long under DRIVE_BACKUP_SIZE, so that key must be a Long preference; the
 * earlier value is replaced.
 */
package com.calvania.app.data

import androidx.datastore.preferences.core.MutablePreferences

internal class PreferencesManagerSetDriveBackupSize(
    private val size: Long
) : suspend (MutablePreferences) -> Unit {
    public override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferencesManager.DRIVE_BACKUP_SIZE] = size
    }
}
