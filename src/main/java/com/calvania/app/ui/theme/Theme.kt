/*
 * Builds the app's Material 3 theme from a few caller settings: either a platform wallpaper-based
 * scheme or a light or dark scheme made from one accent color by blending it toward white or
 * black. CalvaNiaTheme picks the scheme, then a side effect makes the system bars transparent and
 * sets their icon contrast to match. It provides the accent, currency symbol and font scale
 * through composition locals and wraps content in MaterialTheme with every text style resized by
 * the font scale. Content composed outside the theme reads the locals' defaults instead.
 */
package com.calvania.app.ui.theme

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

// CompositionLocal expose l'accent et la devise à tout l'arbre Compose
val LocalAccentColor = compositionLocalOf { Color(0xFF2196F3) }
/**
 * This default is what content reads when it is composed outside CalvaNiaTheme.
 */
val LocalCurrencySymbol = compositionLocalOf { "€" }

/**
 * This default of 1.0 is what content reads when it is composed outside CalvaNiaTheme.
 */
val LocalFontScale = compositionLocalOf { 1.0f }

// Éclaircit une couleur vers le blanc
private fun lightenColor(color: Color, factor: Float): Color {
    // Moves each channel the given fraction of its distance to 1 and keeps alpha; e.g. red 0.2
    // with factor 0.8 gives 0.2 + 0.8 × 0.8 = 0.84, and factor 0 returns the same color. coerceIn
    // keeps each result inside 0..1 even if a factor outside that range is passed.
    return Color(
        red = (color.red + (1f - color.red) * factor).coerceIn(0f, 1f),
        green = (color.green + (1f - color.green) * factor).coerceIn(0f, 1f),
        blue = (color.blue + (1f - color.blue) * factor).coerceIn(0f, 1f),
        alpha = color.alpha
    )
}

// Assombrit une couleur vers le noir
private fun darkenColor(color: Color, factor: Float): Color {
    // Scales each channel down by the factor and keeps alpha; e.g. 0.5 with factor 0.2 gives 0.4,
    // and factor 1 yields black with the original alpha.
    return Color(
        red = (color.red * (1f - factor)).coerceIn(0f, 1f),
        green = (color.green * (1f - factor)).coerceIn(0f, 1f),
        blue = (color.blue * (1f - factor)).coerceIn(0f, 1f),
        alpha = color.alpha
    )
}

// Construit un schéma clair avec accent dynamique
private fun buildLightColorScheme(accent: Color): ColorScheme = lightColorScheme(
    primary = accent,
    onPrimary = White,
    primaryContainer = lightenColor(accent, 0.8f),
    onPrimaryContainer = darkenColor(accent, 0.2f),
    secondary = accent,
    onSecondary = White,
    secondaryContainer = lightenColor(accent, 0.85f),
    onSecondaryContainer = darkenColor(accent, 0.2f),
    tertiary = Success,
    onTertiary = White,
    background = LightBackground,
    onBackground = LightOnBackground,
    surface = LightSurface,
    onSurface = LightOnSurface,
    surfaceVariant = Color(0xFFF5F5F5),
    onSurfaceVariant = Color(0xFF49454F),
    error = Error,
    onError = White,
    outline = LightOutline
)

// Construit un schéma sombre avec accent dynamique
private fun buildDarkColorScheme(accent: Color): ColorScheme = darkColorScheme(
    primary = accent,
    onPrimary = White,
    primaryContainer = darkenColor(accent, 0.3f),
    onPrimaryContainer = lightenColor(accent, 0.3f),
    secondary = accent,
    onSecondary = Black,
    secondaryContainer = darkenColor(accent, 0.3f),
    onSecondaryContainer = lightenColor(accent, 0.3f),
    tertiary = Success,
    onTertiary = Black,
    background = DarkBackground,
    onBackground = DarkOnBackground,
    surface = DarkSurface,
    onSurface = DarkOnSurface,
    surfaceVariant = Color(0xFF2C2C2C),
    onSurfaceVariant = Color(0xFFCAC4D0),
    error = Error,
    onError = Black,
    outline = DarkOutline
)

/**
 * dynamicColor only takes effect when it is requested and the device runs Android 12 or later;
 * otherwise the scheme is built from accentColor.
 */
@Composable
fun CalvaNiaTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    accentColor: Color = Color(0xFF2196F3),
    currencySymbol: String = "€",
    fontScale: Float = 1.0f,
    // Dynamic color désactivé par défaut
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    // The cases are checked in order: platform dynamic scheme, then accent-based dark, then
    // accent-based light. In the dynamic case accentColor does not reach the color scheme, though
    // it is still provided through LocalAccentColor below.
    val colorScheme = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            // Dynamic schemes need a Context to read the system palette, so it is taken from the
            // composition here.
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context)
            else dynamicLightColorScheme(context)
        }
        darkTheme -> buildDarkColorScheme(accentColor)
        else      -> buildLightColorScheme(accentColor)
    }

    // In edit mode the view is drawn by a layout preview tool rather than a running activity, so
    // the window changes are skipped.
    val view = LocalView.current
    if (!view.isInEditMode) {
        // SideEffect runs after each successful composition, so the bars are set again whenever
        // darkTheme changes, and no window work happens during composition itself.
        SideEffect {
            val window = (view.context as Activity).window
            // Barres système transparentes
            window.statusBarColor = Color.Transparent.toArgb()
            window.navigationBarColor = Color.Transparent.toArgb()
            // A light appearance means dark bar icons, which suit the light theme's background; in
            // dark theme the icons stay light.
            val isAppearanceLight = !darkTheme
            WindowCompat.getInsetsController(window, view).apply {
                isAppearanceLightStatusBars = isAppearanceLight
                isAppearanceLightNavigationBars = isAppearanceLight
            }
        }
    }

    // These values reach every composable inside content and override the defaults declared at the
    // top of the file.
    CompositionLocalProvider(
        LocalAccentColor provides accentColor,
        LocalCurrencySymbol provides currencySymbol,
        LocalFontScale provides fontScale
    ) {
        // Each of the fifteen text styles multiplies both fontSize and lineHeight by fontScale, so
        // line spacing stays in proportion; e.g. a 16sp style with a 24sp line height at scale
        // 1.25 becomes 20sp on 30sp. A scale of 1.0 leaves the base typography unchanged.
        MaterialTheme(
            colorScheme = colorScheme,
            typography = Typography(
                displayLarge = typography.displayLarge.copy(fontSize = typography.displayLarge.fontSize * fontScale, lineHeight = typography.displayLarge.lineHeight * fontScale),
                displayMedium = typography.displayMedium.copy(fontSize = typography.displayMedium.fontSize * fontScale, lineHeight = typography.displayMedium.lineHeight * fontScale),
                displaySmall = typography.displaySmall.copy(fontSize = typography.displaySmall.fontSize * fontScale, lineHeight = typography.displaySmall.lineHeight * fontScale),
                headlineLarge = typography.headlineLarge.copy(fontSize = typography.headlineLarge.fontSize * fontScale, lineHeight = typography.headlineLarge.lineHeight * fontScale),
                headlineMedium = typography.headlineMedium.copy(fontSize = typography.headlineMedium.fontSize * fontScale, lineHeight = typography.headlineMedium.lineHeight * fontScale),
                headlineSmall = typography.headlineSmall.copy(fontSize = typography.headlineSmall.fontSize * fontScale, lineHeight = typography.headlineSmall.lineHeight * fontScale),
                titleLarge = typography.titleLarge.copy(fontSize = typography.titleLarge.fontSize * fontScale, lineHeight = typography.titleLarge.lineHeight * fontScale),
                titleMedium = typography.titleMedium.copy(fontSize = typography.titleMedium.fontSize * fontScale, lineHeight = typography.titleMedium.lineHeight * fontScale),
                titleSmall = typography.titleSmall.copy(fontSize = typography.titleSmall.fontSize * fontScale, lineHeight = typography.titleSmall.lineHeight * fontScale),
                bodyLarge = typography.bodyLarge.copy(fontSize = typography.bodyLarge.fontSize * fontScale, lineHeight = typography.bodyLarge.lineHeight * fontScale),
                bodyMedium = typography.bodyMedium.copy(fontSize = typography.bodyMedium.fontSize * fontScale, lineHeight = typography.bodyMedium.lineHeight * fontScale),
                bodySmall = typography.bodySmall.copy(fontSize = typography.bodySmall.fontSize * fontScale, lineHeight = typography.bodySmall.lineHeight * fontScale),
                labelLarge = typography.labelLarge.copy(fontSize = typography.labelLarge.fontSize * fontScale, lineHeight = typography.labelLarge.lineHeight * fontScale),
                labelMedium = typography.labelMedium.copy(fontSize = typography.labelMedium.fontSize * fontScale, lineHeight = typography.labelMedium.lineHeight * fontScale),
                labelSmall = typography.labelSmall.copy(fontSize = typography.labelSmall.fontSize * fontScale, lineHeight = typography.labelSmall.lineHeight * fontScale)
            ),
            content = content
        )
    }
}
