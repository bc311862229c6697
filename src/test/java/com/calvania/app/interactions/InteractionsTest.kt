package com.calvania.app.interactions

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.Interaction
import com.calvania.app.data.entities.InteractionStatus
import com.calvania.app.data.entities.InteractionType
import com.calvania.app.launchApp
import com.calvania.app.openFromDrawer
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

    private val day = 86_400_000L
    private val acme = Client(id = "c1", name = "Acme Bakery")
    private val bistro = Client(id = "c2", name = "Bistro Nord", phone = "0699")

    private fun interactions() = seed { interactions.getAllInteractions().first() }.associateBy { it.id }
    private fun ComposeTestRule.click(text: String) = onNodeWithText(text).performScrollTo().performClick()
    private fun ComposeTestRule.openFilters() {
        onNodeWithContentDescription("Menu").performClick()
        onNodeWithText("Filters").performClick()
    }
    private fun ComposeTestRule.top(text: String) = onNodeWithText(text, substring = true).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun logACheckInAndAFollowUpForTwoClients() {
        seed { clients.insertClient(acme); clients.insertClient(bistro) }
        launchApp().use {
            compose.openFromDrawer("Interactions")
            compose.onNodeWithContentDescription("Add interaction").performClick()
            compose.click("Save")
            compose.onNodeWithText("Please select a client").assertExists()
            compose.click("Select client")
            compose.click("Acme Bakery")
            compose.click("Save")

            compose.onNodeWithContentDescription("Add interaction").performClick()
            compose.click("Follow-up")
            compose.click("Select client")
            compose.click("Bistro Nord")
            compose.onNode(hasSetTextAction() and hasText("Notes")).performTextInput("Send the brochure")
            compose.click("Save")
            compose.waitForIdle()
            java.io.File("/tmp/work/tasks/tree1.txt").writeText(compose.onAllNodes(androidx.compose.ui.test.isRoot()).printToString())
            compose.onNodeWithText("Acme Bakery").assertExists()
            compose.onNodeWithText("Bistro Nord").assertExists()
        }
        val saved = interactions().values.associateBy { it.clientId }
        assertEquals(InteractionType.CHECKIN, saved.getValue("c1").type)
        assertEquals(InteractionType.FOLLOWUP, saved.getValue("c2").type)
        assertEquals("Send the brochure", saved.getValue("c2").notes)
    }


}
