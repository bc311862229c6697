/*
 * Tests the advanced search across clients, appointments, tasks and interactions, both through the
 * screen and by calling AdvancedViewModel.search directly. The fixtures are built once per
 * instance around the word "olive", which appears in a company, appointment notes and a task title
 * but in no interaction. The UI tests open the search either from Settings or with the navigate_to
 * extra, type a query, then wait on the section headers the results produce.
 * matchingRulesPerEntity feeds plain lists to the search function, so it needs no database or
 * launch.
 */
package com.calvania.app.advanced

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.Interaction
import com.calvania.app.data.entities.InteractionType
import com.calvania.app.data.entities.Task
import com.calvania.app.FreshPreferences
import com.calvania.app.launchApp
import com.calvania.app.openFromDrawer
import com.calvania.app.seed
import com.calvania.app.ui.viewmodels.AdvancedViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The advanced search, opened from Settings and from the app's intent. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AdvancedTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val freshPreferences = FreshPreferences()

    /**
     * Fixture times are offsets from this instant: 86_400_000 ms is one day, 172_800_000 ms two
     * days.
     */
    private val now = System.currentTimeMillis()
    private val olive = Client(name = "Eleni Markou", company = "Olive Grove SA", phone = "2101234567")
    private val other = Client(name = "Petros Ioannou", email = "petros@example.com")
    private val visit = Appointment(title = "Quarterly visit", clientId = olive.id, dateTime = now + 86_400_000, notes = "Bring the olive oil samples")
    private val task = Task(title = "Olive oil order", description = "Ten crates", dueDate = now + 172_800_000)
    /**
     * This interaction belongs to Petros Ioannou, and its notes do not contain "olive", so it must
     * not show in the OLIVE search.
     */
    private val call = Interaction(clientId = other.id, type = InteractionType.FOLLOWUP, notes = "Asked for a discount")

    /**
     * Matches on substrings, so a header such as "Clients found (1)" can be found by its start.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    /**
     * Polls the tree for up to five seconds, because results appear only after the search has run.
     */
    private fun waitFor(text: String) = compose.waitUntil(5_000) { shown(text) }
    private fun back() = compose.onNode(hasContentDescription("Back") and hasClickAction()).performClick()

    @Test
    fun job1_aWordFoundInACompanyNotesAndATaskListsThreeSectionsThatOpenTheirItems() {
        seed {
            clients.insertClients(listOf(olive, other))
            appointments.insertAppointment(visit)
            tasks.insertTask(task)
            interactions.insertInteraction(call)
        }
        launchApp().use {
            compose.waitForIdle()
            compose.openFromDrawer("Settings")
            compose.onNode(hasText("Advanced") and hasClickAction()).performClick()
            // Upper-case on purpose: the matches in the seeded data are "Olive Grove SA", "olive
            // oil samples" and "Olive oil order", so matching must ignore case.
            compose.onNode(hasSetTextAction()).performTextInput("OLIVE")
            waitFor("Clients found (1)")
            assertTrue(shown("Appointments found (1)") && shown("Tasks found (1)"))
            assertFalse(shown("Interactions found"))

            // Each result must open its own screen; after each back press the search screen must
            // still hold its results, checked at the end.
            compose.onNode(hasText("Eleni Markou") and hasClickAction()).performClick()
            waitFor("Contact details")
            assertTrue(shown("2101234567"))
            back()
            compose.onNode(hasText("Quarterly visit") and hasClickAction()).performClick()
            waitFor("Edit appointment")
            back()
            compose.onNode(hasText("Olive oil order") and hasClickAction()).performClick()
            waitFor("Edit task")
            back()
            waitFor("Tasks found (1)")
        }
    }

    @Test
    fun job2_aWordFoundNowhereSaysNoResultsAndClearingEmptiesTheResults() {
        seed { clients.insertClients(listOf(olive, other)) }
        // Opens straight on the search screen through the launch extra instead of going through
        // Settings.
        launchApp("navigate_to" to "advanced").use {
            compose.waitForIdle()
            compose.onNode(hasSetTextAction()).performTextInput("zzzz")
            waitFor("No results")
            // Cancel must clear the query, so both the "No results" line and the results go away
            // and the initial hint returns.
            compose.onNode(hasContentDescription("Cancel") and hasClickAction()).performClick()
            compose.waitForIdle()
            assertFalse(shown("No results"))
            assertTrue(shown("Search clients, appointments, tasks and interactions"))
            compose.onNode(hasSetTextAction()).performTextInput("markou")
            waitFor("Clients found (1)")
            compose.onNode(hasContentDescription("Cancel") and hasClickAction()).performClick()
            compose.waitUntil(5_000) { !shown("Clients found") }
        }
    }

    @Test
    fun matchingRulesPerEntity() {
        // The second appointment, task and interaction are copies with new ids: a2 is found only
        // by its location, t2 has no due date, and i2 belongs to Eleni Markou, so its client's
        // name can match.
        fun search(query: String) = AdvancedViewModel.search(
            query, listOf(olive, other), listOf(visit, visit.copy(id = "a2", title = "Delivery", location = "Kifisia", notes = null)),
            listOf(task, task.copy(id = "t2", title = "Call back", description = "about the Kifisia delivery", dueDate = null)),
            listOf(call, call.copy(id = "i2", clientId = olive.id, notes = "Tasted the oil"))
        )
        // Clients: name, company, phones, emails.
        assertEquals(listOf(olive), search("grove").clients)
        // A part of the phone number 2101234567 must match.
        assertEquals(listOf(olive), search("210123").clients)
        assertEquals(listOf(other), search("PETROS@").clients)
        // Appointments: title, location, notes; newest first.
        assertEquals(listOf("Delivery"), search("kifisia").appointments.map { it.title })
        assertEquals(listOf("Quarterly visit"), search("samples").appointments.map { it.title })
        // Tasks: title and description; latest due first, undated last.
        assertEquals(listOf("Olive oil order", "Call back"), search("o").tasks.map { it.title })
        assertEquals(listOf("Call back"), search("kifisia").tasks.map { it.title })
        // Interactions: notes and the client's name.
        assertEquals(listOf("i2"), search("markou").interactions.map { it.id })
        assertEquals(listOf(call.id), search("discount").interactions.map { it.id })
        // Case and accents are ignored; a blank query finds nothing.
        assertEquals(1, AdvancedViewModel.search("ΕΛΑΙΑ", listOf(olive.copy(company = "Ελαία ΑΕ")), emptyList(), emptyList(), emptyList()).clients.size)
        assertTrue(search("   ").isEmpty)
        assertEquals(0, search("nothing like this").totalCount)
    }
}
