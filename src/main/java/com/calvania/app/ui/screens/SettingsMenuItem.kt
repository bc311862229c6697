/*
 * Holds one settings menu entry: its texts, icon and navigation route.
 */
package com.calvania.app.ui.screens

import androidx.compose.ui.graphics.vector.ImageVector

internal data class SettingsMenuItem(
    val title: String,
    val subtitle: String,
    val icon: ImageVector,
    val route: String
)
