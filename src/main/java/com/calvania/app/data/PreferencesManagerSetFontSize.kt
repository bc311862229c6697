/*
 * Writes the captured size string under FONT_SIZE; the size is text, not a number, and is stored
 * unchecked.
 */
package com.calvania.app.data

import androidx.datastore.preferences.core.MutablePreferences

internal class PreferencesManagerSetFontSize(
    private val size: String
) : suspend (MutablePreferences) -> Unit {
    public override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferencesManager.FONT_SIZE] = size
    }
}
