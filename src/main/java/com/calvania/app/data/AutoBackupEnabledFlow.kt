/*
 * Maps each preferences snapshot to the auto-backup flag, giving false when the key has never been
 * written.
 */
package com.calvania.app.data

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AutoBackupEnabledFlow(
    private val source: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Emits once per upstream snapshot, even when the flag itself has not changed.
        source.collect { preferences ->
            collector.emit(preferences[PreferencesManager.AUTO_BACKUP_ENABLED] ?: false)
        }
    }
}
