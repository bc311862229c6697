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

// This class represents the content lambda `{ appointment -> AppointmentCard(...) }`
class AppointmentItemContent2(
    private val items: List<Any>,
    private val navController: NavController
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    /**
     * Renders the appointment at index; the index must lie within items, or the lookup throws.
     */
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var dirty = changed
        // Bits 6 unset mean scope's change state is unknown, so compare it: 4 changed, 2
        // unchanged.
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }

        // Index gets the same check in bits 48: 32 changed, 16 unchanged.
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }

        // Masked value 146 (128+16+2) means both arguments are unchanged, so skipping is allowed.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // Each index must hold an Appointment, or the cast throws.
            val appointment = items[index] as Appointment
            composer.startReplaceGroup(1283279953)
            sourceInformation(composer, "CN(appointment)*132@5209L131,130@5115L243:HomeScreen.kt#544tb4")
            sourceInformationMarkerStart(composer, -1482621630, "CC(remember):HomeScreen.kt#9igjgp")

            // The onClick callback is remembered per controller and appointment
            val invalid = composer.changedInstance(navController) or composer.changed(appointment)
            var value = composer.rememberedValue()
            // Empty means no callback is stored yet.
            if (invalid || value === Composer.Empty) {
                value = EditAppointmentClick2(navController, appointment)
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
        composer.skipToGroupEnd()
    }
}
