/*
 * Drives the settings jobs through MainActivity's drawer under Robolectric. Each job is checked
 * where it should show up: on the affected screens, in stored preferences, in the database or in
 * scheduled alarms. Helpers find nodes by text, inside dialogs or by content description, and
 * createAppointment walks the whole appointment form. Several jobs relaunch the activity to prove
 * that a value survives a restart.
 */
package com.calvania.app.settings

import android.app.AlarmManager
import android.app.LocaleManager
import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.core.graphics.ColorUtils
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calvania.app.MainActivity
import com.calvania.app.R
import com.calvania.app.data.PreferencesManager
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.ClientType
import com.calvania.app.FreshPreferences
import com.calvania.app.launchApp
import com.calvania.app.waitForText
import com.calvania.app.openFromDrawer
import com.calvania.app.seed
import com.calvania.app.pixel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.util.Calendar
import kotlin.math.abs

/** The jobs of the settings issue, driven from MainActivity's drawer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val freshPreferences = FreshPreferences()

    private val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * A new PreferencesManager on each access, so every read goes through its own instance.
     */
    private val preferences get() = PreferencesManager(context)
    /**
     * The client that createAppointment selects; the tests that build appointments insert it
     * first.
     */
    private val maria = Client(name = "Maria Papadopoulou")

    /**
     * Limits a match to nodes inside an open dialog, so text repeated on the screen behind is
     * ignored.
     */
    private fun inDialog(matcher: SemanticsMatcher) = compose.onNode(matcher and hasAnyAncestor(isDialog()))
    private fun click(text: String) {
        val node = compose.onNode(hasText(text) and hasClickAction())
        // performScrollTo fails when the node has no scrollable ancestor, so that failure is
        // ignored and the click still happens.
        runCatching { node.performScrollTo() }
        node.performClick()
    }
    /**
     * hasText without substring matches only nodes whose whole text equals [text].
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    /**
     * Back is found by its string resource, so it still works after the language changes.
     */
    private fun back() = compose.onAllNodesWithContentDescription(context.getString(R.string.back))[0].performClick()

    /** The screen's ViewModel writes the setting: leaving before the stored value shows would cancel the write. */
    private fun switchShows(on: Boolean) =
        compose.waitUntil(5_000) { compose.onAllNodes(isToggleable() and if (on) isOn() else isOff()).fetchSemanticsNodes().isNotEmpty() }

    private fun openSettings(item: String) {
        compose.openFromDrawer("Settings")
        click(item)
        compose.waitForIdle()
    }


    /**
     * Compares the red, green and blue bytes, at shifts 16, 8 and 0, each within 4. Alpha is
     * ignored.
     */
    private fun near(expected: Int, actual: Int) = listOf(16, 8, 0).all {
        abs((expected shr it and 0xFF) - (actual shr it and 0xFF)) <= 4
    }

    private fun tomorrowAt(hour: Int): Long = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** A new appointment for Maria tomorrow at [hour] through the appointment form. */
    private fun createAppointment(hour: Int) {
        compose.openFromDrawer("Appointments")
        compose.onNode(hasContentDescription("Add appointment")).performClick()
        // Typing part of the name filters the client field; the full name is then clicked from the
        // suggestions.
        compose.onNode(hasSetTextAction() and hasText("Select client")).performTextInput("Maria")
        click(maria.name)
        val day = Calendar.getInstance().apply { timeInMillis = tomorrowAt(hour) }
        click("Select date")
        // When tomorrow falls in the next month, the date picker is paged forward once.
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) inDialog(hasContentDescription("Next")).performClick()
        inDialog(hasText("${day.get(Calendar.DAY_OF_MONTH)}") and hasClickAction()).performClick()
        inDialog(hasText("Save")).performClick()
        click("Select time")
        val fields = compose.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))
        // The first dialog field takes the hour and the second the minutes. The appointment is
        // always on the hour.
        fields[0].performTextReplacement("%02d".format(hour))
        fields[1].performTextReplacement("00")
        inDialog(hasText("Save")).performClick()
        click("Save")
        // Saved: back on the list, or asked for a follow-up task first.
        compose.waitUntil(5_000) { shown("Search appointments…") || shown("Create a task?") }
    }

    /**
     * Three checks: a pixel near the bottom is dark, a pixel near the top matches the bar colour,
     * and the home text is taller than before the change.
     */
    private fun ActivityScenario<MainActivity>.appliedDarkRedLarge(bar: Int, defaultHeight: Int) =
        ColorUtils.calculateLuminance(pixel(0.5f, 0.9f)) < 0.2 && near(bar, pixel(0.5f, 0.03f)) &&
            compose.onNodeWithText("No pending tasks").fetchSemanticsNode().size.height > defaultHeight

    /**
     * NATIVE graphics mode makes Robolectric render real pixels, which the colour checks read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun job1_darkThemeRedAccentAndLargeFontApplyAtOnceAndSurviveARestart() {
        // The red accent's channels, each scaled to 70%, which is the colour the top bar is
        // expected to show.
        val darkRedBar = Color(red = 0xF4 * 0.7f / 255, green = 0x43 * 0.7f / 255, blue = 0x36 * 0.7f / 255).toArgb()
        var defaultHeight = 0
        launchApp().use { scenario ->
            compose.waitForText("No pending tasks")
            // Measured before any setting changes, as the reference for the large font.
            defaultHeight = compose.onNodeWithText("No pending tasks").fetchSemanticsNode().size.height
            openSettings("Appearance")
            click("Dark")
            compose.onNode(hasContentDescription("Red")).performClick()
            click("Large")
            // Waits for the dark theme to show before leaving the screen.
            compose.waitUntil(5_000) { ColorUtils.calculateLuminance(scenario.pixel(0.5f, 0.9f)) < 0.2 }
            back()
            compose.openFromDrawer("Home")
            compose.waitUntil(5_000) { scenario.appliedDarkRedLarge(darkRedBar, defaultHeight) }
        }
        // Read after the activity has closed, so these are the persisted codes.
        assertEquals(listOf("dark", "#F44336", "large"), runBlocking {
            listOf(preferences.themeMode.first(), preferences.accentColor.first(), preferences.fontSize.first())
        })
        launchApp().use { scenario ->
            compose.waitUntil(5_000) { scenario.appliedDarkRedLarge(darkRedBar, defaultHeight) }
        }
    }

    @Test
    fun job2_euroShowsOnFinanceAndAppointmentDetailAmounts() {
        val id = seed {
            // An appointment dated now with an amount of 120.0, for the currency checks on both
            // screens.
            Appointment(title = "Paid visit", dateTime = System.currentTimeMillis(), amount = 120.0)
                .also { appointments.insertAppointment(it) }.id
        }
        launchApp().use {
            compose.waitForIdle()
            openSettings("Appearance")
            click("€")
            back()
            compose.openFromDrawer("Finance")
            compose.waitUntil(5_000) { compose.onAllNodes(hasText("120.00 €", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        }
        // Opens straight onto the appointment's detail screen via the extra, where the same amount
        // must carry the euro sign.
        launchApp(MainActivity.EXTRA_APPOINTMENT_ID to id).use {
            compose.waitUntil(5_000) { compose.onAllNodes(hasText("120.00 €", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /** The platform's part of a per-app language change: the app's configuration takes the locale, the activity is recreated. */
    private fun ActivityScenario<MainActivity>.applyAppLocale(): String {
        // Reads the locales the settings screen asked the platform for. The tags are returned so
        // that each step can assert the chosen code.
        val tags = context.getSystemService(LocaleManager::class.java)!!.applicationLocales.toLanguageTags()
        RuntimeEnvironment.setQualifiers("+$tags")
        recreate()
        compose.waitForIdle()
        return tags
    }

    @Test
    fun job3_greekThenRussianThenEnglishChangeTheDrawerAndTitles() {
        launchApp().use { scenario ->
            compose.waitForIdle()
            openSettings("Appearance")
            click("Greek")
            assertEquals("el", scenario.applyAppLocale())
            assertTrue(shown("Εμφάνιση") && shown("Γλώσσα"))
            back()
            compose.openFromDrawer("Πελάτες")
            assertTrue(shown("Αναζήτηση πελατών…") && shown("Ρυθμίσεις"))
            // The English drawer names must be gone, not just joined by the Greek ones.
            assertFalse(shown("Clients") || shown("Settings"))
            compose.openFromDrawer("Ρυθμίσεις")
            click("Εμφάνιση")
            // The options are labelled in the current language, so Russian is chosen by its Greek
            // name.
            click("Ρωσικά")
            assertEquals("ru", scenario.applyAppLocale())
            assertTrue(shown("Оформление") && shown("Язык"))
            back()
            compose.openFromDrawer("Задачи")
            assertTrue(shown("Поиск задач…") && shown("Клиенты"))
            assertFalse(shown("Πελάτες"))
            compose.openFromDrawer("Настройки")
            click("Оформление")
            click("Английский")
            assertEquals("en", scenario.applyAppLocale())
            assertTrue(shown("Appearance") && shown("Language"))
            back()
            compose.openFromDrawer("Clients")
            assertTrue(shown("Search clients…") && shown("Settings"))
            assertFalse(shown("Клиенты"))
            // Switching back to English must also store "en".
            assertEquals("en", runBlocking { preferences.language.first() })
        }
    }

    // Robolectric loops on a dialog holding a text field when the window is wider than 320dp (robolectric#8460).
    @Config(qualifiers = "w320dp-h891dp-xhdpi")
    @Test
    fun job4_clientTypesAreAddedRenamedDeletedOfferedToClientsAndCappedAtTen() {
        launchApp().use {
            compose.waitForIdle()
            openSettings("Manage client types")
            for (name in listOf("Retail", "Wholesale", "Partner")) {
                click("Add client type")
                // Save stays disabled until a name is typed.
                inDialog(hasText("Save")).assertIsNotEnabled()
                inDialog(hasSetTextAction()).performTextInput(name)
                inDialog(hasContentDescription("Green")).performClick()
                inDialog(hasText("Save")).performClick()
                compose.waitUntil(5_000) { shown(name) }
            }
            // The second Edit button belongs to Wholesale, the second type added.
            compose.onAllNodesWithContentDescription("Edit")[1].performClick()
            inDialog(hasSetTextAction()).performTextReplacement("Wholesale B2B")
            inDialog(hasText("Save")).performClick()
            compose.waitUntil(5_000) { shown("Wholesale B2B") }
            // The third Delete belongs to Partner. The confirmation dialog must name it.
            compose.onAllNodesWithContentDescription("Delete")[2].performClick()
            inDialog(hasText("Partner", substring = true)).assertExists()
            inDialog(hasText("Delete") and hasClickAction()).performClick()
            compose.waitUntil(5_000) { !shown("Partner") }
            val types = seed { clients.getAllClientTypes().first() }
            assertEquals(listOf("Retail", "Wholesale B2B"), types.map { it.name })
            // Every kept type still carries the colour its Green swatch stored.
            assertTrue(types.all { it.color == "#4CAF50" })
            back()

            compose.openFromDrawer("Clients")
            compose.onNode(hasContentDescription("Add client")).performClick()
            compose.waitForIdle()
            assertTrue(shown("Retail") && shown("Wholesale B2B"))
            assertFalse(shown("Partner"))
        }
        // Eight more types join the two kept ones, making ten. Their sortOrder values 11–18 place
        // them after the existing types.
        seed { clients.insertClientTypes((1..8).map { ClientType(name = "Type $it", sortOrder = 10 + it) }) }
        launchApp().use {
            compose.waitForIdle()
            openSettings("Manage client types")
            compose.onNodeWithText("Maximum number of client types reached").performScrollTo()
            // At ten types the add button is gone and the limit message shows instead.
            assertFalse(shown("Add client type"))
        }
    }

    @Test
    fun job5_notificationsOffSchedulesNoReminderAndOnSchedulesIt() {
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        seed { clients.insertClient(maria) }
        launchApp().use {
            compose.waitForIdle()
            openSettings("Notifications")
            // The switch starts on, so this first click turns notifications off.
            compose.onNode(isToggleable()).performClick()
            switchShows(on = false)
            back()
            createAppointment(10)
            assertTrue(alarms.scheduledAlarms.isEmpty())

            openSettings("Notifications")
            compose.onNode(isToggleable()).performClick()
            switchShows(on = true)
            back()
            createAppointment(15)
            // Exactly one alarm, 30 minutes before the 15:00 appointment. The 10:00 appointment
            // saved while notifications were off has none.
            assertEquals(listOf(tomorrowAt(15) - 30 * 60_000L), alarms.scheduledAlarms.map { it.triggerAtTime })
        }
    }

    @Test
    fun job6_autoTaskSettingAsksForAFollowUpTaskOnlyWhenOn() {
        seed { clients.insertClient(maria) }
        launchApp().use {
            compose.waitForIdle()
            openSettings("Appointment settings")
            compose.onNode(isToggleable()).performClick()
            switchShows(on = true)
            back()
            createAppointment(10)
            // With the setting on, saving asks for a follow-up task; No declines it.
            inDialog(hasText("Create a task?")).assertExists()
            inDialog(hasText("No")).performClick()
            compose.waitForIdle()

            openSettings("Appointment settings")
            compose.onNode(isToggleable()).performClick()
            switchShows(on = false)
            back()
            createAppointment(12)
            // Waits until two nodes contain " · 1" before checking that no prompt appeared for the
            // second save.
            compose.waitUntil(5_000) { compose.onAllNodes(hasText(" · 1", substring = true)).fetchSemanticsNodes().size == 2 }
            assertFalse(shown("Create a task?"))
        }
    }

    @Test
    fun job7_helpTutorialRunsToTheEndAndAboutShowsTheVersion() {
        fun step(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
        launchApp().use {
            compose.waitForIdle()
            openSettings("Help")
            click("Next")
            // Next then Previous must return to the first step.
            click("Previous")
            assertTrue(step("Add clients with their contact details"))
            val steps = listOf("See your appointments and tasks by day", "Keep track of your tasks", "See your clients on the map",
                "Follow your revenue", "Back up your data", "Change the theme")
            for (text in steps) {
                click("Next")
                assertTrue(text, step(text))
            }
            // The last step offers no Next, only Done, which returns to the help screen.
            assertFalse(shown("Next"))
            click("Done")
            compose.waitForIdle()
            assertTrue(shown("How to use the app"))

            click("About")
            // About must show the version line.
            assertTrue(shown("Version 1.0.0"))
            assertTrue(shown("The CalvaNia team"))
        }
    }
}
