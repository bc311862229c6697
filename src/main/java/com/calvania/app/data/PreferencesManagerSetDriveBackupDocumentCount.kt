/*
 * Records the captured count under DRIVE_BACKUP_DOCUMENT_COUNT as an Int; it replaces the stored
 * count rather than adding to it.
 */
package com.calvania.app.data

import androidx.datastore.preferences.core.MutablePreferences

internal class PreferencesManagerSetDriveBackupDocumentCount(
    private val count: Int
) : suspend (MutablePreferences) -> Unit {
    public override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferencesManager.DRIVE_BACKUP_DOCUMENT_COUNT] = count
    }
}
