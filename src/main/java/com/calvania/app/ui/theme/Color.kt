/*
 * Defines fixed Compose colors as top-level constants: white, black, success and error tones
 * shared by both themes, then a light and a dark set, each pairing background and surface with
 * their foreground colors and an outline.
 */
package com.calvania.app.ui.theme

import androidx.compose.ui.graphics.Color

val White = Color(0xFFFFFFFF)
val Black = Color(0xFF000000)

val Success = Color(0xFF4CAF50)
val Error = Color(0xFFF44336)

// Thème clair
val LightBackground = Color(0xFFFAFAFA)
val LightOnBackground = Color(0xFF1C1B1F)
val LightSurface = Color(0xFFFFFFFF)
val LightOnSurface = Color(0xFF1C1B1F)
val LightOutline = Color(0xFF79747E)

// Thème sombre
val DarkBackground = Color(0xFF121212)
val DarkOnBackground = Color(0xFFE6E1E5)
val DarkSurface = Color(0xFF1E1E1E)
val DarkOnSurface = Color(0xFFE6E1E5)
val DarkOutline = Color(0xFF938F99)
