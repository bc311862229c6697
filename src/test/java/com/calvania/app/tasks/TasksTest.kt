package com.calvania.app.tasks

import android.app.AlarmManager
import android.content.Context
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.Task
import com.calvania.app.data.entities.TaskPriority
import com.calvania.app.launchApp
import com.calvania.app.openFromDrawer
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

    private val day = 86_400_000L
    private val acme = Client(id = "c1", name = "Acme Bakery", phone = "0612")

    private fun tasks() = seed { tasks.getAllTasks().first() }
    private fun ComposeTestRule.click(text: String) = onNodeWithText(text).performScrollTo().performClick()
    private fun ComposeTestRule.rowAction(action: String, title: String) =
        onNode(hasContentDescription(action) and hasAnySibling(hasText(title))).performClick()

    @Test
    fun createTwoTasksOneForAClientDueTomorrow() {
        seed { clients.insertClient(acme) }
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        launchApp().use {
            compose.openFromDrawer("Tasks")
            compose.onNodeWithContentDescription("Add task").performClick()
            compose.click("Save")
            compose.onNodeWithText("Required field").assertExists()
            compose.onNode(hasSetTextAction() and hasText("Title")).performTextInput("Deliver the cake")
            compose.click("Medium")
            compose.click("High")
            compose.click("No client")
            compose.click("Acme Bakery")
            compose.click("No due date")
            compose.onNodeWithContentDescription("Switch to text input mode").performClick()
            compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog()))
                .performTextInput(SimpleDateFormat("MMddyyyy", Locale.US).format(tomorrow.time))
            compose.click("OK")
            compose.click("OK")
            compose.click("Save")

            compose.onNodeWithContentDescription("Add task").performClick()
            compose.onNode(hasSetTextAction() and hasText("Title")).performTextInput("Buy ribbons")
            compose.click("Save")
            compose.waitForIdle()
            compose.onNodeWithText("Deliver the cake").assertExists()
            compose.onNodeWithText("Buy ribbons").assertExists()
        }
        val saved = tasks().associateBy { it.title }
        assertEquals(setOf("Deliver the cake", "Buy ribbons"), saved.keys)
        val cake = saved.getValue("Deliver the cake")
        assertEquals("c1", cake.clientId)
        assertEquals(TaskPriority.HIGH, cake.priority)
        val due = Calendar.getInstance().apply { timeInMillis = cake.dueDate!! }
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
            val search = compose.onNode(hasSetTextAction())
            search.performTextInput("quote")
            compose.waitForIdle()
            compose.onNodeWithText("Order flour").assertDoesNotExist()
            compose.onNodeWithText("Send quote").assertExists()
            search.performTextClearance()

            compose.onNodeWithContentDescription("Menu").performClick()
            compose.onNodeWithText("Filters").performClick()
            compose.click("Low")
            compose.click("Completed")
            compose.click("Apply")
            compose.onNodeWithText("Order flour").assertDoesNotExist()

            compose.rowAction("Complete task", "Call supplier")
            compose.waitForIdle()
            compose.onNode(hasContentDescription("Mark as pending") and hasAnySibling(hasText("Call supplier"))).assertExists()

            compose.click("Send quote")
            compose.click("Complete task")
            compose.onNodeWithText("Mark as pending").assertExists()
            compose.onNodeWithContentDescription("Back").performClick()

            compose.rowAction("Delete task", "Call supplier")
            compose.click("Delete")
            compose.waitForIdle()
            compose.onNodeWithText("Call supplier").assertDoesNotExist()
        }
        val saved = tasks().associateBy { it.id }
        assertEquals(setOf("t1", "t2"), saved.keys)
        assertTrue(saved.getValue("t1").isCompleted)
        assertNotNull(saved.getValue("t1").completedAt)
    }

    @Test
    fun editKeepsOtherFieldsAndSchedulesThenCancelsTheReminder() {
        val due = System.currentTimeMillis() + 2 * day
        seed {
            clients.insertClient(acme)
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
            compose.onNodeWithText("Acme Bakery").assertExists()
            compose.onNodeWithContentDescription("Edit task").performClick()
            compose.waitForIdle()
            compose.onNode(hasSetTextAction() and hasText("Prepare samples")).performTextClearance()
            compose.onNode(hasSetTextAction() and hasText("Title")).performTextInput("Prepare the sample box")
            compose.click("No reminder")
            compose.click("1 hour before")
            compose.click("Save")
            compose.onNodeWithText("Prepare the sample box").assertExists()
            assertEquals(due - 3_600_000L, taskAlarm()?.triggerAtMs)

            compose.onNodeWithContentDescription("Edit task").performClick()
            compose.waitForIdle()
            compose.click("Complete task")
            compose.onNodeWithText("Mark as pending").assertExists()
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
}
