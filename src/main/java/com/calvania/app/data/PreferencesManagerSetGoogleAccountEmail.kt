/*
 * Sets the Google account email preference, or clears it when the captured email is null.
 */
package com.calvania.app.data

import androidx.datastore.preferences.core.MutablePreferences

internal class PreferencesManagerSetGoogleAccountEmail(
    private val email: String?
) : suspend (MutablePreferences) -> Unit {
    public override suspend fun invoke(preferences: MutablePreferences) {
        // A null email removes the key, since this preference holds only non-null strings.
        if (email != null) {
            preferences[PreferencesManager.GOOGLE_ACCOUNT_EMAIL] = email
        } else {
            preferences.remove(PreferencesManager.GOOGLE_ACCOUNT_EMAIL)
        }
    }
}
