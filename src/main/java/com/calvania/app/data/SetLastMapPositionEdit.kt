/*
 * Preferences edit step that saves the last map view, storing latitude, longitude and zoom under
 * three separate keys.
 */
package com.calvania.app.data

import androidx.datastore.preferences.core.MutablePreferences

internal class SetLastMapPositionEdit(
    private val lat: Double,
    private val lng: Double,
    private val zoom: Float,
) : suspend (MutablePreferences) -> Unit {
    /**
     * All three keys are set in this one call, so they change together.
     */
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferencesManager.LAST_MAP_LAT] = lat
        preferences[PreferencesManager.LAST_MAP_LNG] = lng
        preferences[PreferencesManager.LAST_MAP_ZOOM] = zoom
    }
}
