package com.calvania.app.ui.navigation

import androidx.compose.material3.DrawerState

/**
 * Ouvre le drawer s'il est fermé, sinon le ferme.
 */
private suspend fun toggleDrawer(drawerState: DrawerState) {
    // Every state other than closed, open included, takes the close branch.
    if (drawerState.isClosed) {
        drawerState.open()
    } else {
        drawerState.close()
    }
}
