/*
 * Closes the drawer, then opens the chosen menu item's screen.
 */
package com.calvania.app.ui.navigation

import androidx.compose.material3.DrawerState
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController

/**
 * Ferme le drawer puis navigue vers l'écran de l'item.
 */
private suspend fun closeDrawerAndNavigate(
    drawerState: DrawerState,
    navController: NavHostController,
    item: DrawerMenuItem
) {
    // Navigation starts only once this suspending close has returned.
    drawerState.close()
    navController.navigate(item.screen.route) {
        // Clearing back to the start destination, which stays, keeps repeated menu picks from
        // stacking screens.
        popUpTo(navController.graph.findStartDestination().id) {
            inclusive = false
        }
        // Picking the screen already on top reuses it rather than adding a copy.
        launchSingleTop = true
    }
}
