/*
 * Checks that clients, appointments, tasks and interactions survive a write and read through
 * repositories built from the app module's own providers. It also checks what deleting a parent
 * row does to the rows that point at it. Before each test, setUp opens one database and wraps each
 * of its four DAOs in a repository; tearDown closes that database afterwards. The first test
 * builds a linked client → appointment → task chain plus an interaction, then deletes parents in
 * order. The second test checks which rows the date-range, pending and overdue queries return.
 */
package com.calvania.app.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.calvania.app.data.database.AppDatabase
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.AppointmentStatus
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.Interaction
import com.calvania.app.data.entities.InteractionType
import com.calvania.app.data.entities.Task
import com.calvania.app.data.repository.AppointmentRepository
import com.calvania.app.data.repository.ClientRepository
import com.calvania.app.data.repository.InteractionRepository
import com.calvania.app.data.repository.TaskRepository
import com.calvania.app.di.AppModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Room round trips through the app's own module and repositories (the database file the app uses). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataLayerTest {
    /**
     * The single database handle that all four repositories share, reopened in setUp and closed in
     * tearDown for every test.
     */
    private lateinit var db: AppDatabase
    private lateinit var clients: ClientRepository
    private lateinit var appointments: AppointmentRepository
    private lateinit var tasks: TaskRepository
    private lateinit var interactions: InteractionRepository

    @Before
    fun setUp() {
        // The provider is given the Robolectric application context, so the test opens the same
        // database the app's module would build.
        db = AppModule.provideAppDatabase(ApplicationProvider.getApplicationContext())
        clients = ClientRepository(AppModule.provideClientDao(db))
        appointments = AppointmentRepository(AppModule.provideAppointmentDao(db))
        tasks = TaskRepository(AppModule.provideTaskDao(db))
        interactions = InteractionRepository(AppModule.provideInteractionDao(db))
    }

    @After
    fun tearDown() = db.close()

    @Test
    fun clientAppointmentAndTaskRoundTripAndDeleteFollowsTheForeignKeys() = runBlocking {
        val client = Client(name = "Maria Papadopoulou", phone = "+30 210 1234567", latitude = 37.98, longitude = 23.73)
        // The child rows take their ids from the entity objects themselves, so the client's id
        // must already be set here, before any insert result is read.
        clients.insertClient(client)
        val appointment = Appointment(title = "Haircut", clientId = client.id, dateTime = 1_800_000_000_000L, amount = 40.0)
        appointments.insertAppointment(appointment)
        val task = Task(title = "Call back", clientId = client.id, appointmentId = appointment.id, dueDate = 1_800_000_100_000L)
        tasks.insertTask(task)
        // Any interaction type will do here; the first declared constant is used.
        interactions.insertInteraction(Interaction(clientId = client.id, type = InteractionType.values().first(), dateTime = 1_700_000_000_000L))

        // Comparing with the inserted object checks every field round trips, coordinates included,
        // and single() also fails unless exactly one row exists.
        assertEquals(client, clients.getAllClients().first().single())
        assertEquals(appointment, appointments.getAllAppointments().first().single())
        assertEquals(task, tasks.getAllTasks().first().single())
        assertEquals(1, interactions.getAllInteractions().first().size)

        // From here on the test expects the appointment's and task's clientId to become null while
        // their rows stay, and the client's interactions to be removed.
        clients.deleteClient(client)
        // appointments and tasks keep their rows without the client; interactions go with it
        assertNull(appointments.getAppointmentById(appointment.id)!!.clientId)
        assertNull(tasks.getTaskById(task.id)!!.clientId)
        // Deleting the client must leave the task's link to the appointment untouched.
        assertEquals(task.appointmentId, tasks.getTaskById(task.id)!!.appointmentId)
        assertTrue(interactions.getAllInteractions().first().isEmpty())
        appointments.deleteAppointment(appointment)
        // Deleting the appointment nulls the task's appointmentId but keeps the task.
        assertNull(tasks.getTaskById(task.id)!!.appointmentId)
    }

    @Test
    fun statusAndDateRangeRulesDecideWhatTheListsShow() = runBlocking {
        // A fixed instant used as the start of the queried window [day, day + 86_400_000].
        val day = 1_800_000_000_000L
        val inRange = Appointment(title = "In range", dateTime = day + 3_600_000)
        // One millisecond before the lower bound, so it must fall outside the window.
        val before = Appointment(title = "Before", dateTime = day - 1)
        val cancelled = Appointment(title = "Cancelled", dateTime = day + 7_200_000, status = AppointmentStatus.CANCELLED)
        appointments.insertAppointments(listOf(inRange, before, cancelled))
        // In range (day + 1 h) comes before Cancelled (day + 2 h), so results come back in
        // dateTime order and a cancelled status does not exclude a row.
        assertEquals(listOf("In range", "Cancelled"), appointments.getAppointmentsBetween(day, day + 86_400_000).first().map { it.title })

        // Completed with a due date long past, so it must be neither pending nor overdue.
        val done = Task(title = "Done", isCompleted = true, dueDate = 1L)
        val overdue = Task(title = "Overdue", dueDate = System.currentTimeMillis() - 60_000)
        val later = Task(title = "Later", dueDate = System.currentTimeMillis() + 86_400_000)
        tasks.insertTasks(listOf(done, overdue, later))
        // Compared as a set because this assertion does not fix the order of pending tasks.
        assertEquals(setOf("Overdue", "Later"), tasks.getPendingTasks().first().map { it.title }.toSet())
        // Later is due a day ahead, so only the task due a minute ago counts as overdue.
        assertEquals(listOf("Overdue"), tasks.getOverdueTasks().first().map { it.title })
    }
}
