/*
 * Draws one appointment row of a lazy list. The entry at the given index becomes an
 * AppointmentResultCard whose click opens that appointment's edit screen.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.calvania.app.data.entities.Appointment
import java.text.SimpleDateFormat

// ============ ЛЕНИВЫЙ ELEMENT: запись ============

class AppointmentItem(
    private val items: List<*>,
    private val dateFormat: SimpleDateFormat,
    private val navController: NavController
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // i must be a valid index into items, and the entry there must be an Appointment, or the
        // cast throws.
        val appointment = items[i] as Appointment
        // Keyed on navController and appointment, so the card gets the same click object across
        // recompositions until either key changes.
        val onClick = remember(navController, appointment) { AppointmentEditNavigation(navController, appointment) }
        AppointmentResultCard(appointment, dateFormat, onClick)
    }
}
