/*
 * Sets AUTO_CREATE_TASK_AFTER_APPOINTMENT to the captured flag when invoked; false is written
 * explicitly rather than removing the key.
 */
package com.calvania.app.data

import androidx.datastore.preferences.core.MutablePreferences

internal class PreferencesManagerSetAutoCreateTaskAfterAppointment(
    private val enabled: Boolean
) : suspend (MutablePreferences) -> Unit {
    public override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferencesManager.AUTO_CREATE_TASK_AFTER_APPOINTMENT] = enabled
    }
}
