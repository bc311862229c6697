package com.calvania.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavController
import com.calvania.app.data.entities.Task

// This class represents the content lambda `{ task -> TaskCard(...) }` of items(...)
class TaskItemContent(
    // These are the captured object references
    private val items: List<Any>,
    private val navController: NavController
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    // The 'invoke' method is the entry point for the lambda's code

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Renders the task at index; the index must lie within items, or the lookup throws.
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var dirty = changed
        // Bits 6 unset mean no change info was given for scope, so compare it: 4 changed, 2
        // unchanged.
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if ((changed and 48) == 0) {
            // Index uses bits 48 the same way: 32 changed, 16 unchanged.
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Masked value 146 (128+16+2) means neither argument changed, allowing a skip.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // Each index must hold a Task; another type throws ClassCastException.
            val task = items[index] as Task
            composer.startReplaceGroup(842607889)
            sourceInformation(composer, "CN(task)*112@4419L117,109@4308L246:HomeScreen.kt#544tb4")
            sourceInformationMarkerStart(composer, -1635383663, "CC(remember):HomeScreen.kt#9igjgp")
            // Remembered click callback, recreated when the controller or task changes
            val invalid = composer.changedInstance(navController) or composer.changed(task)
            var value = composer.rememberedValue()
            // Empty means no callback has been stored yet.
            if (invalid || value === Composer.Empty) {
                value = EditTaskClick(navController, task)
                composer.updateRememberedValue(value)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = value as Function0<Unit>
            sourceInformationMarkerEnd(composer)
            TaskCard(task, true, onClick, composer, 48, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
