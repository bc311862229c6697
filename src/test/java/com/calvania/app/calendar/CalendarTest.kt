/*
 * Drives the calendar screen of MainActivity under Robolectric on a fixed 411×891 dp xhdpi screen.
 * Each test seeds the database, launches the app, opens Calendar from the drawer and checks one
 * area: the month grid, the display-mode filter, the day dialog or the day view's free slots. A
 * day cell is found as a clickable node that holds both the day number and an entry title. Because
 * data reaches the screen asynchronously, the tests wait for a text to appear, or wait until it is
 * gone, rather than checking at once.
 */
package com.calvania.app.calendar

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.Task
import com.calvania.app.MainActivity
import com.calvania.app.FreshPreferences
import com.calvania.app.launchApp
import com.calvania.app.preferences
import com.calvania.app.openFromDrawer
import com.calvania.app.seed
import com.calvania.app.at
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class CalendarTest {
    /**
     * An empty compose rule starts no activity itself; launchApp starts MainActivity, and the rule
     * works with whatever composition that activity shows.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val freshPreferences = FreshPreferences()


    /**
     * Waits up to 5 s for a clickable node whose texts include both the day number and the title,
     * so it matches the cell that holds that entry and not a bare day number. It then returns that
     * node.
     */
    private fun dayCell(day: Int, title: String): SemanticsNodeInteraction {
        val matcher = hasClickAction() and hasText("$day") and hasText(title)
        compose.waitUntil(5_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        return compose.onNode(matcher)
    }

    /**
     * Throws a timeout unless, within 5 s, no node carries exactly this text.
     */
    private fun waitGone(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /** Each test starts from ALL. */
    private fun ActivityScenario<MainActivity>.openCalendar() {
        // The mode is written before the screen opens, so a mode kept from an earlier launch
        // cannot change which entries show.
        runBlocking { preferences().setCalendarDisplayMode("ALL") }
        compose.openFromDrawer("Calendar")
    }

    private fun chooseMode(label: String) {
        compose.onNodeWithContentDescription("Filter").performClick()
        // The label is matched only inside a popup, so the menu item is clicked rather than some
        // other node with the same words.
        compose.onNode(hasText(label) and hasAnyAncestor(isPopup())).performClick()
    }

    @Test
    fun gridMarksTheShownMonthsDays() {
        // The Alpha entries are the ones the first grid must show, and the Beta entries the ones
        // expected after Next, so each grid is checked both for its own entries and for the
        // absence of the other's.
        seed {
            appointments.insertAppointment(Appointment(title = "Visit Alpha", dateTime = at(0, 10, 10)))
            tasks.insertTask(Task(title = "Quote Alpha", dueDate = at(0, 20, 12)))
            appointments.insertAppointment(Appointment(title = "Visit Beta", dateTime = at(1, 12, 11)))
            tasks.insertTask(Task(title = "Quote Beta", dueDate = at(1, 5, 9)))
        }
        launchApp().use {
            it.openCalendar()
            dayCell(10, "Visit Alpha").assertExists()
            dayCell(20, "Quote Alpha").assertExists()
            waitGone("Visit Beta")

            compose.onNodeWithContentDescription("Next").performClick()
            // Lets the new month recompose before its cells are looked for.
            compose.waitForIdle()
            dayCell(12, "Visit Beta").assertExists()
            dayCell(5, "Quote Beta").assertExists()
            waitGone("Visit Alpha")

            // Back returns to the first month, and the Beta entries must leave the grid again.
            compose.onNodeWithContentDescription("Back").performClick()
            compose.waitForIdle()
            waitGone("Visit Beta")

            // A database change (an appointment added from the day's dialog) leaves next month's entries out.
            dayCell(10, "Visit Alpha").performClick()
            // Limited to nodes inside the dialog, so only the dialog's add button matches.
            compose.onNode(hasContentDescription("Add appointment") and hasAnyAncestor(isDialog())).performClick()
            compose.onNode(hasText("Appointment without a client") and hasClickAction()).performClick()
            compose.onNode(hasSetTextAction() and hasText("Title")).performTextInput("Visit Delta")
            // Save is scrolled into view first because the form can extend below the screen.
            compose.onNode(hasText("Save") and hasClickAction()).performScrollTo().performClick()
            dayCell(10, "Visit Delta").assertExists()
            dayCell(10, "Visit Alpha").assertExists()
            // Checked once, without waiting: by now the new appointment is visible, so the grid
            // has already been rebuilt after the database change and Beta is still left out.
            compose.onNodeWithText("Visit Beta").assertDoesNotExist()
        }
    }

    @Test
    fun displayModeFromTheTopBarFiltersTheGridAndIsKept() {
        seed {
            appointments.insertAppointment(Appointment(title = "Visit Alpha", dateTime = at(0, 10, 10)))
            tasks.insertTask(Task(title = "Quote Alpha", dueDate = at(0, 20, 12)))
        }
        launchApp().use {
            it.openCalendar()
            // Tasks must hide the appointment, and Appointments must then hide the task.
            chooseMode("Tasks")
            dayCell(20, "Quote Alpha").assertExists()
            waitGone("Visit Alpha")
            chooseMode("Appointments")
            dayCell(10, "Visit Alpha").assertExists()
            waitGone("Quote Alpha")
        }
        // The second launch opens Calendar directly, without openCalendar, so the stored
        // Appointments mode is not overwritten and must still hide the task.
        launchApp().use {
            compose.openFromDrawer("Calendar")
            dayCell(10, "Visit Alpha").assertExists()
            waitGone("Quote Alpha")
            // Choosing Both brings the task back into the grid.
            chooseMode("Both")
            dayCell(20, "Quote Alpha").assertExists()
        }
    }

    @Test
    fun tappingADayListsItsItems() {
        seed {
            appointments.insertAppointment(Appointment(title = "Visit Alpha", dateTime = at(0, 10, 10)))
            tasks.insertTask(Task(title = "Quote Alpha", dueDate = at(0, 10, 15)))
            appointments.insertAppointment(Appointment(title = "Visit Gamma", dateTime = at(0, 11, 9)))
        }
        launchApp().use {
            it.openCalendar()
            // The dialog for day 10 lists that day's appointment and task but not the appointment
            // on day 11.
            dayCell(10, "Visit Alpha").performClick()
            compose.onNode(hasText("Visit Alpha") and hasAnyAncestor(isDialog())).assertExists()
            compose.onNode(hasText("Quote Alpha") and hasAnyAncestor(isDialog())).assertExists()
            compose.onNode(hasText("Visit Gamma") and hasAnyAncestor(isDialog())).assertDoesNotExist()
            compose.onNode(hasText("Visit Alpha") and hasAnyAncestor(isDialog())).performClick()
            // The appointment's detail screen, titled with the appointment, replaces the calendar.
            waitGone("Today")
            compose.onNodeWithText("Visit Alpha").assertExists()
        }
    }

    @Test
    fun dayViewFreeSlotStartsAnAppointment() {
        seed {
            // The seeded appointment lasts 60 minutes; the free slot tapped below is the one that
            // ends at 08:00.
            appointments.insertAppointment(Appointment(title = "Visit Alpha", dateTime = at(0, 10, 8), durationMinutes = 60))
        }
        launchApp().use {
            it.openCalendar()
            dayCell(10, "Visit Alpha").performClick()
            compose.onNodeWithText("Day").performClick()
            compose.waitForIdle()
            // The 07:00 label is the top of the timeline (2 dp a minute): 07:40 lies in the free 07:30 slot.
            compose.onNodeWithText("07:00").performTouchInput { click(Offset(width * 4f, 80.dp.toPx())) }
            // The tap shows the slot as 07:30 – 08:00; clicking it must prefill the new
            // appointment's start, end and date, which are checked next.
            compose.onNodeWithText("07:30 – 08:00").performClick()
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Time 07:30").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("End time 08:00").assertExists()
            // The expected date uses the device's default locale and the same pattern the form is
            // expected to display.
            compose.onNodeWithText(SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault()).format(at(0, 10, 8))).assertExists()
        }
    }
}
