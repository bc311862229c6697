/*
 * Checks that clients, appointments, tasks and interactions come back equal after being written to
 * JSON, printed as indented text and parsed again. It also checks that the phone contacts import
 * skips clients already stored with the same phone digits or the same name. The format tests only
 * call the paired to-JSON and from-JSON functions. The import test runs under Robolectric against
 * a real Repositories database, with a BackupRestoreViewModel built on it, and then reads the
 * stored clients back.
 */
package com.calvania.app.backup

import androidx.test.core.app.ApplicationProvider
import com.calvania.app.Repositories
import com.calvania.app.data.PreferencesManager
import com.calvania.app.data.backup.GoogleDriveService
import com.calvania.app.data.backup.appointmentToJson
import com.calvania.app.data.backup.clientToJson
import com.calvania.app.data.backup.interactionToJson
import com.calvania.app.data.backup.jsonToAppointment
import com.calvania.app.data.backup.jsonToClient
import com.calvania.app.data.backup.jsonToInteraction
import com.calvania.app.data.backup.jsonToTask
import com.calvania.app.data.backup.taskToJson
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.AppointmentPriority
import com.calvania.app.data.entities.AppointmentStatus
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.Interaction
import com.calvania.app.data.entities.InteractionStatus
import com.calvania.app.data.entities.InteractionType
import com.calvania.app.data.entities.PaidStatus
import com.calvania.app.data.entities.Task
import com.calvania.app.data.entities.TaskPriority
import com.calvania.app.ui.viewmodels.BackupRestoreViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The backup format (written as text, read back) and the duplicate rules of the phone contacts import. */
@RunWith(RobolectricTestRunner::class)
class BackupRulesTest {
    /**
     * The written object is printed with toString(2) and parsed into a new JSONObject, so the
     * reader works from text, not from the object held in memory. assertEquals then compares the
     * result with the original through the entity's equals.
     */
    private fun <T> roundTrip(value: T, write: (T) -> JSONObject, read: (JSONObject) -> T) =
        assertEquals(value, read(JSONObject(write(value).toString(2))))

    @Test
    fun everyClientFieldSurvivesTheBackupFormat() {
        // Each call to s() returns a new string (v0, v1, v2 and so on), so every string field gets
        // its own value and any two fields swapped by the writer or reader break the equality.
        var i = 0
        fun s() = "v${i++}"
        // Every argument is given by position, with 1.5 and -2.5 as the doubles, true for both
        // booleans and 11 and 12 at the end, so no field passes just by holding its default.
        roundTrip(
            Client("id", s(), s(), s(), s(), s(), s(), s(), s(), s(), s(), s(), s(), s(), s(), s(), 1.5, -2.5, s(), s(), s(), s(), s(),
                s(), s(), s(), s(), s(), s(), s(), s(), true, true, 11, 12),
            ::clientToJson, ::jsonToClient
        )
        // A client with only id, name, createdAt and updatedAt set checks that fields left at
        // their defaults also survive.
        roundTrip(Client(id = "bare", name = "Only a name", createdAt = 1, updatedAt = 2), ::clientToJson, ::jsonToClient)
    }

    /**
     * Two arguments are null here, so the round trip also covers a null being written and read
     * back as null, next to three enum values and a recurrence string.
     */
    @Test
    fun everyAppointmentFieldSurvivesTheBackupFormat() = roundTrip(
        Appointment("a", "Visit", null, 100, 200, 45, "Road 1", "notes", "#FF0000", null, AppointmentStatus.CANCELLED,
            AppointmentPriority.LOW, 50.0, 20.0, 10.0, PaidStatus.PARTIAL, true, 37.9, 23.7, true, true, "FREQ=WEEKLY", "r1", 3, 4),
        ::appointmentToJson, ::jsonToAppointment
    )

    @Test
    fun everyTaskFieldSurvivesTheBackupFormat() = roundTrip(
        Task("t", "Quote", "desc", "c", "a", 500, TaskPriority.LOW, true, 600, 10, "tags", 5.0, 2.0, 7, 8),
        ::taskToJson, ::jsonToTask
    )

    @Test
    fun everyInteractionFieldSurvivesTheBackupFormat() = roundTrip(
        Interaction("i", "c", InteractionType.CHECKIN, 900, 30, "notes", "outcome", InteractionStatus.COMPLETED, "n", 5, 6),
        ::interactionToJson, ::jsonToInteraction
    )

    /**
     * Of the five incoming clients only three are stored: Other and the two Elenis. Maria P. is
     * skipped because +30 (210) 123-4567 and 302101234567 have the same digits. The padded,
     * lower-case maria papadopoulou is skipped because it matches the stored name once trimmed and
     * compared without case.
     */
    @Test
    fun contactsImportSkipsClientsWithTheSamePhoneDigitsOrName() {
        val repositories = Repositories(ApplicationProvider.getApplicationContext())
        val preferences = PreferencesManager(ApplicationProvider.getApplicationContext())
        runBlocking {
            repositories.clients.insertClient(Client(name = "Maria Papadopoulou", phone = "+30 (210) 123-4567"))
            // This stored phone has no digits; Other has the same digitless phone and is still
            // imported, so a phone without digits is never taken as a duplicate.
            repositories.clients.insertClient(Client(name = "No Digits", phone = "n/a"))
            // The ViewModel uses the same repositories and database the test just wrote to, so
            // importClients compares against the two clients inserted above.
            val viewModel = BackupRestoreViewModel(
                repositories.clients, repositories.appointments, repositories.tasks, repositories.interactions, preferences,
                GoogleDriveService(ApplicationProvider.getApplicationContext(), preferences), repositories.db
            )
            val imported = viewModel.importClients(
                listOf(
                    Client(name = "Maria P.", phone = "302101234567"), // same digits
                    Client(name = "  maria papadopoulou ", phone = "6999"), // same name, trimmed, any case
                    Client(name = "Other", phone = "n/a"), // a phone without digits matches nothing
                    Client(name = "Eleni", phone = null),
                    Client(name = "Eleni", phone = null) // incoming ones are not checked against each other
                )
            )
            assertEquals(3, imported)
            // Sorting the names makes the check independent of the order in which the database
            // returns the rows.
            assertEquals(
                listOf("Eleni", "Eleni", "Maria Papadopoulou", "No Digits", "Other"),
                repositories.clients.getAllClients().first().map { it.name }.sorted()
            )
        }
        // Closes the database that Repositories opened for this test.
        repositories.close()
    }
}
