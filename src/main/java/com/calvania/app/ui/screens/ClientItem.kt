/*
 * Draws one client row of a lazy list, using the entry at the given index. Its card's click opens
 * that client's detail screen.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.calvania.app.data.entities.Client

// ============ ЛЕНИВЫЙ ELEMENT: клиент ============

class ClientItem(
    private val items: List<*>,
    private val navController: NavController
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // The entry at i must be a Client, or the cast throws.
        val client = items[i] as Client
        // Remembered per navController and client, so the click object is reused until either
        // changes.
        val onClick = remember(navController, client) { ClientDetailNavigation(navController, client) }
        ClientResultCard(client, onClick)
    }
}
