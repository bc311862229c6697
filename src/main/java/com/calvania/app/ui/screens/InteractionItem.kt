/*
 * Draws one interaction row of a lazy list as an InteractionResultCard with the given date format.
 * Unlike the other rows, it has no click action.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import com.calvania.app.data.entities.Interaction
import java.text.SimpleDateFormat

// ============ ЛЕНИВЫЙ ELEMENT: взаимодействие ============

class InteractionItem(
    private val items: List<*>,
    private val dateFormat: SimpleDateFormat
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // The entry at i must be an Interaction, or the cast throws.
        val interaction = items[i] as Interaction
        InteractionResultCard(interaction, dateFormat)
    }
}
