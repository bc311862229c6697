package com.calvania.app.dbg

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.Interaction
import com.calvania.app.data.entities.InteractionType
import com.calvania.app.launchApp
import com.calvania.app.openFromDrawer
import com.calvania.app.seed
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class DbgTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val t0 = System.nanoTime()
    private fun log(s: String) = println("DBG %.2f %s".format((System.nanoTime() - t0) / 1e9, s))

    @Test
    fun timing() {
        seed {
            clients.insertClient(Client(id = "c1", name = "Acme Bakery"))
            interactions.insertInteraction(Interaction("i2", "c1", InteractionType.FOLLOWUP, notes = "Brochure"))
        }
        launchApp().use {
            compose.openFromDrawer("Interactions"); log("list")
            compose.onNodeWithText("Brochure", substring = true).performClick(); log("clicked card")
            compose.waitForIdle(); log("idle")
            java.io.File("/tmp/work/tasks/dbg1.txt").writeText(compose.onRoot().printToString()); log("printed")
            compose.onNodeWithText("Mark as completed").performClick(); log("toggled")
            compose.onNodeWithContentDescription("Back").performClick(); log("back")
            compose.onNodeWithText("Tasks").assertDoesNotExist(); log("x")
            compose.openFromDrawer("Tasks"); log("tasks")
            compose.onNodeWithContentDescription("Add task").performClick(); log("form")
            compose.onNodeWithText("No reminder").performClick(); log("reminder dialog")
            compose.onNodeWithText("1 hour before").performClick(); log("picked")
            compose.waitForIdle(); log("idle")
        }
    }
}
