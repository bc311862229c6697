/*
 * Writes the captured mode string under CALENDAR_DISPLAY_MODE, replacing any prior value; the mode
 * text is stored without validation.
 */
package com.calvania.app.data

import androidx.datastore.preferences.core.MutablePreferences

internal class PreferencesManagerSetCalendarDisplayMode(
    private val mode: String
) : suspend (MutablePreferences) -> Unit {
    public override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferencesManager.CALENDAR_DISPLAY_MODE] = mode
    }
}
