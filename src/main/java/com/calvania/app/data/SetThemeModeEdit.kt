/*
 * Preferences edit step that stores the theme mode string as given, with no check against known
 * modes.
 */
package com.calvania.app.data

import androidx.datastore.preferences.core.MutablePreferences

internal class SetThemeModeEdit(
    private val mode: String,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferencesManager.THEME_MODE] = mode
    }
}
