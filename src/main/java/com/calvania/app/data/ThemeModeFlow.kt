/*
 * Maps each preferences snapshot to the stored theme mode string, using "system" when no mode has
 * been saved.
 */
package com.calvania.app.data

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ThemeModeFlow(
    private val source: Flow<Preferences>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Emits once per upstream snapshot, even when the mode has not changed.
        source.collect { preferences ->
            collector.emit(preferences[PreferencesManager.THEME_MODE] ?: "system")
        }
    }
}
