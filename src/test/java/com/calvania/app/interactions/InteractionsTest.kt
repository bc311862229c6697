/*
 * Runs the Interactions screen end to end. Each test seeds clients and interactions, launches the
 * app and drives it with the shared click, choose and waitFor helpers. It then reads the stored
 * rows back through seed, to check what the UI actually wrote. The tests cover logging new
 * interactions, including the missing-client check; search, type and status filters, the date
 * range and sort order; and toggling status from the list and the detail screen, editing notes and
 * deleting.
 */
package com.calvania.app.interactions

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.Interaction
import com.calvania.app.data.entities.InteractionStatus
import com.calvania.app.data.entities.InteractionType
import com.calvania.app.FreshPreferences
import com.calvania.app.launchApp
import com.calvania.app.choose
import com.calvania.app.click
import com.calvania.app.openFromDrawer
import com.calvania.app.waitFor
import com.calvania.app.seed
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class InteractionsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val freshPreferences = FreshPreferences()

    /**
     * One day in milliseconds, used to place seeded interactions in the past.
     */
    private val day = 86_400_000L
    private val acme = Client(id = "c1", name = "Acme Bakery")
    private val bistro = Client(id = "c2", name = "Bistro Nord", phone = "0699")

    /**
     * Reads every stored interaction keyed by id; inside seed, interactions names the repository,
     * not this function.
     */
    private fun interactions() = seed { interactions.getAllInteractions().first() }.associateBy { it.id }
    /**
     * The filter dialog sits behind the overflow menu described as "Menu".
     */
    private fun ComposeTestRule.openFilters() {
        click(hasContentDescription("Menu"))
        click("Filters")
    }
    /**
     * The node's top edge in root coordinates; a smaller value is higher on screen, i.e. earlier
     * in the list. onNodeWithText fails if more than one node matches.
     */
    private fun ComposeTestRule.top(text: String) = onNodeWithText(text, substring = true).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun logACheckInAndAFollowUpForTwoClients() {
        seed { clients.insertClient(acme); clients.insertClient(bistro) }
        launchApp().use {
            compose.openFromDrawer("Interactions")
            compose.click(hasContentDescription("Add interaction"))
            // Saving without a client must show the validation message instead of saving.
            compose.click("Save")
            compose.waitFor(hasText("Please select a client"))
            compose.click("Select client")
            compose.choose("Acme Bakery")
            // No type is picked here, and the assertions below expect CHECKIN, so it is the form's
            // default.
            compose.click("Save")

            compose.click(hasContentDescription("Add interaction"))
            compose.click("Follow-up")
            compose.click("Select client")
            compose.choose("Bistro Nord")
            compose.onNode(hasSetTextAction() and hasText("Notes")).performTextInput("Send the brochure")
            compose.click("Save")
            compose.waitFor(hasText("Acme Bakery"))
            compose.waitFor(hasText("Bistro Nord"))
        }
        // Re-keyed by client, because each client gets exactly one interaction here.
        val saved = interactions().values.associateBy { it.clientId }
        assertEquals(InteractionType.CHECKIN, saved.getValue("c1").type)
        assertEquals(InteractionType.FOLLOWUP, saved.getValue("c2").type)
        assertEquals("Send the brochure", saved.getValue("c2").notes)
    }

    @Test
    fun searchFilterByTypeStatusAndLastSevenDaysSortOldestFirst() {
        val now = System.currentTimeMillis()
        seed {
            clients.insertClient(acme); clients.insertClient(bistro)
            // i1 is 1 day old, i4 is 2 days old and completed, i2 is 3 days old and i3 is 20 days
            // old.
            interactions.insertInteraction(Interaction("i1", "c1", InteractionType.CHECKIN, now - day, notes = "n1 tasting"))
            interactions.insertInteraction(Interaction("i2", "c2", InteractionType.FOLLOWUP, now - 3 * day, notes = "n2 brochure"))
            interactions.insertInteraction(Interaction("i3", "c1", InteractionType.FOLLOWUP, now - 20 * day, notes = "n3 old visit"))
            interactions.insertInteraction(
                Interaction("i4", "c2", InteractionType.CHECKIN, now - 2 * day, notes = "n4 done", status = InteractionStatus.COMPLETED)
            )
        }
        launchApp().use {
            compose.openFromDrawer("Interactions")
            compose.waitFor(hasText("n1 tasting"))
            val search = compose.onNode(hasSetTextAction())
            // "bistro" matches the client name, not the notes. i4 also belongs to that client, but
            // stays hidden because completed items are hidden by default.
            search.performTextInput("bistro")
            compose.waitFor(hasText("n1 tasting"), present = false)
            compose.onNodeWithText("n2 brochure").assertExists()
            compose.onNodeWithText("n4 done").assertDoesNotExist()
            search.performTextClearance()

            compose.openFilters()
            // Tapping Check-in takes check-ins out of the shown types; the test expects i1 to
            // vanish and follow-up i3 to stay.
            compose.choose("Check-in")
            compose.choose("Apply")
            compose.waitFor(hasText("n1 tasting"), present = false)
            compose.onNodeWithText("n3 old visit").assertExists()

            compose.openFilters()
            // Check-in is tapped again to bring it back. Completed adds i4, Last 7 days drops i3,
            // and oldest first orders the rest.
            compose.choose("Check-in")
            compose.choose("Completed")
            compose.choose("Last 7 days")
            compose.choose("Oldest first")
            compose.choose("Apply")
            compose.waitFor(hasText("n3 old visit"), present = false)
            compose.onNodeWithText("n4 done").assertExists()
            // Expected order i2 (3 days) → i4 (2 days) → i1 (1 day).
            assertTrue(compose.top("n2 brochure") < compose.top("n4 done"))
            assertTrue(compose.top("n4 done") < compose.top("n1 tasting"))
        }
    }

    @Test
    fun toggleStatusFromListAndDetailEditNotesAndDelete() {
        seed {
            clients.insertClient(acme); clients.insertClient(bistro)
            interactions.insertInteraction(Interaction("i1", "c1", InteractionType.CHECKIN, notes = "Tasting"))
            interactions.insertInteraction(Interaction("i2", "c2", InteractionType.FOLLOWUP, notes = "Brochure", outcome = "Interested", durationMinutes = 20))
        }
        launchApp().use {
            compose.openFromDrawer("Interactions")
            // The ancestor condition picks the toggle in Acme's row only; once completed, the row
            // leaves the default list.
            compose.click(hasContentDescription("Mark as completed") and hasAnyAncestor(hasText("Acme Bakery")))
            compose.waitFor(hasText("Tasting"), present = false)
            assertEquals(InteractionStatus.COMPLETED, interactions().getValue("i1").status)

            compose.click("Brochure")
            // On the detail screen the toggle's label flips to "Mark as pending", which is how the
            // next wait knows it took effect.
            compose.click("Mark as completed")
            compose.waitFor(hasText("Mark as pending"))
            // The field is found by its current text, cleared, and then found again by its "Notes"
            // label to type the new text.
            compose.onNode(hasSetTextAction() and hasText("Brochure")).performTextClearance()
            compose.onNode(hasSetTextAction() and hasText("Notes")).performTextInput("Brochure sent by mail")
            compose.click("Save")
            compose.waitFor(hasText("Save"), present = false)
            val edited = interactions().getValue("i2")
            assertEquals(InteractionStatus.COMPLETED, edited.status)
            assertEquals("Brochure sent by mail", edited.notes)
            // The outcome that was not edited must survive the save.
            assertEquals("Interested", edited.outcome)

            compose.click(hasContentDescription("Delete interaction"))
            // Confirms the delete dialog.
            compose.choose("Delete")
            // The list's add button shows that the app has returned to the list.
            compose.waitFor(hasContentDescription("Add interaction"))
        }
        assertEquals(setOf("i1"), interactions().keys)
    }
}
