/*
 * Runs the appointment features end to end through MainActivity's Compose screens under
 * Robolectric, at a fixed 411dp width unless a test overrides it. Rows are seeded through seed
 * before launch, and the same helper reads back what was stored, so the tests check both the
 * screen and the database. The helpers fill the form the way a user would: open it from the
 * drawer, pick a client by typing, choose date and time in dialogs, then save. Work on the
 * database threads finishes asynchronously, so waitFor and waitGone poll the semantics tree for up
 * to 15 seconds. The reminder test also inspects Robolectric's shadow alarm and notification
 * managers.
 */
package com.calvania.app.appointments

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calvania.app.MainActivity
import com.calvania.app.data.PreferencesManager
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.AppointmentPriority
import com.calvania.app.data.entities.AppointmentStatus
import com.calvania.app.data.entities.Client
import com.calvania.app.FreshPreferences
import com.calvania.app.launchApp
import com.calvania.app.openFromDrawer
import com.calvania.app.seed
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

/** The jobs of the appointments issue, driven from MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AppointmentsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val freshPreferences = FreshPreferences()

    private val maria = Client(name = "Maria Papadopoulou", phone = "6901234567")
    private val nikos = Client(name = "Nikos Georgiou", phone = "6907654321")

    /**
     * Tomorrow at the given hour and minute with zero seconds and milliseconds, so the stored
     * times can be compared exactly.
     */
    private fun tomorrowAt(hour: Int, minute: Int = 0): Long = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /**
     * Restricts a match to nodes inside a dialog, so words such as "Save" or "Delete" on the
     * screen beneath are not matched too.
     */
    private fun inDialog(matcher: SemanticsMatcher) = compose.onNode(matcher and hasAnyAncestor(isDialog()))
    /**
     * Scrolls first because the form is longer than the screen and the node may be off screen.
     */
    private fun click(text: String) = compose.onNode(hasText(text) and hasClickAction()).performScrollTo().performClick()

    private fun openNewForm() {
        compose.openFromDrawer("Appointments")
        compose.onNodeWithContentDescription("Add appointment").performClick()
        compose.waitForIdle()
    }

    private fun pickClient(name: String) {
        // Types only the first word of the name, for example "Maria", then clicks the matching
        // suggestion by the full name.
        compose.onNode(hasSetTextAction() and hasText("Select client")).performTextInput(name.substringBefore(' '))
        click(name)
    }

    private fun pickDate(millis: Long) {
        val day = Calendar.getInstance().apply { timeInMillis = millis }
        compose.onNode(hasText("Select date") and hasClickAction()).performScrollTo().performClick()
        // If tomorrow falls in the next month (on a month's last day), the picker is moved one
        // month ahead before the day is picked.
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            inDialog(hasContentDescription("Next")).performClick()
        }
        // The day is matched by its plain number, for example "15", and must be clickable, which
        // picks a date cell in the dialog.
        inDialog(hasText("${day.get(Calendar.DAY_OF_MONTH)}") and hasClickAction()).performClick()
        inDialog(hasText("Save")).performClick()
        compose.waitForIdle()
    }

    private fun pickTime(button: String, hour: Int, minute: Int) {
        compose.onNode(hasText(button, substring = true) and hasClickAction()).performScrollTo().performClick()
        val fields = compose.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))
        // The first text field in the dialog is the hour and the second the minute, each written
        // as two digits, so 9 becomes "09".
        fields[0].performTextReplacement("%02d".format(hour))
        fields[1].performTextReplacement("%02d".format(minute))
        inDialog(hasText("Save")).performClick()
        compose.waitForIdle()
    }

    private fun save() {
        click("Save")
        compose.waitForIdle()
    }

    // Saving and loading run on the database's threads: wait for what they bring to the screen.
    private fun waitFor(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    private fun waitGone(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    private fun saveAndClose() {
        save()
        // Waits until the "Add appointment" text is gone, which the tests use as the sign that the
        // form has closed.
        waitGone("Add appointment")
    }

    /**
     * Takes the first value from the appointments flow, which is the stored rows at that moment.
     */
    private fun stored(): List<Appointment> = seed { appointments.getAllAppointments().first() }

    @Test
    fun job1_createsATimedAppointmentWithAnAmountAndRequiresADate() {
        seed { clients.insertClient(maria) }
        launchApp().use {
            compose.waitForIdle()
            openNewForm()
            pickClient(maria.name)
            compose.onNode(hasSetTextAction() and hasText("Title")).performTextInput("Boiler service")
            compose.onNode(hasSetTextAction() and hasText("Amount")).performScrollTo().performTextInput("80")
            // Saving without a date must show the date message and write nothing.
            save()
            compose.onNodeWithText("Please select a date").assertExists()
            assertTrue(stored().isEmpty())

            pickDate(tomorrowAt(10))
            pickTime("Select time", 10, 0)
            // The "1 hour" choice should set the end at 11:00, one hour after the 10:00 start.
            click("1 hour")
            saveAndClose()
            waitFor("Boiler service")

            val saved = stored().single()
            assertEquals(tomorrowAt(10), saved.dateTime)
            assertEquals(tomorrowAt(11), saved.endDateTime)
            // The amount is typed as "80" and stored as the number 80.0.
            assertEquals(80.0, saved.amount)
            assertEquals(maria.id, saved.clientId)

            // The new appointment must also be listed on Home.
            compose.openFromDrawer("Home")
            waitFor("Boiler service")
        }
    }

    @Test
    fun job2_overlapOffersBothResolutionsWithThePreviewedTimes() {
        // A runs 10:00–11:00 and B runs 11:15–12:00. A new appointment at 10:30 overlaps A;
        // shifting A to 11:00–12:00 pushes B to 12:00–12:45.
        val a = Appointment(title = "Visit A", dateTime = tomorrowAt(10), endDateTime = tomorrowAt(11))
        val b = Appointment(title = "Visit B", dateTime = tomorrowAt(11, 15), endDateTime = tomorrowAt(12))
        seed { appointments.insertAppointment(a); appointments.insertAppointment(b) }
        launchApp().use {
            compose.waitForIdle()
            // Move later: the new one goes to the end of the chain the preview shows.
            openNewForm()
            compose.onNode(hasSetTextAction() and hasText("Title")).performTextInput("First new")
            pickDate(tomorrowAt(10))
            pickTime("Select time", 10, 30)
            save()
            // The default 30-minute slot moved after B's shifted end gives 12:00–12:30.
            waitFor("Move later: 12:00–12:30")
            inDialog(hasText("→ 11:00–12:00")).assertExists()
            inDialog(hasText("→ 12:00–12:45")).assertExists()
            inDialog(hasText("Move later") and hasClickAction()).performClick()
            // Moving later only changes the form, which now shows 12:00; the save that follows
            // stores it.
            compose.onNode(hasText("Time 12:00")).assertExists()
            saveAndClose()
            assertEquals(tomorrowAt(12), stored().single { it.title == "First new" }.dateTime)

            // Keep anyway: the others shift exactly as previewed, the new one keeps its time.
            openNewForm()
            compose.onNode(hasSetTextAction() and hasText("Title")).performTextInput("Second new")
            pickDate(tomorrowAt(10))
            pickTime("Select time", 10, 30)
            save()
            // The second appointment at 10:30 meets the same chain, now with "First new" at
            // 12:00–12:30 after B, so the preview gains a third shift to 12:45–13:15.
            waitFor("→ 11:00–12:00")
            // The preview list does not fit in the dialog, so the test scrolls it to reach the
            // last line.
            inDialog(hasScrollAction()).performScrollToNode(hasText("→ 12:45–13:15"))
            inDialog(hasText("Keep anyway") and hasClickAction()).performClick()
            waitGone("Add appointment")
            val byTitle = stored().associateBy { it.title }
            assertEquals(tomorrowAt(10, 30), byTitle.getValue("Second new").dateTime)
            assertEquals(tomorrowAt(11) to tomorrowAt(12), byTitle.getValue("Visit A").let { it.dateTime to it.endDateTime })
            assertEquals(tomorrowAt(12) to tomorrowAt(12, 45), byTitle.getValue("Visit B").let { it.dateTime to it.endDateTime })
            assertEquals(tomorrowAt(12, 45) to tomorrowAt(13, 15), byTitle.getValue("First new").let { it.dateTime to it.endDateTime })
        }
    }

    @Test
    fun job3_savesAFlexibleAppointmentWithoutATimeAfterConfirmation() {
        launchApp().use {
            compose.waitForIdle()
            openNewForm()
            // The client is skipped on purpose, so the saved row must have a null clientId.
            click("Appointment without a client")
            compose.onNode(hasSetTextAction() and hasText("Title")).performTextInput("Any time today")
            pickDate(tomorrowAt(0))
            // No time was picked, so save must first ask for confirmation before storing a
            // flexible appointment.
            save()
            inDialog(hasText("Save without a time?")).assertExists()
            inDialog(hasText("Save")).performClick()
            waitGone("Add appointment")
            val saved = stored().single()
            assertTrue(saved.isFlexibleTime)
            // With no time set, the stored start is midnight of the picked day.
            assertEquals(tomorrowAt(0), saved.dateTime)
            assertNull(saved.clientId)
        }
    }

    @Test
    fun job4_searchFilterCompleteAndDeleteFromTheList() {
        seed {
            clients.insertClient(maria); clients.insertClient(nikos)
            appointments.insertAppointment(Appointment(title = "Visit M", clientId = maria.id, dateTime = tomorrowAt(9)))
            appointments.insertAppointment(Appointment(title = "Visit N", clientId = nikos.id, dateTime = tomorrowAt(15)))
        }
        launchApp().use {
            compose.waitForIdle()
            compose.openFromDrawer("Appointments")
            // "Papadop" appears in neither title, so the match must come through the client's
            // name.
            compose.onNode(hasSetTextAction()).performTextInput("Papadop")
            compose.waitForIdle()
            compose.onNodeWithText("Visit M").assertExists()
            compose.onNodeWithText("Visit N").assertDoesNotExist()
            compose.onNode(hasSetTextAction()).performTextReplacement("")
            compose.waitForIdle()

            // Newest first: "Visit N" is the first row.
            compose.onAllNodesWithContentDescription("Mark as completed").onFirst().performClick()
            // The completed row leaves the list because the default filter does not show completed
            // appointments.
            compose.waitUntil(15_000) { compose.onAllNodesWithText("Visit N").fetchSemanticsNodes().isEmpty() }
            assertEquals(AppointmentStatus.COMPLETED, stored().single { it.title == "Visit N" }.status)

            compose.onNodeWithContentDescription("Menu").performClick()
            compose.onNode(hasText("Filters") and hasAnyAncestor(isPopup())).performClick()
            // Toggling Completed and Pending leaves only completed rows, so Visit N comes back and
            // Visit M is hidden.
            inDialog(hasText("Completed")).performClick()
            inDialog(hasText("Pending")).performClick()
            inDialog(hasText("Close")).performClick()
            compose.onNodeWithText("Visit N").assertExists()
            compose.onNodeWithText("Visit M").assertDoesNotExist()

            // Visit N is the only row shown, so it is the one deleted; Visit M must stay in the
            // database.
            compose.onNodeWithContentDescription("Delete").performClick()
            inDialog(hasText("Delete")).performClick()
            waitFor("No appointments found")
            assertEquals(listOf("Visit M"), stored().map { it.title })
        }
    }

    // Robolectric loops on a dialog holding a text field when the window is wider than 320dp (robolectric#8460).
    @Config(qualifiers = "w320dp-h891dp-xhdpi")
    @Test
    fun job5_detailChangesStatusPriorityNotesAndDeletes() {
        seed {
            clients.insertClient(maria)
            appointments.insertAppointment(Appointment(title = "Detail visit", clientId = maria.id, dateTime = tomorrowAt(9)))
        }
        launchApp().use {
            compose.waitForIdle()
            compose.openFromDrawer("Appointments")
            compose.onNodeWithText("Detail visit").performClick()
            waitFor("Status: Pending")
            // The client's name is read from the unmerged tree, where it is a node of its own.
            compose.onNodeWithText("Maria Papadopoulou", useUnmergedTree = true).assertExists()

            // Each field on the detail screen opens a dialog; after each choice the screen should
            // show the new value, and all three should be stored.
            click("Status: Pending")
            inDialog(hasText("Completed")).performClick()
            waitFor("Status: Completed")
            click("Priority: Medium")
            inDialog(hasText("High")).performClick()
            waitFor("Priority: High")
            click("No notes added")
            inDialog(hasSetTextAction()).performTextReplacement("Bring the spare part")
            inDialog(hasText("Save")).performClick()
            waitFor("Bring the spare part")
            stored().single().let {
                assertEquals(AppointmentStatus.COMPLETED, it.status)
                assertEquals(AppointmentPriority.HIGH, it.priority)
                assertEquals("Bring the spare part", it.notes)
            }

            // Here delete is reached through the options menu, and the screen must then show the
            // empty state.
            compose.onNodeWithContentDescription("Options").performClick()
            compose.onNode(hasText("Delete") and hasAnyAncestor(isPopup())).performClick()
            inDialog(hasText("Delete")).performClick()
            waitFor("No appointments")
            assertTrue(stored().isEmpty())
        }
    }

    @Test
    fun job6_reminderAlarmPostsANotificationThatOpensTheDetail() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        seed { clients.insertClient(maria) }
        launchApp().use {
            compose.waitForIdle()
            openNewForm()
            pickClient(maria.name)
            compose.onNode(hasSetTextAction() and hasText("Title")).performTextInput("Reminded visit")
            pickDate(tomorrowAt(10))
            pickTime("Select time", 10, 0)
            saveAndClose()
        }
        // Reads the alarms the save scheduled; the scenario above is already closed, so only the
        // stored schedule remains.
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms
        val alarm = alarms.single()
        // The reminder for a 10:00 appointment is expected at 9:30, 30 minutes earlier.
        assertEquals(tomorrowAt(9, 30), alarm.triggerAtTime)

        // Firing the alarm's PendingIntent and draining the main looper lets the notification be
        // posted before it is read.
        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Reminder", shadowOf(notification).contentTitle)
        assertTrue(shadowOf(notification).contentText.contains("10:00 · Reminded visit · Maria Papadopoulou"))

        // The notification's tap intent must carry the saved appointment's id, and launching
        // MainActivity with it must open that appointment's detail.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(stored().single().id, tap.getStringExtra(MainActivity.EXTRA_APPOINTMENT_ID))
        ActivityScenario.launch<MainActivity>(tap).use {
            waitFor("Status: Pending")
            compose.onAllNodes(hasText("Reminded visit")).fetchSemanticsNodes().isNotEmpty().let(::assertTrue)
        }
    }

    @Test
    fun job7_autoTaskPreferenceAsksForAFollowUpTaskForTheClient() {
        // The preference is set before launch, so saving an appointment with a client should ask
        // about a follow-up task.
        seed { clients.insertClient(maria); PreferencesManager(context).setAutoCreateTaskAfterAppointment(true) }
        launchApp().use {
            compose.waitForIdle()
            openNewForm()
            pickClient(maria.name)
            pickDate(tomorrowAt(10))
            pickTime("Select time", 14, 0)
            save()
            waitFor("Create a task?")
            inDialog(hasText("Yes")).performClick()
            waitFor("Add task")
            compose.onNode(hasText(maria.name)).assertExists()
            // No title was typed, and the assertion expects the client's name as the stored title.
            assertEquals(maria.name, stored().single().title)
        }
    }
}
