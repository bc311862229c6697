/*
 * Preferences edit step that stores whether onboarding is completed; passing false writes false
 * rather than removing the key.
 */
package com.calvania.app.data

import androidx.datastore.preferences.core.MutablePreferences

internal class SetOnboardingCompletedEdit(
    private val completed: Boolean,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferencesManager.ONBOARDING_COMPLETED] = completed
    }
}
