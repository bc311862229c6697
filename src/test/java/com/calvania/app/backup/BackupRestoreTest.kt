/*
 * Exercises the Backup screen end to end. It covers JSON export and import through the document
 * picker, Google Drive backup and restore against a Drive server whose files live in a temporary
 * folder, the periodic WorkManager backup, and copying between phone contacts and clients. Each
 * test seeds fixed rows, drives the screen by clicking text, answers the activities the screen
 * starts, and compares the rows read back with the seeded ones. Waits use waitUntil with a
 * 15-second limit. idleUntil also drains the main looper, where WorkManager results arrive, and
 * drive is closed after every test.
 */
package com.calvania.app.backup

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.calvania.app.CalvaNiaApplication
import com.calvania.app.MainActivity
import com.calvania.app.data.PreferencesManager
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.AppointmentPriority
import com.calvania.app.data.entities.AppointmentStatus
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.Interaction
import com.calvania.app.data.entities.InteractionType
import com.calvania.app.data.entities.PaidStatus
import com.calvania.app.data.entities.Task
import com.calvania.app.data.entities.TaskPriority
import com.calvania.app.FreshPreferences
import com.calvania.app.launchApp
import com.calvania.app.seed
import com.calvania.app.stubs.ContactsProviderStandIn
import com.calvania.app.stubs.DriveServerStandIn
import com.calvania.app.stubs.GoogleSignInStandIn
import com.calvania.app.workers.BackupWorker
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import java.io.FileInputStream
import java.io.FileOutputStream

/** The jobs of the Backup screen, driven from MainActivity (navigate_to=backup_restore). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class BackupRestoreTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val freshPreferences = FreshPreferences()

    /**
     * Gives each test its own folders and files, which JUnit deletes afterwards.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Lazy, so newFolder runs only once the TemporaryFolder rule has created its root; at
     * construction time the rule has not run yet.
     */
    private val drive by lazy { DriveServerStandIn(tmp.newFolder("drive")) }

    @After
    fun stopDrive() = drive.close()

    /**
     * The fixtures set many fields to non-default values, so a round trip that dropped or changed
     * one would fail the equality checks.
     */
    private val clientA = Client(
        id = "c1", name = "Maria Papadopoulou", phone = "+30 210 1234567", phoneType = "mobile", email = "maria@example.com",
        company = "Anemos", address = "Athens", latitude = 37.98, longitude = 23.72, tags = "vip", isFavorite = true, createdAt = 1000, updatedAt = 2000
    )
    private val clientB = Client(id = "c2", name = "Nikos Georgiou", phone2 = "699 000 1111", notes = "gate code 12", createdAt = 3000, updatedAt = 4000)
    /**
     * The three start times are 360 000 ms, six minutes, apart. a2 has no reminder and a3 has no
     * client.
     */
    private val seededAppointments = listOf(
        Appointment(id = "a1", title = "Visit", clientId = "c1", dateTime = 1_800_000_000_000, latitude = 37.97, longitude = 23.73,
            isFlexibleTime = true, amount = 80.0, paidStatus = PaidStatus.PARTIAL, amountPaid = 30.0, createdAt = 5, updatedAt = 6),
        Appointment(id = "a2", title = "Call back", clientId = "c2", dateTime = 1_800_000_360_000, status = AppointmentStatus.COMPLETED,
            priority = AppointmentPriority.HIGH, reminderMinutes = null, createdAt = 7, updatedAt = 8),
        Appointment(id = "a3", title = "Own errand", dateTime = 1_800_000_720_000, isStandalone = true, isAllDay = true, createdAt = 9, updatedAt = 10)
    )
    private val task = Task(id = "t1", title = "Send the quote", clientId = "c1", appointmentId = "a1", dueDate = 1_800_100_000_000,
        priority = TaskPriority.HIGH, reminderMinutes = 15, amount = 20.0, createdAt = 11, updatedAt = 12)
    private val interaction = Interaction(id = "i1", clientId = "c2", type = InteractionType.CHECKIN, dateTime = 1_700_000_000_000,
        durationMinutes = 25, notes = "checked the boiler", outcome = "ok", createdAt = 13, updatedAt = 14)

    private fun seedAll() = seed {
        clients.insertClient(clientA)
        clients.insertClient(clientB)
        seededAppointments.forEach { appointments.insertAppointment(it) }
        tasks.insertTask(task)
        interactions.insertInteraction(interaction)
    }

    /**
     * A data class, so comparing two Rows compares every list element by element using each
     * entity's equals.
     */
    private data class Rows(val clients: List<Client>, val appointments: List<Appointment>, val tasks: List<Task>, val interactions: List<Interaction>)

    private fun rows() = seed {
        /**
         * Clients and appointments are sorted by id to match the seeded order c1, c2 and a1, a2,
         * a3; tasks and interactions hold one row each.
         */
        Rows(clients.getAllClients().first().sortedBy { it.id }, appointments.getAllAppointments().first().sortedBy { it.id },
            tasks.getAllTasks().first(), interactions.getAllInteractions().first())
    }

    /**
     * The state every successful full import or restore must produce.
     */
    private val seeded get() = Rows(listOf(clientA, clientB), seededAppointments, listOf(task), listOf(interaction))

    private fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
        waitUntil(15_000) { onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    /** Waits for work that reaches the app through the main looper (WorkManager, Dispatchers.Main). */
    private fun ComposeTestRule.idleUntil(timeoutMillis: Long = 15_000, condition: () -> Boolean) =
        waitUntil(timeoutMillis) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    /** Waits for the screen's message, then lets its snackbar time out. */
    private fun ComposeTestRule.expectMessage(text: String, substring: Boolean = false) {
        waitForText(text, substring)
        // Moves the Compose test clock forward 12 seconds, so the snackbar's timeout passes
        // without waiting in real time.
        mainClock.advanceTimeBy(12_000)
        waitForIdle()
    }

    private fun ComposeTestRule.click(text: String) {
        onNodeWithText(text).performScrollTo().performClick()
        waitForIdle()
    }

    private fun ComposeTestRule.clickInDialog(text: String) {
        // Limits the match to nodes inside a dialog, because labels such as Back up now and Import
        // also appear on the screen behind it.
        onNode(hasText(text) and hasAnyAncestor(isDialog())).performClick()
        waitForIdle()
    }

    private fun ComposeTestRule.confirmClearAll() {
        // Clears every row through the screen, so the next import or restore starts from empty
        // tables.
        click("Clear all data")
        clickInDialog("Confirm")
        expectMessage("All data cleared")
    }

    /** Answers the document picker the screen opened with a document whose content is this file. */
    private fun ActivityScenario<MainActivity>.pickFile(file: File) = onActivity {
        val uri = Uri.parse("content://com.android.externalstorage.documents/document/${file.name}")
        // Both directions are registered because export writes through the URI and import reads
        // through it.
        shadowOf(app.contentResolver).registerOutputStreamSupplier(uri) { FileOutputStream(file) }
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { FileInputStream(file) }
        val shadow = shadowOf(it)
        // The result goes to the intent the screen started for a result, the document picker, with
        // RESULT_OK and the URI as its data.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /**
     * The Backup screen, its Drive server setting pointed at the stand-in. The setting is written before the app starts:
     * a preference write that blocks the main thread while the app's own writes wait for it would never end.
     */
    private fun launchWithDrive(): ActivityScenario<MainActivity> {
        runBlocking { PreferencesManager(app).setDriveServerUrl(drive.rootUrl) }
        return launchApp("navigate_to" to "backup_restore")
    }

    private fun ActivityScenario<MainActivity>.signIn() {
        compose.click("Sign in with Google")
        // Answers the sign-in activity the button started; the screen must then show the test
        // account.
        onActivity { GoogleSignInStandIn.answer(it) }
        compose.waitForText("Google account: ${GoogleSignInStandIn.TEST_ACCOUNT}")
    }

    @Test
    fun exportClearAndImportAJsonFileKeepsEveryField() {
        seedAll()
        val file = tmp.newFile("backup.json")
        launchApp("navigate_to" to "backup_restore").use { scenario ->
            compose.waitForText("Backup and restore")
            compose.click("Export data")
            scenario.pickFile(file)
            compose.expectMessage("Data exported successfully")
            compose.confirmClearAll()
            // Empty tables prove that the rows seen after import come from the file.
            assertEquals(Rows(emptyList(), emptyList(), emptyList(), emptyList()), rows())

            compose.click("Import data")
            scenario.pickFile(file)
            compose.expectMessage("Data imported successfully")
            assertEquals(seeded, rows())

            // Text that is not a backup must make the import fail and leave the restored rows
            // untouched.
            val notABackup = tmp.newFile("notes.txt").apply { writeText("shopping list: milk") }
            compose.click("Import data")
            scenario.pickFile(notABackup)
            compose.expectMessage("Import failed", substring = true)
            assertEquals(seeded, rows())
        }
    }

    @Test
    fun googleDriveBackupRestoreAndSignOut() {
        seedAll()
        launchWithDrive().use { scenario ->
            scenario.signIn()
            // The drive folder starts empty, so after sign-in the screen reports no backup, and
            // the restore attempted next must change nothing.
            compose.waitForText("No backup found")
            compose.click("Restore from Google Drive")
            compose.clickInDialog("Confirm")
            compose.expectMessage("No backup found on Google Drive")
            assertEquals(seeded, rows())

            compose.click("Back up now")
            compose.clickInDialog("Back up now")
            // 7 is the seeded count: 2 clients + 3 appointments + 1 task + 1 interaction.
            compose.waitForText("Documents: 7")
            // As in expectMessage, lets the message time out before the next step.
            compose.mainClock.advanceTimeBy(12_000)
            // single() asserts the backup is one file; its name and its appDataFolder parent are
            // checked below.
            val stored = drive.files().single()
            assertEquals("calvania_backup.json", stored.get("name").asString)
            assertEquals("appDataFolder", stored.getAsJsonArray("parents")[0].asString)
            compose.onNodeWithText("Last backup", substring = true).assertExists()
            compose.onNodeWithText("Backup size", substring = true).assertExists()

            // A backup whose last interaction lacks its id fails to restore and leaves every row as it was.
            val content = File(drive.dir, "${stored.get("id").asString}.bin")
            // The original bytes are kept so they can be written back after the failing restore.
            val good = content.readBytes()
            // Relies on the stored JSON writing this key and value exactly as "id": "i1", with one
            // space after the colon.
            content.writeText(String(good).replace("\"id\": \"i1\"", "\"idLost\": \"i1\""))
            compose.click("Restore from Google Drive")
            compose.clickInDialog("Confirm")
            compose.expectMessage("Restore failed", substring = true)
            assertEquals(seeded, rows())
            // Puts the valid backup back so the restore after the clear can succeed.
            content.writeBytes(good)

            compose.confirmClearAll()
            compose.click("Restore from Google Drive")
            compose.clickInDialog("Confirm")
            compose.expectMessage("Data restored successfully")
            assertEquals(seeded, rows())

            compose.click("Sign out from Google")
            // After sign-out, the sign-in button is expected to return.
            compose.waitForText("Sign in with Google")
        }
    }

    @Test
    fun dailyAutomaticBackupIsScheduledRunsAndIsCancelled() {
        // A WorkManager left by an earlier test would still hold that test's application.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        seedAll()
        launchWithDrive().use { scenario ->
            scenario.signIn()
            compose.click("Automatic backup frequency")
            compose.clickInDialog("Daily")
            val workManager = WorkManager.getInstance(app)
            fun work() = workManager.getWorkInfosForUniqueWork(BackupWorker.WORK_NAME).get().single()
            // 24 × 3 600 000 = 86 400 000 ms, one day. idleUntil drains the main looper, where the
            // enqueue result is delivered.
            compose.idleUntil { work().periodicityInfo?.repeatIntervalMillis == 24 * 3_600_000L }
            // One run of the enqueued work, its worker made by the app's HiltWorkerFactory.
            val factory = (app as CalvaNiaApplication).workerFactory
            val executor = Executors.newSingleThreadExecutor()
            // The arguments, in order, are the work's id and tags, no input data, no runtime
            // extras, run attempt 0 and generation 0, one background thread, Dispatchers.Default
            // as worker context, and the app's factory. The last two are the progress and
            // foreground updaters, which throw if the worker calls them.
            val parameters = WorkerParameters(
                work().id, Data.EMPTY, work().tags, WorkerParameters.RuntimeExtras(), 0, 0, executor, Dispatchers.Default,
                WorkManagerTaskExecutor(executor), factory,
                { _, _, _ -> throw UnsupportedOperationException() }, { _, _, _ -> throw UnsupportedOperationException() }
            )
            val worker = factory.createWorker(app, BackupWorker::class.java.name, parameters) as BackupWorker
            // doWork is called directly inside runBlocking, so the result is the worker's own and
            // no scheduler is involved.
            assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
            // The drive folder is new for this test, so one file means the run uploaded one
            // backup.
            assertEquals(1, drive.files().size)

            compose.confirmClearAll()
            compose.click("Restore from Google Drive")
            compose.clickInDialog("Confirm")
            compose.expectMessage("Data restored successfully")
            assertEquals(seeded, rows())

            compose.click("Automatic backup frequency")
            compose.clickInDialog("Off")
            // Choosing Off must cancel the unique work, which shows up as the CANCELLED state.
            compose.idleUntil { work().state == WorkInfo.State.CANCELLED }
        }
    }

    @Test
    fun phoneContactsImportAsClientsAndClientsExportToContacts() {
        // install returns the provider, which the test queries directly after the activity has
        // closed.
        val contacts = ContactsProviderStandIn.install()
        // Granting both permissions up front means no permission prompt has to be answered.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        fun addContact(name: String, phone: String) {
            // Each contact starts as a raw contact row. Its id, the last segment of the returned
            // URI, links the name and phone data rows inserted below.
            val id = app.contentResolver.insert(ContactsContract.RawContacts.CONTENT_URI, ContentValues())!!.lastPathSegment
            for ((mime, column, value) in listOf(
                Triple(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name),
                Triple(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
            )) {
                app.contentResolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
                    put(ContactsContract.Data.RAW_CONTACT_ID, id)
                    put(ContactsContract.Data.MIMETYPE, mime)
                    put(column, value)
                })
            }
        }
        addContact("Eleni Kosta", "6944 123 456")
        // This number is the seeded client's phone with the spaces removed.
        addContact("Maria P.", "+302101234567")
        addContact("Yannis Vlachos", "6977 000 111")
        seed { clients.insertClient(clientA) }

        launchApp("navigate_to" to "backup_restore").use {
            compose.click("Import")
            compose.waitForText("Yannis Vlachos")
            compose.clickInDialog("Import")
            // Three contacts are offered but only two are imported. The test expects the contact
            // whose number matches the seeded client's phone to add no client, leaving three
            // clients in all.
            compose.idleUntil { ShadowToast.getTextOfLatestToast() == "2 contacts imported" }
            assertEquals(listOf("Eleni Kosta", "Maria Papadopoulou", "Yannis Vlachos"), rows().clients.map { c -> c.name }.sorted())

            compose.click("Export")
            compose.waitForText("Yannis Vlachos")
            // The expected contact list below shows that the two clients clicked after this are
            // the ones exported.
            compose.clickInDialog("Επιλογή όλων")
            compose.clickInDialog("Eleni Kosta")
            compose.clickInDialog("Maria Papadopoulou")
            compose.clickInDialog("Export")
            compose.idleUntil { ShadowToast.getTextOfLatestToast() == "2 clients exported to contacts" }
        }
        // Rows are sorted by display_name, and generateSequence stops when moveToNext returns
        // false; use closes the cursor.
        val names = contacts.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "display_name").use { c ->
            generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndexOrThrow("display_name")) else null }.toList()
        }
        // These are the three contacts added here plus the two exported clients, one of which
        // repeats an imported name.
        assertEquals(listOf("Eleni Kosta", "Eleni Kosta", "Maria P.", "Maria Papadopoulou", "Yannis Vlachos"), names)
        // Each of the five contacts has one phone row: the three added here and the numbers of the
        // two exported clients.
        assertEquals(5, contacts.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null).use { it.count })
    }
}
