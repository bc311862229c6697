/*
 * Preferences edit step that stores the primary colour string as given, without checking its
 * format.
 */
package com.calvania.app.data

import androidx.datastore.preferences.core.MutablePreferences

internal class SetPrimaryColorEdit(
    private val color: String,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferencesManager.PRIMARY_COLOR] = color
    }
}
