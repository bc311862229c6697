/*
 * Checks, without driving screens, that three things agree: the values PreferencesManager stores,
 * the option lists the settings screens offer, and MainActivity's mapping functions. It also
 * checks that the string resources are complete in each offered language. Stored values are read
 * as the first emission of each flow, and the mappings are called directly on MainActivity.
 */
package com.calvania.app.settings

import android.content.Context
import android.content.res.Configuration
import androidx.compose.ui.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.calvania.app.MainActivity
import com.calvania.app.R
import com.calvania.app.data.PreferencesManager
import com.calvania.app.ui.screens.accentColorOptions
import com.calvania.app.ui.screens.fontSizeOptions
import com.calvania.app.ui.screens.languageOptions
import com.calvania.app.ui.screens.themeModeOptions
import com.calvania.app.ui.viewmodels.SettingsUiState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/** The stored settings values against what MainActivity and the resources make of them. */
@RunWith(RobolectricTestRunner::class)
class SettingsRulesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun defaultsAreOneSetOfValuesThatTheScreensOffer() {
        val preferences = PreferencesManager(context)
        // Clearing first makes each flow fall back to its default.
        runBlocking { preferences.clearAll() }
        val stored = runBlocking {
            listOf(preferences.themeMode.first(), preferences.accentColor.first(), preferences.fontSize.first(),
                preferences.currencySymbol.first(), preferences.language.first())
        }
        val state = SettingsUiState()
        // The UI state's defaults must equal the stored ones, compared in the same order.
        assertEquals(stored, listOf(state.themeMode, state.accentColor, state.fontSize, state.currencySymbol, state.language))
        assertTrue(stored[0] in themeModeOptions.map { it.first })
        assertTrue(stored[1] in accentColorOptions.map { it.first })
        assertTrue(stored[2] in fontSizeOptions.map { it.first })
        assertTrue(stored[4] in languageOptions.map { it.first })
    }

    @Test
    fun accentSwatchesMapToTheirOwnColoursAndNamesToTheSame() {
        val names = listOf("BLUE", "GREEN", "ORANGE", "PURPLE", "RED", "PINK", "CYAN", "BROWN")
        // zip pairs the swatches in order with the names, so the i-th swatch must answer to the
        // i-th name.
        accentColorOptions.zip(names).forEach { (option, name) ->
            val colour = Color(android.graphics.Color.parseColor(option.first))
            assertEquals(colour, MainActivity.accentColorOf(option.first))
            assertEquals(colour, MainActivity.accentColorOf(option.first.lowercase()))
            assertEquals(colour, MainActivity.accentColorOf(name.lowercase()))
        }
        assertEquals(8, accentColorOptions.map { it.first }.toSet().size)
        // Input that is neither a known name nor one of the swatch hexes maps to the same colour
        // as "#2196F3".
        assertEquals(MainActivity.accentColorOf("#2196F3"), MainActivity.accentColorOf("not a colour"))
    }

    @Test
    fun fontSizesScaleUpInOrderAndIgnoreCase() {
        val scales = fontSizeOptions.map { MainActivity.fontScaleOf(it.first) }
        // The four options, in list order, must give strictly growing scales.
        assertEquals(listOf(0.85f, 1.0f, 1.15f, 1.3f), scales)
        assertEquals(1.15f, MainActivity.fontScaleOf("LARGE"))
        assertEquals(1.0f, MainActivity.fontScaleOf("unknown"))
    }

    @Test
    fun eachLanguageCodeHasItsOwnTranslationOfEveryString() {
        fun text(code: String, id: Int): String = context.createConfigurationContext(
            Configuration(context.resources.configuration).apply { setLocale(Locale.forLanguageTag(code)) }
        ).getString(id)
        // Every R.string field is collected by reflection. runCatching keeps only the ids that
        // resolve in this context.
        val ids = R.string::class.java.fields.map { it.getInt(null) }
            .filter { id -> runCatching { context.getString(id) }.isSuccess }
        assertTrue(ids.size > 500)
        val english = ids.map { text("en", it) }
        for (code in listOf("el", "ru")) {
            val translated = ids.map { text(code, it) }
            // The resource names of untranslated strings are collected so that a failure message
            // lists them.
            val same = ids.indices.filter { english[it] == translated[it] }.map { context.resources.getResourceEntryName(ids[it]) }
            // Names, codes and brand words stay as they are in every language.
            assertTrue("$code: $same", same.all { it in setOf("app_name", "client_email", "email", "email_label", "interaction_email", "interaction_checkin", "ok", "sms") })
            val placeholders = Regex("%\\d\\$[sd]")
            // Placeholders are compared per string as sets. Their order may differ between
            // languages, but none may be lost or added.
            ids.indices.forEach { assertEquals(placeholders.findAll(english[it]).map { m -> m.value }.toSet(), placeholders.findAll(translated[it]).map { m -> m.value }.toSet()) }
        }
        // Each language label is resolved in its own language, so every option names itself.
        assertEquals(listOf("English", "Ελληνικά", "Русский"), languageOptions.map { (code, label) -> text(code, label) })
    }
}
