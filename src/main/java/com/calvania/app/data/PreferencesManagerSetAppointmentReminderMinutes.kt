/*
 * Writes a captured minute count under APPOINTMENT_REMINDER_MINUTES when invoked; no range check
 * is made, so zero or negative values are stored unchanged.
 */
package com.calvania.app.data

import androidx.datastore.preferences.core.MutablePreferences

internal class PreferencesManagerSetAppointmentReminderMinutes(
    private val minutes: Int
) : suspend (MutablePreferences) -> Unit {
    public override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferencesManager.APPOINTMENT_REMINDER_MINUTES] = minutes
    }
}
