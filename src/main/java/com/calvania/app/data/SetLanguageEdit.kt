/*
 * Preferences edit step that overwrites the stored language code with the given string.
 */
package com.calvania.app.data

import androidx.datastore.preferences.core.MutablePreferences

internal class SetLanguageEdit(
    private val lang: String,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferencesManager.LANGUAGE] = lang
    }
}
