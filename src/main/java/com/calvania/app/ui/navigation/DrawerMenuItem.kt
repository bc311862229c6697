package com.calvania.app.ui.navigation

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Item du menu hamburger.
 */
data class DrawerMenuItem(
    val screen: Screen,
    @StringRes val labelResId: Int,
    val icon: ImageVector,
    val isDividerAfter: Boolean = false
)
