/*
 * Drives the assistant chat screen end to end under Robolectric. Each test seeds rows with seed,
 * launches the app, opens the Assistant from the drawer, types requests with say and picks options
 * with tap. It then reads back the saved appointments, tasks, interactions and scheduled alarms.
 * Every helper waits on on-screen text with a 15-second limit, so a step moves on only once the
 * expected reply has appeared. Expected times come from tomorrowAt, and the scenario returned by
 * launchApp is closed by use at the end of each test.
 */
package com.calvania.app.assistant

import android.app.AlarmManager
import android.content.Context
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.AppointmentStatus
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.InteractionType
import com.calvania.app.FreshPreferences
import com.calvania.app.launchApp
import com.calvania.app.openFromDrawer
import com.calvania.app.seed
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The assistant's jobs, typed into the chat of MainActivity's assistant screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AssistantTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val freshPreferences = FreshPreferences()

    /**
     * The same instance is inserted and then used for its name and id in assertions, so the saved
     * clientId can be compared with papadopoulos.id.
     */
    private val papadopoulos = Client(name = "Γιώργος Παπαδόπουλος")

    /**
     * Adds one calendar day to the current moment in the default time zone, then sets the clock
     * time. Zeroing seconds and milliseconds lets the value equal a saved dateTime exactly; for
     * example, tomorrowAt(15, 30) is tomorrow at 15:30:00.000.
     */
    private fun tomorrowAt(hour: Int, minute: Int = 0) = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, 1); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /**
     * True when at least one node contains the text as a substring. It never fails on its own, so
     * it works both as a wait condition and inside boolean assertions.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    /**
     * waitUntil throws after 15 seconds if the text has not appeared, so the test fails at the
     * step that was waiting.
     */
    private fun waitFor(text: String) = compose.waitUntil(15_000) { shown(text) }
    private fun say(text: String) {
        // onNode needs exactly one node with a set-text action, so this relies on the chat having
        // a single input field. Replacing the text drops anything left over from an earlier
        // message.
        compose.onNode(hasSetTextAction()).performTextReplacement(text)
        compose.onNodeWithContentDescription("Send").performClick()
        // Lets the send click be processed before the caller starts waiting for a reply.
        compose.waitForIdle()
    }
    private fun tap(label: String, then: String) {
        // Only clickable nodes count, so a chat message that merely quotes the label is not taken
        // for the option.
        val option = hasText(label, substring = true) and hasClickAction()
        compose.waitUntil(15_000) { compose.onAllNodes(option).fetchSemanticsNodes().isNotEmpty() }
        // onNode fails if more than one clickable node contains the label. After the click, the
        // helper blocks until the then text appears, so the next step sees the result.
        compose.onNode(option).performClick()
        waitFor(then)
    }
    private fun reset() = compose.onNodeWithContentDescription("Reset chat").performClick().also { compose.waitForIdle() }
    private fun openAssistant() = launchApp().also { compose.waitForIdle(); compose.openFromDrawer("Assistant") }
    /**
     * first() takes the flow's first emission, which is all appointments stored at that moment.
     */
    private fun appointments() = seed { appointments.getAllAppointments().first() }

    /**
     * Shared by the Greek and English appointment tests. The summary must show the client name,
     * tomorrow's date as dd/MM/yyyy and the hour; after Done, exactly one appointment and one
     * alarm must exist.
     */
    private fun confirmAppointment(request: String, clientName: String, hour: Int) {
        say(request)
        waitFor("Please confirm:")
        val day = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(tomorrowAt(hour))
        // The hour is zero-padded, so 9 would be checked as "🕐 09:00". Each text also serves as
        // the assertion message, so a failure names the missing piece.
        listOf(clientName, day, "🕐 %02d:00".format(hour)).forEach { assertEquals(it, true, shown(it)) }
        tap("Done", then = "Edit appointment")
        val saved = appointments().single()
        assertEquals(tomorrowAt(hour), saved.dateTime)
        // The request names no reminder, so 30 minutes is the value the test expects by default.
        assertEquals(30, saved.reminderMinutes)
        // single() also asserts that exactly one alarm was scheduled with AlarmManager.
        val alarm = shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(AlarmManager::class.java))
            .scheduledAlarms.single()
        // The alarm fires the reminder's minutes before the start. For hour 10 that is 30 × 60 000
        // = 1 800 000 ms earlier, at 09:30 tomorrow.
        assertEquals(tomorrowAt(hour) - 30 * 60_000L, alarm.triggerAtTime)
    }

    @Test
    fun job1_greekRequestBecomesAnAppointmentWithAReminder() {
        seed { clients.insertClient(papadopoulos) }
        openAssistant().use {
            confirmAppointment("Ραντεβού με Παπαδόπουλο αύριο στις 10:00", papadopoulos.name, 10)
            assertEquals(papadopoulos.id, appointments().single().clientId)
        }
    }

    @Test
    fun job1_aRangePastMidnightEndsOnTheNextDay() {
        seed { clients.insertClient(papadopoulos) }
        openAssistant().use {
            say("Ραντεβού με Παπαδόπουλο αύριο στις 22:00 έως 01:00")
            tap("Done", then = "Edit appointment")
            val saved = appointments().single()
            // The end, 01:00, is earlier on the clock than the 22:00 start, so it is expected on
            // the following day: 22:00 plus 3 × 3 600 000 ms.
            assertEquals(tomorrowAt(22) to tomorrowAt(22) + 3 * 3_600_000L, saved.dateTime to saved.endDateTime)
        }
    }

    @Test
    fun job1_englishRequestBecomesAnAppointment() {
        seed { clients.insertClient(Client(name = "John Smith")) }
        openAssistant().use { confirmAppointment("Appointment with Smith tomorrow at 10", "John Smith", 10) }
    }

    @Test
    fun job2_missingTimeIsAskedAndTheReplyCompletesIt() {
        seed { clients.insertClient(papadopoulos) }
        openAssistant().use {
            // A request with a day but no time makes the assistant ask for the time. The second
            // message supplies only the time and must complete the same draft.
            say("Ραντεβού με Παπαδόπουλο αύριο")
            waitFor("At what time?")
            say("στις 15:30")
            waitFor("Please confirm:")
            assertEquals(true, shown("15:30"))
            tap("Done", then = "Edit appointment")
            assertEquals(tomorrowAt(15, 30), appointments().single().dateTime)
        }
    }

    @Test
    fun job3_conflictOptionsGiveTheTimesTheyOffer() {
        seed {
            clients.insertClient(papadopoulos)
            // The existing visit runs from 10:00 to 11:00, so a 10:30 request overlaps it.
            appointments.insertAppointment(Appointment(title = "Existing visit", dateTime = tomorrowAt(10), endDateTime = tomorrowAt(11)))
        }
        openAssistant().use {
            // Each pass resets the chat and repeats the same request, so every option meets a
            // fresh conflict. The paired time is what the option should produce: keeping the
            // request leaves 10:30, and the other two move the start.
            for ((option, time) in listOf("Keep anyway" to "10:30", "Move to 11:00" to "11:00", "Move to 09:00" to "09:00")) {
                reset()
                say("Ραντεβού με Παπαδόπουλο αύριο στις 10:30")
                waitFor("This time conflicts with another appointment:")
                assertEquals(true, shown("Existing visit: 10:00 - 11:00"))
                tap(option, then = "Please confirm:")
                assertEquals(option, true, shown("🕐 $time"))
            }
            // Only the last pass, Move to 09:00, is confirmed, so the one new appointment must
            // start at 09:00.
            tap("Done", then = "Edit appointment")
            assertEquals(tomorrowAt(9), appointments().single { it.title != "Existing visit" }.dateTime)
        }
    }

    @Test
    fun job4_tasksCheckInsAndClientChoices() {
        val nikolaou = Client(name = "Νίκος Νικολάου")
        val georgiou = Client(name = "Γιάννης Γεωργίου")
        val eleni = Client(name = "Ελένη Παπαδοπούλου")
        // Two seeded clients share the surname form used by the third request, which is what
        // brings up the choice of client.
        seed { listOf(nikolaou, georgiou, eleni, Client(name = "Μαρία Παπαδοπούλου")).forEach { clients.insertClient(it) } }
        openAssistant().use {
            say("Εργασία: τηλεφώνησε στον Νικολάου την Παρασκευή στις 12:00")
            // The Friday task is confirmed first, and each later request starts from a reset chat.
            tap("Done", then = "δημιουργήθηκε")
            reset()
            say("Check-in στον Γεωργίου σήμερα στις 17:30")
            tap("Done", then = "Check-in καταγράφηκε")
            reset()
            say("Εργασία για την Παπαδοπούλου αύριο")
            waitFor("2 clients match")
            tap(eleni.name, then = "Νέα Εργασία")
            tap("Done", then = "δημιουργήθηκε")
            // Neither the tasks nor the check-in may create an appointment.
            assertEquals(emptyList<Appointment>(), appointments())
            val tasks = seed { tasks.getAllTasks().first() }
            // The first task belongs to the client named in it, and the third to the client picked
            // from the two matches.
            assertEquals(setOf(nikolaou.id, eleni.id), tasks.map { it.clientId }.toSet())
            assertEquals(true, tasks.any { it.title == "τηλεφώνησε στον Νικολάου" })
            // single() checks that the check-in produced exactly one interaction.
            val interaction = seed { interactions.getAllInteractions().first() }.single()
            assertEquals(georgiou.id to InteractionType.CHECKIN, interaction.clientId to interaction.type)

            reset()
            // No seeded client has this surname, so the assistant is expected to offer to go on
            // without a client.
            say("Ραντεβού με Κωνσταντίνου αύριο στις 12:00")
            waitFor("Κωνσταντίνου")
            tap("Χωρίς Πελάτη", then = "Please confirm:")
            assertEquals(true, shown("No client"))
            tap("Done", then = "Edit appointment")
            val standalone = appointments().single()
            assertNull(standalone.clientId)
            assertEquals(tomorrowAt(12), standalone.dateTime)
        }
    }

    @Test
    fun job5_queryListsTomorrowAndCancelFindsTheAppointment() {
        val other = Client(name = "Άννα Νικολάου")
        seed {
            clients.insertClient(papadopoulos); clients.insertClient(other)
            appointments.insertAppointment(Appointment(title = "A", clientId = papadopoulos.id, dateTime = tomorrowAt(9)))
            appointments.insertAppointment(Appointment(title = "B", clientId = other.id, dateTime = tomorrowAt(16)))
            // C falls one day after B, on the day after tomorrow. The query for tomorrow therefore
            // finds only A and B, hence the count of 2.
            appointments.insertAppointment(Appointment(title = "C", clientId = other.id, dateTime = tomorrowAt(16) + 86_400_000L))
        }
        openAssistant().use {
            say("Τι ραντεβού έχω αύριο;")
            waitFor("Βρήκα 2 ραντεβού")
            assertEquals(true, shown("09:00 • ${papadopoulos.name}") && shown("16:00 • ${other.name}"))
            reset()
            say("Ακύρωσε το ραντεβού με Παπαδόπουλο αύριο")
            // Each option shows the time and the client name; only A belongs to this client
            // tomorrow.
            tap("09:00 - ${papadopoulos.name}", then = "Σίγουρα να ακυρωθεί")
            tap("Ναι, ακύρωσέ το", then = "Το ραντεβού ακυρώθηκε")
            val byTitle = appointments().associateBy { it.title }
            assertEquals(AppointmentStatus.CANCELLED, byTitle.getValue("A").status)
            // B is also tomorrow but belongs to another client, so it must stay pending.
            assertEquals(AppointmentStatus.PENDING, byTitle.getValue("B").status)
        }
    }

    @Test
    fun job6_resetClearsTheChat() {
        openAssistant().use {
            // The message has no time, so the question appears and there is something for reset to
            // clear.
            say("Ραντεβού αύριο")
            waitFor("At what time?")
            reset()
            assertFalse(shown("At what time?"))
            assertFalse(shown("Ραντεβού αύριο"))
            // After a reset, the greeting is expected back in place of the cleared messages.
            assertEquals(true, shown("Hello! Tell me what to create"))
        }
    }
}
