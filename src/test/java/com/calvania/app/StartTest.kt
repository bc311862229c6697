/*
 * Robolectric checks of the app's start, driven through MainActivity at a fixed 411×891dp screen.
 * Each test may first write rows through seed, then launches the app with launchApp and asserts on
 * the Compose tree. FreshPreferences runs as a rule for every test, and the compose rule is an
 * empty one, so launchApp's scenario supplies the activity. The theme test also samples screen
 * pixels, so the class runs with native graphics.
 */
package com.calvania.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.core.graphics.ColorUtils
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.Task
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val freshPreferences = FreshPreferences()

    /**
     * One hour in milliseconds (60 × 60 × 1000), used to place seeded rows relative to now.
     */
    private val hour = 3_600_000L

    @Test
    fun mainActivityShowsHomeWithTheDatabaseContents() {
        val now = System.currentTimeMillis()
        // One appointment a minute from now, one 48 hours in the past and one task due in 24
        // hours, so both Home lists and the overdue section get a row.
        seed {
            appointments.insertAppointment(Appointment(title = "Visit later today", dateTime = now + 60_000))
            appointments.insertAppointment(Appointment(title = "Missed visit", dateTime = now - 48 * hour))
            tasks.insertTask(Task(title = "Send the quote", dueDate = now + 24 * hour))
        }
        launchApp().use {
            compose.waitForIdle()
            compose.onAllNodesWithText("Home").onFirst().assertIsDisplayed()
            compose.onNodeWithText("Visit later today").assertExists()
            compose.onNodeWithText("Send the quote").assertExists()
            // Only the 48-hours-old appointment is past, so the overdue count reads 1.
            compose.onNodeWithText("Overdue appointments (1)").assertExists()
            compose.onNodeWithText("Missed visit").assertExists()
        }
    }

    @Test
    fun emptyDatabaseShowsTheEmptyState() {
        launchApp().use {
            compose.waitForText("No appointments today")
            compose.onNodeWithText("No pending tasks").assertExists()
        }
    }

    @Test
    fun drawerListsTheDestinationsAndNavigates() {
        launchApp().use {
            compose.waitForIdle()
            compose.openFromDrawer("Home")
            for (label in listOf("Assistant", "Clients", "Appointments", "Interactions", "Tasks", "Map", "Finance", "Calendar", "Settings")) {
                // onAllNodes is used because a label may appear more than once, for example in the
                // drawer and in a title; the test only needs at least one.
                compose.onAllNodesWithText(label).fetchSemanticsNodes().let { assertTrue(label, it.isNotEmpty()) }
            }
            compose.onNodeWithText("No appointments today").assertIsDisplayed()
        }
    }

    @Test
    fun themePreferencesRecomposeTheApp() {
        launchApp().use { scenario ->
            compose.waitForText("No pending tasks")
            // Samples the background near the bottom (90% down) and the top bar (3% down) before
            // any preference changes, to compare after the switch.
            val lightBackground = scenario.pixel(0.5f, 0.9f)
            val lightBar = scenario.pixel(0.5f, 0.03f)
            val titleHeight = compose.onNodeWithText("No pending tasks").fetchSemanticsNode().size.height
            val preferences = scenario.preferences()
            // The setters are suspend functions, so they run in runBlocking; the UI should then
            // recompose from the new values.
            runBlocking {
                preferences.setThemeMode("dark")
                preferences.setAccentColor("#E91E63")
                preferences.setFontSize("extra_large")
            }
            compose.waitForIdle()
            // Luminance runs from 0 to 1: the first sample must be light (> 0.5) and the one taken
            // after the dark switch dark (< 0.2).
            assertTrue(ColorUtils.calculateLuminance(lightBackground) > 0.5)
            assertTrue(ColorUtils.calculateLuminance(scenario.pixel(0.5f, 0.9f)) < 0.2)
            assertNotEquals(lightBar, scenario.pixel(0.5f, 0.03f))
            // The extra_large font size should make the same text node taller than its height
            // measured before the change.
            assertTrue(compose.onNodeWithText("No pending tasks").fetchSemanticsNode().size.height > titleHeight)
        }
    }
}
