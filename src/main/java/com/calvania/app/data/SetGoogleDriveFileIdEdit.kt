/*
 * Preferences edit step that sets or clears the stored Drive file id.
 */
package com.calvania.app.data

import androidx.datastore.preferences.core.MutablePreferences

internal class SetGoogleDriveFileIdEdit(
    private val fileId: String?,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // A null id removes the key, so readers find it absent instead of reading a stored value.
        if (fileId != null) {
            preferences[PreferencesManager.GOOGLE_DRIVE_FILE_ID] = fileId
        } else {
            preferences.remove(PreferencesManager.GOOGLE_DRIVE_FILE_ID)
        }
    }
}
