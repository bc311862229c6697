/*
 * Writes the captured currency symbol under CURRENCY_SYMBOL when invoked, overwriting the previous
 * symbol; its length and content are not checked.
 */
package com.calvania.app.data

import androidx.datastore.preferences.core.MutablePreferences

internal class PreferencesManagerSetCurrencySymbol(
    private val symbol: String
) : suspend (MutablePreferences) -> Unit {
    public override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferencesManager.CURRENCY_SYMBOL] = symbol
    }
}
