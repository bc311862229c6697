/*
 * Renders the interaction at a lazy-list index as an InteractionHistoryItem whose click reports
 * that interaction's id.
 */
package com.calvania.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.calvania.app.data.entities.Interaction

internal class InteractionItemContent(
    private val items: List<Interaction>,
    private val dateTimeFormat: java.text.SimpleDateFormat,
    private val onInteractionClick: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        // An index outside items throws.
        val interaction = items[index]
        // Remembered per callback and interaction, so recompositions reuse the lambda until either
        // of them changes.
        val onClick = remember(onInteractionClick, interaction) { { onInteractionClick(interaction.id) } }
        InteractionHistoryItem(interaction, dateTimeFormat, onClick)
    }
}
