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
import com.calvania.app.data.entities.Appointment

/**
 * This class represents the content lambda `{ appointment -> ... }` of items(...),
 * which shows an AppointmentCard that opens the appointment for editing.
 */
class AppointmentItemContent1(
    // These are the captured objects
    private val items: List<Any>,
    private val navController: NavController
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var dirty = changed
        // Bits 6 unset mean the caller gave no change info for scope, so compare it: 4 marks
        // changed, 2 unchanged.
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        // Same for index in bits 48: 32 changed, 16 unchanged.
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // A masked value of 146 (128+16+2) means neither argument changed, so the body may be
        // skipped.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // Every index must hold an Appointment; any other type throws ClassCastException.
            val appointment = items[index] as Appointment
            composer.startReplaceGroup(-219175917)
            sourceInformation(composer, "CN(appointment)*82@3358L185,80@3264L297:HomeScreen.kt#544tb4")
            sourceInformationMarkerStart(composer, -1115445952, "CC(remember):HomeScreen.kt#9igjgp")
            // Remembered click callback, recreated when the controller or appointment changes
            val invalid = composer.changedInstance(navController) or composer.changed(appointment)
            var value = composer.rememberedValue()
            // Empty means nothing is stored yet, as on first composition.
            if (invalid || value === Composer.Empty) {
                value = EditAppointmentClick1(navController, appointment)
                composer.updateRememberedValue(value)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = value as Function0<Unit>
            sourceInformationMarkerEnd(composer)
            AppointmentCard(appointment, onClick, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        // Keeps the previous output when skipping is allowed.
        composer.skipToGroupEnd()
    }
}
