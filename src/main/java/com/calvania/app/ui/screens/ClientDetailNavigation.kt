/*
 * Turns a click into navigation: invoking the object opens Screen.ClientDetail for the captured
 * client's id.
 */
package com.calvania.app.ui.screens

import androidx.navigation.NavController
import com.calvania.app.data.entities.Client
import com.calvania.app.ui.navigation.Screen

// ============ НАВИГАЦИЯ: карточка клиента ============

internal class ClientDetailNavigation(
    private val navController: NavController,
    private val client: Client
) : () -> Unit {
    override fun invoke() {
        // The route is built from client.id at each call.
        navController.navigate(Screen.ClientDetail.createRoute(client.id))
    }
}
