/*
 * One tutorial step: an icon plus string resource ids for its title and description.
 */
package com.calvania.app.ui.screens

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.vector.ImageVector

internal data class TutorialStep(
    val icon: ImageVector,
    @StringRes val titleResId: Int,
    @StringRes val descriptionResId: Int
)
