/*
 * Hosts the Compose UI. It feeds the PreferencesManager flows for theme, accent, font size,
 * currency and calendar mode into CalvaNiaTheme, and turns the launch intent's extras into
 * AppNavigation's start parameters. Intents that arrive later through onNewIntent replace the
 * observed intent and recompose navigation with the new extras.
 */
package com.calvania.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.lifecycleScope
import com.calvania.app.data.PreferencesManager
import com.calvania.app.ui.navigation.AppNavigation
import com.calvania.app.ui.theme.CalvaNiaTheme
import com.calvania.app.ui.viewmodels.CalendarDisplayMode
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import java.util.Date
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var preferencesManager: PreferencesManager

    /**
     * Compose state rather than a plain field, so assigning a new intent in onNewIntent recomposes
     * the content that reads it.
     */
    private val currentIntent = mutableStateOf<Intent?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        currentIntent.value = intent
        setContent {
            // These initial values apply until each preference flow first emits.
            val themeMode by preferencesManager.themeMode.collectAsState(initial = "system")
            val accentColor by preferencesManager.accentColor.collectAsState(initial = "#2196F3")
            val fontSize by preferencesManager.fontSize.collectAsState(initial = "medium")
            val currencySymbol by preferencesManager.currencySymbol.collectAsState(initial = "€")
            val calendarMode by preferencesManager.calendarDisplayMode.collectAsState(initial = "ALL")
            // The match ignores case, and "system" or any unrecognised mode follows the device
            // setting.
            val darkTheme = when (themeMode.lowercase()) {
                "dark" -> true
                "light" -> false
                else -> isSystemInDarkTheme()
            }
            CalvaNiaTheme(
                darkTheme = darkTheme,
                accentColor = accentColorOf(accentColor),
                currencySymbol = currencySymbol,
                fontScale = fontScaleOf(fontSize)
            ) {
                val launchIntent = currentIntent.value
                AppNavigation(
                    initialAppointmentId = launchIntent?.getStringExtra(EXTRA_APPOINTMENT_ID),
                    intentNav = launchIntent?.getStringExtra(EXTRA_NAVIGATE_TO)?.let { destination ->
                        destination to launchIntent.getLongExtra(EXTRA_ROUTE_DATE, -1L).takeIf { it >= 0 }?.let { Date(it) }
                    },
                    calendarDisplayMode = runCatching { CalendarDisplayMode.valueOf(calendarMode) }
                        .getOrDefault(CalendarDisplayMode.ALL),
                    onCalendarDisplayModeChange = { mode ->
                        lifecycleScope.launch { preferencesManager.setCalendarDisplayMode(mode.name) }
                    }
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the state used for navigation.
        setIntent(intent)
        currentIntent.value = intent
    }

    companion object {
        const val EXTRA_APPOINTMENT_ID = "appointment_id"
        const val EXTRA_NAVIGATE_TO = "navigate_to"
        const val EXTRA_ROUTE_DATE = "route_date"

        private val NAMED_ACCENTS = mapOf(
            "BLUE" to 0xFF2196F3, "GREEN" to 0xFF4CAF50, "ORANGE" to 0xFFFF9800, "PURPLE" to 0xFF9C27B0,
            "RED" to 0xFFF44336, "PINK" to 0xFFE91E63, "CYAN" to 0xFF00BCD4, "BROWN" to 0xFF795548
        )

        fun accentColorOf(value: String): Color {
            // Names are matched after uppercasing, so "green" gives 0xFF4CAF50.
            NAMED_ACCENTS[value.uppercase()]?.let { return Color(it) }
            // Otherwise the value is parsed as a colour string, and a parse failure falls back to
            // the same blue as the BLUE entry.
            return runCatching { Color(android.graphics.Color.parseColor(value)) }.getOrDefault(Color(0xFF2196F3))
        }

        /**
         * The match ignores case: "Large" gives 1.15f, and any unknown value, including "medium",
         * gives 1.0f.
         */
        fun fontScaleOf(value: String): Float = when (value.lowercase()) {
            "small" -> 0.85f
            "large" -> 1.15f
            "extra_large" -> 1.3f
            else -> 1.0f
        }
    }
}
