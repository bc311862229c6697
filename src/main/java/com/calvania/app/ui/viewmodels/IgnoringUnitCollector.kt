package com.calvania.app.ui.viewmodels

import kotlinx.coroutines.flow.FlowCollector

/**
 * Ends a Unit flow whose work is done upstream; collecting only keeps it running.
 */
internal object IgnoringUnitCollector : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // The state is already updated upstream; nothing to do here
    }
}
