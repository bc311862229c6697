/*
 * Turns taps on the day timeline into a 30-minute selection, writing start and end minutes into
 * two shared Compose int states. Each tap's vertical offset becomes a minute of day, which is
 * checked against every appointment's span and, if free, snapped to a half-hour slot.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import com.calvania.app.data.entities.Appointment

internal class DayViewTapHandler(
    private val density: Density,
    private val sortedAppointments: List<Appointment>,
    private val selectionStartMin: MutableIntState,
    private val selectionEndMin: MutableIntState
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures { offset ->
            // Timeline starts at 07:00 (420 min) and uses 2 dp per minute
            val minuteOfDay = with(density) { offset.y.toDp().value / 2 }.toInt() + TIMELINE_START_MIN
            // Floors to the half-hour slot, so minuteOfDay 485 gives 480 and a 480-510 selection.
            val tappedMin = (minuteOfDay / 30) * 30
            val isClickInside = sortedAppointments.any { app ->
                val appStart = getAppointmentStartMinutes(app)
                val appEnd = appStart + getAppointmentDurationMinutes(app)
                // Half-open range: a tap on an appointment's exact end minute counts as free time.
                minuteOfDay in appStart until appEnd
            }
            if (!isClickInside) {
                // Tapping the slot that is already selected clears it, with -1 in both states
                // meaning no selection.
                if (selectionStartMin.intValue == tappedMin) {
                    selectionStartMin.intValue = -1
                    selectionEndMin.intValue = -1
                } else {
                    selectionStartMin.intValue = tappedMin
                    selectionEndMin.intValue = tappedMin + 30
                }
            }
        }
    }
}
