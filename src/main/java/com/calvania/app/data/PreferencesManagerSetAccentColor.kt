/*
 * Captures an accent color string and, when invoked on a MutablePreferences, writes it under
 * PreferencesManager.ACCENT_COLOR, replacing any earlier value.
 */
package com.calvania.app.data

import androidx.datastore.preferences.core.MutablePreferences

internal class PreferencesManagerSetAccentColor(
    private val color: String
) : suspend (MutablePreferences) -> Unit {
    public override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferencesManager.ACCENT_COLOR] = color
    }
}
