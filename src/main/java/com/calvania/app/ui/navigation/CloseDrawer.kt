/*
 * Closes a navigation drawer from a coroutine, suspending until it finishes.
 */
package com.calvania.app.ui.navigation

import androidx.compose.material3.DrawerState

/**
 * Ferme le drawer.
 */
private suspend fun closeDrawer(drawerState: DrawerState) {
    drawerState.close()
}
