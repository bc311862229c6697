/*
 * Drives the route screen end to end under Robolectric. Each test seeds clients and appointments
 * with visit(), opens the screen for day 12 through launchApp's extras and acts on Compose nodes.
 * It then reads the resulting stop order back from the text handed to the share chooser. Database
 * reads reach the screen asynchronously, so opening the screen and changing the day both wait for
 * text before anything is asserted.
 */
package com.calvania.app.route

import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.calvania.app.MainActivity
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.Client
import com.calvania.app.FreshPreferences
import com.calvania.app.launchApp
import com.calvania.app.seed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * A fixed window size and density, so that every run lays out the rows and buttons the same way.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class RouteTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val freshPreferences = FreshPreferences()

    // Days 12 and 13 of the current month, so the month calendar opens on them.
    private fun at(hour: Int, minute: Int = 0, day: Int = 12): Long =
        Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, day); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis

    /** Inserts a client (coordinates optional) with one appointment. */
    private fun visit(name: String, lat: Double?, lng: Double?, start: Long, minutes: Int = 60, flexible: Boolean = false) = seed {
        // The appointment is tied to this client through client.id. The address always ends in "
        // street", which is the text openRoute waits for.
        val client = Client(name = name, latitude = lat, longitude = lng, address = "$name street")
        clients.insertClient(client)
        appointments.insertAppointment(
            Appointment(title = "Visit $name", clientId = client.id, dateTime = start, durationMinutes = minutes, isFlexibleTime = flexible)
        )
    }

    /**
     * Opens the route for noon on day 12 and returns once any seeded address is on screen.
     */
    private fun openRoute() = launchApp("navigate_to" to "route", "route_date" to at(12)).also { waitFor(" street") }

    /** Waits for the database reads (they run off the main thread) to reach the screen. */
    private fun waitFor(text: String) = compose.waitUntil(10_000) { exists(text) }

    /** The stops in the order of the shared text ("1. 09:00 - Name"). */
    private fun ActivityScenario<MainActivity>.sharedOrder(): List<String> {
        compose.onNodeWithContentDescription("Share route").performClick()
        var text = ""
        onActivity {
            // Robolectric records the started chooser instead of showing it. The plan text is the
            // EXTRA_TEXT of the intent wrapped inside that chooser.
            val chooser = shadowOf(it).nextStartedActivity
            @Suppress("DEPRECATION")
            text = (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT)!!
        }
        // Each line of the form "N. HH:MM - Name" yields its name, in order. Any other line of the
        // shared text is skipped.
        return Regex("""^\d+\. \d\d:\d\d - (.+)$""", RegexOption.MULTILINE).findAll(text).map { it.groupValues[1] }.toList()
    }

    /**
     * Opens the optimise menu, picks [mode] and lets recomposition settle before the order is
     * read.
     */
    private fun optimise(mode: String) {
        compose.onNodeWithText("Optimise route").performClick()
        compose.onNodeWithText(mode).performClick()
        compose.waitForIdle()
    }

    /**
     * Substring match, so a phrase inside a longer label counts.
     */
    private fun exists(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun dayRouteIsListedAndOptimisedByDistanceAndByTime() {
        // The flexible visits are dated 8:00–8:20, so before optimising the shared order simply
        // follows start times.
        visit("Gamma", 38.045, 23.795, at(8, 0), flexible = true)
        visit("Delta", 37.985, 23.725, at(8, 10), flexible = true)
        visit("Epsilon", 38.010, 23.760, at(8, 20), flexible = true)
        visit("Alpha", 37.980, 23.720, at(9))
        visit("Beta", 38.050, 23.800, at(15))
        openRoute().use { app ->
            compose.onNodeWithText("Gamma").assertExists()
            assertTrue(exists("From previous stop: "))
            assertEquals(listOf("Gamma", "Delta", "Epsilon", "Alpha", "Beta"), app.sharedOrder())

            optimise("Shortest distance")
            assertEquals(listOf("Alpha", "Delta", "Epsilon", "Gamma", "Beta"), app.sharedOrder())
            // Delta is 0.005° north and 0.005° east of Alpha, about 707 m at this latitude.
            compose.onNode(hasText("Delta") and hasText("From previous stop: 707 m · 2 min")).assertExists()
            optimise("Respect appointment times")
            // Respecting appointment times keeps the same order for this day.
            assertEquals(listOf("Alpha", "Delta", "Epsilon", "Gamma", "Beta"), app.sharedOrder())

            // The day summary must list travel time; Close dismisses it so that the screen ends
            // clean.
            compose.onNodeWithContentDescription("Day summary").performClick()
            compose.onNodeWithText("Travel time").assertExists()
            compose.onNodeWithText("Close").performClick()
        }
    }

    @Test
    fun stopsMoveUpDownEarlierLaterAroundABreakAndTheRouteSplitsAndMerges() {
        visit("Alpha", 37.980, 23.720, at(9))
        visit("Beta", 37.990, 23.720, at(10, 30), minutes = 120)
        visit("Gamma", 38.000, 23.720, at(14))
        openRoute().use { app ->
            compose.onAllNodesWithContentDescription("Move down").onFirst().performClick()
            assertEquals(listOf("Beta", "Alpha", "Gamma"), app.sharedOrder())
            // The second Move up button puts the order back to Alpha, Beta, Gamma, as the next
            // assertion requires.
            compose.onAllNodesWithContentDescription("Move up")[1].performClick()
            assertEquals(listOf("Alpha", "Beta", "Gamma"), app.sharedOrder())

            compose.onNodeWithText("Set break").performClick()
            // The break dialog is accepted unchanged, which gives the 12:00–13:00 break asserted
            // below. Beta starts at 10:30 and runs 120 minutes, to 12:30, inside the break.
            compose.onNodeWithText("OK").performClick()
            compose.onNodeWithText("This appointment falls in your break").assertExists()
            // Moving Beta later sends it behind Gamma, where it is then reported as overlapping
            // its predecessor.
            compose.onNodeWithText("Move later").performClick()
            assertEquals(listOf("Alpha", "Gamma", "Beta"), app.sharedOrder())
            compose.onNodeWithText("Break active 12:00-13:00").assertExists()
            compose.onNodeWithText("This appointment overlaps the previous one").assertExists()
            compose.onNodeWithText("Move earlier").performClick()
            assertEquals(listOf("Alpha", "Beta", "Gamma"), app.sharedOrder())

            // hasClickAction picks the button among the nodes that carry this text.
            compose.onNode(hasText("Split route") and hasClickAction()).performClick()
            compose.onNodeWithText("Morning").assertExists()
            compose.onNodeWithText("Afternoon").assertExists()
            compose.onNodeWithText("Merge routes").performClick()
            assertTrue(!exists("Afternoon"))
        }
    }

    @Test
    fun stopWithoutCoordinatesAndOverlappingVisitsShowConflicts() {
        // Nowhere has no coordinates. Beta starts at 10:30, before Alpha ends at 11:00.
        visit("Nowhere", null, null, at(8))
        visit("Alpha", 37.980, 23.720, at(10))
        visit("Beta", 37.990, 23.720, at(10, 30))
        openRoute().use {
            compose.onNodeWithText("This appointment has no location").assertExists()
            compose.onNodeWithText("This appointment overlaps the previous one").assertExists()
        }
    }

    @Test
    fun savedPlanIsRestoredAndSharedAndOpenedInMapsInOrder() {
        visit("Alpha", 37.980, 23.720, at(9))
        visit("Beta", 37.990, 23.730, at(11))
        visit("Gamma", 38.000, 23.740, at(14))
        openRoute().use { app ->
            compose.onAllNodesWithContentDescription("Move down").onFirst().performClick()
            compose.onNodeWithContentDescription("Save route plan").performClick()
            waitFor("Route plan saved")
            compose.onNodeWithContentDescription("Back").performClick()
            compose.onNodeWithText("No pending tasks").assertExists()
        }
        openRoute().use { app ->
            assertEquals(listOf("Beta", "Alpha", "Gamma"), app.sharedOrder())
            compose.onNodeWithContentDescription("Open in Maps").performClick()
            app.onActivity {
                val url = shadowOf(it).nextStartedActivity.data.toString()
                // Maps gets the first stop as origin, the last as destination and the middle ones
                // as waypoints. 38.000 prints as 38.0 because coordinates are doubles.
                assertTrue(url, url.contains("origin=37.99,23.73&destination=38.0,23.74&waypoints=37.98,23.72"))
            }
        }
    }

    @Test
    fun previousNextDayAndTheMonthCalendarChangeTheDay() {
        visit("Alpha", 37.980, 23.720, at(9))
        visit("Beta", 37.990, 23.730, at(10, day = 13))
        // The same pattern as the day header, so the expected title is built from the clock.
        val format = SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault())
        openRoute().use {
            compose.onNodeWithText("Alpha").assertExists()
            compose.onNodeWithContentDescription("Next day").performClick()
            waitFor("Beta")
            compose.onNodeWithText(format.format(Date(at(12, day = 13)))).assertExists()
            compose.onNodeWithText("Beta").assertExists()
            compose.onNodeWithContentDescription("Previous day").performClick()
            waitFor("Alpha")
            compose.onNodeWithText("Alpha").assertExists()

            // Tapping the date header opens the month calendar. Choosing 13 there must load that
            // day alone, without Alpha from day 12.
            compose.onNodeWithText(format.format(Date(at(12)))).performClick()
            compose.onNode(hasText("13") and hasClickAction()).performClick()
            waitFor("Beta")
            compose.onNodeWithText(format.format(Date(at(12, day = 13)))).assertExists()
            compose.onNodeWithText("Beta").assertExists()
            assertTrue(!exists("Alpha"))
        }
    }
}
