/*
 * Drives the real app under Robolectric on a fixed phone-sized screen. Each test seeds the
 * database, launches the app, works the task screens through Compose semantics, and after closing
 * the app reads the stored tasks back. rowButton and rowAction find a button by its position
 * beside a task's card, because the list rows are flat siblings. One test also reads scheduled
 * alarms through Robolectric's AlarmManager shadow to check that a reminder is set and later
 * cancelled.
 */
package com.calvania.app.tasks

import android.app.AlarmManager
import android.content.Context
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.Task
import com.calvania.app.data.entities.TaskPriority
import com.calvania.app.FreshPreferences
import com.calvania.app.launchApp
import com.calvania.app.choose
import com.calvania.app.click
import com.calvania.app.openFromDrawer
import com.calvania.app.waitFor
import com.calvania.app.seed
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class TasksTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val freshPreferences = FreshPreferences()

    private val day = 86_400_000L
    private val acme = Client(id = "c1", name = "Acme Bakery", phone = "0612")

    /**
     * Reads the stored tasks once; first() takes the first emission of the task flow.
     */
    private fun tasks() = seed { tasks.getAllTasks().first() }
    /** The list's rows are flat siblings: the row's button is the one level with the task's card. */
    private fun ComposeTestRule.rowButton(action: String, title: String): SemanticsNodeInteraction? {
        // Bounds of the first node showing the title; if there is none yet, null is returned so
        // callers can keep polling.
        val card = onAllNodes(hasText(title)).fetchSemanticsNodes().firstOrNull()?.boundsInRoot ?: return null
        val buttons = onAllNodes(hasContentDescription(action))
        // A button belongs to the row when its vertical centre lies between the card's top and
        // bottom; e.g. a card spanning y 200..320 claims a button centred at y 260.
        val i = buttons.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.center.y in card.top..card.bottom }
        return if (i < 0) null else buttons[i]
    }
    private fun ComposeTestRule.rowAction(action: String, title: String) {
        // Polls for up to 20 seconds until rowButton finds both the card and its button, so the
        // click below never meets null.
        waitUntil(20_000) { rowButton(action, title) != null }
        rowButton(action, title)!!.performClick()
    }

    @Test
    fun createTwoTasksOneForAClientDueTomorrow() {
        seed { clients.insertClient(acme) }
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        launchApp().use {
            compose.openFromDrawer("Tasks")
            compose.click(hasContentDescription("Add task"))
            // Saving with an empty title must be refused with a Required field message before
            // anything is typed.
            compose.click("Save")
            compose.waitFor(hasText("Required field"))
            // The empty title field is found by its label text, Title.
            compose.onNode(hasSetTextAction() and hasText("Title")).performTextInput("Deliver the cake")
            compose.click("Medium")
            compose.choose("High")
            compose.click("No client")
            compose.choose("Acme Bakery")
            compose.click("No due date")
            compose.click(hasContentDescription("Switch to text input mode"))
            // Typed as MMddyyyy digits with a US locale, so the entered text does not depend on
            // the machine's default locale.
            compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog()))
                .performTextInput(SimpleDateFormat("MMddyyyy", Locale.US).format(tomorrow.time))
            // OK is chosen twice. The test sets no hour, yet the due time is later expected to be
            // 9.
            compose.choose("OK")
            compose.choose("OK")
            compose.click("Save")

            compose.click(hasContentDescription("Add task"))
            compose.onNode(hasSetTextAction() and hasText("Title")).performTextInput("Buy ribbons")
            compose.click("Save")
            compose.waitFor(hasText("Deliver the cake"))
            compose.waitFor(hasText("Buy ribbons"))
        }
        val saved = tasks().associateBy { it.title }
        assertEquals(setOf("Deliver the cake", "Buy ribbons"), saved.keys)
        val cake = saved.getValue("Deliver the cake")
        assertEquals("c1", cake.clientId)
        assertEquals(TaskPriority.HIGH, cake.priority)
        val due = Calendar.getInstance().apply { timeInMillis = cake.dueDate!! }
        // Day-of-year is compared with tomorrow's, and the hour must be 9 however late in the day
        // the test runs.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), due.get(Calendar.DAY_OF_YEAR))
        assertEquals(9, due.get(Calendar.HOUR_OF_DAY))
        assertNull(saved.getValue("Buy ribbons").clientId)
    }

    @Test
    fun searchFilterCompleteAndDelete() {
        val now = System.currentTimeMillis()
        seed {
            clients.insertClient(acme)
            tasks.insertTask(Task(id = "t1", title = "Send quote", clientId = "c1", priority = TaskPriority.HIGH, dueDate = now + day))
            tasks.insertTask(Task(id = "t2", title = "Order flour", priority = TaskPriority.LOW, dueDate = now + 2 * day))
            tasks.insertTask(Task(id = "t3", title = "Call supplier", dueDate = now + 3 * day))
        }
        launchApp().use {
            compose.openFromDrawer("Tasks")
            compose.waitFor(hasText("Order flour"))
            val search = compose.onNode(hasSetTextAction())
            search.performTextInput("quote")
            compose.waitFor(hasText("Order flour"), present = false)
            compose.onNodeWithText("Send quote").assertExists()
            search.performTextClearance()

            compose.click(hasContentDescription("Menu"))
            compose.click("Filters")
            // Choosing Low and Completed toggles them. Low priority is removed, which hides Order
            // flour, and completed tasks are added, so a task completed below stays listed.
            compose.choose("Low")
            compose.choose("Completed")
            compose.choose("Apply")
            compose.waitFor(hasText("Order flour"), present = false)

            compose.rowAction("Complete task", "Call supplier")
            // The row stays visible after completion and its button becomes Mark as pending; this
            // holds only because completed tasks are now shown.
            compose.waitUntil(20_000) { compose.rowButton("Mark as pending", "Call supplier") != null }

            compose.click("Send quote")
            compose.click("Complete task")
            compose.waitFor(hasText("Mark as pending"))
            compose.click(hasContentDescription("Back"))

            compose.rowAction("Delete task", "Call supplier")
            compose.choose("Delete")
            compose.waitFor(hasText("Call supplier"), present = false)
        }
        val saved = tasks().associateBy { it.id }
        // Order flour was only hidden by the priority filter and stays stored; only Call supplier
        // was deleted.
        assertEquals(setOf("t1", "t2"), saved.keys)
        assertTrue(saved.getValue("t1").isCompleted)
        // Completing Send quote from its detail screen sets both the flag and a completion time.
        assertNotNull(saved.getValue("t1").completedAt)
    }

    // Robolectric loops on a dialog holding a text field when the window is wider than 320dp (robolectric#8460).
    @Config(qualifiers = "w320dp-h891dp-xhdpi")
    @Test
    fun editKeepsOtherFieldsAndSchedulesThenCancelsTheReminder() {
        val due = System.currentTimeMillis() + 2 * day
        seed {
            clients.insertClient(acme)
            // Fields the edit screen is not asked to change (description, client, tags,
            // createdAt), all checked unchanged at the end.
            tasks.insertTask(
                Task(id = "t1", title = "Prepare samples", description = "For the tasting", clientId = "c1",
                    dueDate = due, tags = "vip", createdAt = 1_000L)
            )
        }
        val alarms = shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(AlarmManager::class.java))
        fun taskAlarm() = alarms.scheduledAlarms.firstOrNull { shadowOf(it.operation).savedIntent.dataString == "calvania://task/t1" }
        launchApp().use {
            compose.openFromDrawer("Tasks")
            compose.click("Prepare samples")
            compose.waitFor(hasText("Acme Bakery"))
            compose.click(hasContentDescription("Edit task"))
            val title = hasSetTextAction() and hasText("Prepare samples")
            compose.waitFor(title)
            // Once cleared, the field shows its label, so it is found again by the text Title.
            compose.onNode(title).performTextClearance()
            compose.onNode(hasSetTextAction() and hasText("Title")).performTextInput("Prepare the sample box")
            compose.click("No reminder")
            compose.choose("1 hour before")
            compose.click("Save")
            // Matching the new title outside any editable field waits for the edit form to give
            // way to the detail view.
            compose.waitFor(hasText("Prepare the sample box") and !hasSetTextAction())
            // One hour before due: trigger time = due - 3,600,000 ms, and reminderMinutes is
            // stored as 60.
            assertEquals(due - 3_600_000L, taskAlarm()?.triggerAtMs)

            compose.click(hasContentDescription("Edit task"))
            compose.waitFor(hasSetTextAction() and hasText("Prepare the sample box"))
            // Completing from the edit screen must cancel the alarm; this is checked after the app
            // is closed.
            compose.click("Complete task")
            compose.waitFor(hasText("Mark as pending"))
        }
        assertNull(taskAlarm())
        val task = tasks().single()
        assertEquals("Prepare the sample box", task.title)
        assertEquals("For the tasting", task.description)
        assertEquals("c1", task.clientId)
        assertEquals("vip", task.tags)
        assertEquals(1_000L, task.createdAt)
        assertEquals(60, task.reminderMinutes)
        assertTrue(task.isCompleted)
        assertNotNull(task.completedAt)
    }

    @Test
    fun newTaskFromAClientsDetailHasThatClientChosen() {
        seed { clients.insertClient(acme) }
        launchApp().use {
            compose.openFromDrawer("Clients")
            compose.click("Acme Bakery")
            // This action opens the form with Acme Bakery already chosen, before any client is
            // picked.
            compose.click("New task for this client")
            compose.waitFor(hasSetTextAction() and hasText("Title"))
            compose.onNodeWithText("Acme Bakery").assertExists()
            compose.onNode(hasSetTextAction() and hasText("Title")).performTextInput("Bring the samples")
            compose.click("Save")
            // Waits on the database rather than the UI, since the assertion reads the stored task.
            compose.waitUntil(20_000) { tasks().isNotEmpty() }
        }
        assertEquals("c1", tasks().single().clientId)
    }
}
