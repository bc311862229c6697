/*
 * Preferences edit step that stores the notifications switch, overwriting any earlier value with
 * the given Boolean.
 */
package com.calvania.app.data

import androidx.datastore.preferences.core.MutablePreferences

internal class SetNotificationsEnabledEdit(
    private val enabled: Boolean,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferencesManager.NOTIFICATIONS_ENABLED] = enabled
    }
}
