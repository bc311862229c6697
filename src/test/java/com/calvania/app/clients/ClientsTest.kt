/*
 * Drives the clients screens of MainActivity under Robolectric, one job per test: adding through
 * the form, search with type filters and sorting, favourite and delete, the detail screen with
 * notes, histories and financials, editing, and writing to the phone contacts. The last two tests
 * call ClientsViewModel and AddEditClientViewModel directly for the filter operators and form
 * validation. UI tests seed the database, launch the app and poll with waitFor, which idles
 * Compose and retries for up to 15 s. stored() reads what was actually saved. Nodes inside dialogs
 * are matched through an isDialog ancestor, so the screen behind a dialog is not hit.
 */
package com.calvania.app.clients

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.calvania.app.Repositories
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.ClientType
import com.calvania.app.data.entities.Interaction
import com.calvania.app.data.entities.InteractionType
import com.calvania.app.data.entities.Task
import com.calvania.app.FreshPreferences
import com.calvania.app.launchApp
import com.calvania.app.openFromDrawer
import com.calvania.app.seed
import com.calvania.app.ui.viewmodels.AddEditClientViewModel
import com.calvania.app.ui.viewmodels.ClientsViewModel
import com.calvania.app.ui.viewmodels.FilterOperator
import com.calvania.app.ui.viewmodels.SortOption
import com.calvania.app.ui.viewmodels.ValidationError
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** The jobs of the clients issue, driven from MainActivity, then the filter and validation rules. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class ClientsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val freshPreferences = FreshPreferences()

    /**
     * One day in milliseconds, 86,400,000, used to place seeded dates relative to now.
     */
    private val day = 24 * 3_600_000L
    /**
     * The same two type objects are seeded and then compared against the stored client, so the ids
     * in the assertions are the ones in the database.
     */
    private val retail = ClientType(name = "Retail", color = "#4CAF50")
    private val wholesale = ClientType(name = "Wholesale", color = "#FF9800")

    private fun inDialog(matcher: SemanticsMatcher) = compose.onNode(matcher and hasAnyAncestor(isDialog()))
    /**
     * Waits until a clickable node with exactly this text exists inside a dialog, because the
     * dialog can appear some time after the click that opens it; then clicks that node.
     */
    private fun clickInDialog(text: String) {
        waitFor { compose.onAllNodes(hasText(text) and hasClickAction() and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty() }
        inDialog(hasText(text) and hasClickAction()).performClick()
    }
    /**
     * Scrolls the clickable node into view and clicks it; onNode fails if no clickable node or
     * more than one has this text.
     */
    private fun click(text: String) = compose.onNode(hasText(text) and hasClickAction()).performScrollTo().performClick()
    /**
     * Finds the text field by the label it shows, scrolls to it and types the text into it.
     */
    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label)).performScrollTo().performTextInput(text)
    /**
     * Reads the rows straight from the database, whatever the screen currently shows.
     */
    private fun stored(): List<Client> = seed { clients.getAllClients().first() }
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * Each round lets Compose settle and then tests the condition, sleeping 50 ms between rounds
     * so database work on other threads can finish. After 15 s check throws an
     * IllegalStateException.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            compose.waitForIdle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in 15 s" }
            Thread.sleep(50)
        }
    }
    /**
     * Matches by substring, so an amount such as 650.00 is found inside a longer formatted text.
     */
    private fun dialogShows(text: String) =
        compose.onAllNodes(hasText(text, substring = true) and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty()
    /**
     * The node's top edge relative to the root; a smaller value is higher on the screen, which is
     * how list order is checked.
     */
    private fun topOf(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().positionInRoot.y

    /**
     * The list is recognised by its Add client button, so this becomes true once the form or the
     * dialog after it has closed.
     */
    private fun listShown() = compose.onAllNodes(hasContentDescription("Add client")).fetchSemanticsNodes().isNotEmpty()

    /**
     * Total revenue appearing is taken as the sign that the client's detail screen has loaded.
     */
    private fun openClient(name: String) {
        compose.openFromDrawer("Clients")
        waitFor { shown(name) }
        click(name)
        waitFor { shown("Total revenue") }
    }

    @Test
    fun job1_addsTwoClientsThroughTheFormAndRequiresAName() {
        seed { clients.insertClientTypes(listOf(retail, wholesale)) }
        launchApp().use {
            compose.openFromDrawer("Clients")
            compose.onNodeWithContentDescription("Add client").performClick()
            // Saving an empty form must show Required field before anything is typed.
            click("Save")
            compose.onNodeWithText("Required field").assertExists()

            type("Name", "Alice Martin")
            type("Phone", "210 123 4567")
            // The second phone field appears only after Add phone and is labelled Phone 2.
            compose.onNodeWithContentDescription("Add phone").performScrollTo().performClick()
            type("Phone 2", "6901112233")
            type("Email", "alice@example.com")
            type("Company", "Martin SA")
            // Both types are selected, and ★ Wholesale then makes Wholesale the primary one. The
            // stored result is checked below as primaryTypeId plus a list of type ids.
            click("Retail")
            click("Wholesale")
            click("★ Wholesale")
            click("Save")
            // Each save is followed by a dialog; Close dismisses it and returns to the list.
            clickInDialog("Close")
            waitFor { listShown() }

            compose.onNodeWithContentDescription("Add client").performClick()
            type("Name", "Bob Stone")
            click("Save")
            clickInDialog("Close")
            waitFor { listShown() && shown("Bob Stone") && shown("Alice Martin") }

            val alice = stored().single { it.name == "Alice Martin" }
            assertEquals(listOf("210 123 4567", "6901112233", "alice@example.com", "Martin SA"),
                listOf(alice.phone, alice.phone2, alice.email, alice.company))
            assertEquals(wholesale.id, alice.primaryTypeId)
            // clientTypes is stored as a JSON array string, with Retail first because it was
            // picked first.
            assertEquals("[\"${retail.id}\",\"${wholesale.id}\"]", alice.clientTypes)
            assertEquals(2, stored().size)
        }
    }

    @Test
    fun job2_searchesFiltersByTypeAndSorts() {
        // Zoe was updated 1 day ago, Mike 2 days ago and Anna 3 days ago, which gives the Most
        // recent order Zoe, Mike, Anna; by name the order is Anna, Mike, Zoe.
        val now = System.currentTimeMillis()
        seed {
            clients.insertClientTypes(listOf(retail, wholesale))
            clients.insertClient(Client(name = "Zoe Retail", phone = "2105550001", primaryTypeId = retail.id,
                clientTypes = "[\"${retail.id}\"]", updatedAt = now - day))
            clients.insertClient(Client(name = "Mike Both", phone = "2105550002", primaryTypeId = wholesale.id,
                clientTypes = "[\"${wholesale.id}\",\"${retail.id}\"]", updatedAt = now - 2 * day))
            clients.insertClient(Client(name = "Anna Wholesale", phone = "6979990003", primaryTypeId = wholesale.id,
                clientTypes = "[\"${wholesale.id}\"]", updatedAt = now - 3 * day))
        }
        launchApp().use {
            compose.openFromDrawer("Clients")
            waitFor { shown("Zoe Retail") }
            val search = compose.onNode(hasSetTextAction() and hasText("Search clients…"))
            // Lower-case ann still finds Anna Wholesale, so the name search ignores case.
            search.performTextInput("ann")
            waitFor { !shown("Zoe Retail") }
            assertTrue(shown("Anna Wholesale") && !shown("Mike Both"))
            // The field is found by its current text, ann, and replaced with digits that occur
            // only in Mike's phone 2105550002, so the search also covers phone numbers.
            compose.onNode(hasSetTextAction() and hasText("ann")).performTextReplacement("5550002")
            waitFor { shown("Mike Both") && !shown("Anna Wholesale") && !shown("Zoe Retail") }
            compose.onNode(hasSetTextAction() and hasText("5550002")).performTextReplacement("")
            waitFor { shown("Zoe Retail") }

            compose.onNodeWithContentDescription("Menu").performClick()
            click("Filters")
            // Retail alone shows Zoe and Mike, whose type lists contain Retail, but not Anna.
            // Adding Wholesale shows all three, so the starting operator acts as OR; AND then
            // leaves only Mike, who has both types.
            inDialog(hasText("Retail") and hasClickAction()).performClick()
            compose.waitForIdle()
            assertTrue(shown("Zoe Retail") && shown("Mike Both") && !shown("Anna Wholesale"))
            inDialog(hasText("Wholesale") and hasClickAction()).performClick()
            compose.waitForIdle()
            assertTrue(shown("Zoe Retail") && shown("Mike Both") && shown("Anna Wholesale"))
            inDialog(hasText("AND") and hasClickAction()).performClick()
            compose.waitForIdle()
            assertTrue(!shown("Zoe Retail") && shown("Mike Both") && !shown("Anna Wholesale"))
            // Reset followed by Apply clears the filters, and all clients return.
            inDialog(hasText("Reset") and hasClickAction()).performClick()
            inDialog(hasText("Apply") and hasClickAction()).performClick()
            waitFor { shown("Anna Wholesale") }

            compose.onNodeWithContentDescription("Menu").performClick()
            click("Sort")
            inDialog(hasText("Name") and hasClickAction()).performClick()
            compose.waitForIdle()
            // By name the list runs Anna, Mike, Zoe from top to bottom; after Most recent it runs
            // Zoe, Mike, Anna.
            assertTrue(topOf("Anna Wholesale") < topOf("Mike Both") && topOf("Mike Both") < topOf("Zoe Retail"))
            compose.onNodeWithContentDescription("Menu").performClick()
            click("Sort")
            inDialog(hasText("Most recent") and hasClickAction()).performClick()
            compose.waitForIdle()
            assertTrue(topOf("Zoe Retail") < topOf("Mike Both") && topOf("Mike Both") < topOf("Anna Wholesale"))
        }
    }

    @Test
    fun job3_favouritesAClientAndDeletesOneAfterConfirmation() {
        seed {
            clients.insertClient(Client(name = "Keep Me"))
            clients.insertClient(Client(name = "Drop Me"))
        }
        launchApp().use {
            compose.openFromDrawer("Clients")
            waitFor { shown("Drop Me") }
            val keep = stored().single { it.name == "Keep Me" }
            // The favourite button is taken from Keep Me's row by requiring that name on an
            // ancestor.
            compose.onNode(hasContentDescription("Add to favourites") and hasAnyAncestor(hasText("Keep Me"))).performClick()
            waitFor { stored().single { it.id == keep.id }.isFavorite }
            // Once the flag is stored, the list must show exactly one Remove from favourites
            // button.
            waitFor { shown("Keep Me") && compose.onAllNodes(hasContentDescription("Remove from favourites")).fetchSemanticsNodes().size == 1 }

            compose.onNode(hasContentDescription("Delete") and hasAnyAncestor(hasText("Drop Me"))).performClick()
            // Cancelling the confirmation must leave both clients stored.
            inDialog(hasText("Cancel") and hasClickAction()).performClick()
            assertEquals(2, stored().size)
            compose.onNode(hasContentDescription("Delete") and hasAnyAncestor(hasText("Drop Me"))).performClick()
            // Confirming inside the dialog must remove Drop Me from the list and from the
            // database.
            inDialog(hasText("Delete") and hasClickAction()).performClick()
            waitFor { !shown("Drop Me") }
            assertEquals(listOf("Keep Me"), stored().map { it.name })
        }
    }

    @Test
    fun job4_detailShowsTheClientHistoryNotesAndFinancialsPerPeriod() {
        val now = System.currentTimeMillis()
        // primaryTypeId is Retail while clientTypes lists only Wholesale, so the detail screen
        // must show ★ Retail and Wholesale together.
        val client = Client(name = "Hana Ito", phone = "2101112222", phone2 = "6900001111", notes = "Prefers mornings",
            primaryTypeId = retail.id, clientTypes = "[\"${wholesale.id}\"]")
        seed {
            clients.insertClientTypes(listOf(retail, wholesale))
            clients.insertClient(client)
            // Visits lie 2, 20 and 60 days back and the task 3 days back, which gives the three
            // financial periods below different totals.
            appointments.insertAppointment(Appointment(title = "Recent visit", clientId = client.id, dateTime = now - 2 * day, amount = 100.0, profit = 40.0))
            appointments.insertAppointment(Appointment(title = "Older visit", clientId = client.id, dateTime = now - 20 * day, amount = 200.0, profit = 80.0))
            appointments.insertAppointment(Appointment(title = "Old visit", clientId = client.id, dateTime = now - 60 * day, amount = 300.0, profit = 100.0))
            tasks.insertTask(Task(title = "Send quote", clientId = client.id, dueDate = now - 3 * day, amount = 50.0, profit = 20.0))
            interactions.insertInteraction(Interaction(clientId = client.id, type = InteractionType.CHECKIN, notes = "Met at the shop"))
        }
        launchApp().use {
            openClient("Hana Ito")
            assertTrue(shown("★ Retail") && shown("Wholesale") && shown("6900001111") && shown("Prefers mornings"))

            // Tapping the notes opens a dialog with one text field; saving must write the new text
            // to the stored client.
            click("Prefers mornings")
            inDialog(hasSetTextAction()).performTextReplacement("Prefers afternoons")
            inDialog(hasText("Save") and hasClickAction()).performClick()
            waitFor { shown("Prefers afternoons") }
            assertEquals("Prefers afternoons", stored().single().notes)

            // Scrolling to the oldest visit composes all three visits, so their positions can be
            // compared: the newest must be at the top.
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Old visit"))
            assertTrue(topOf("Recent visit") < topOf("Older visit") && topOf("Older visit") < topOf("Old visit"))
            // The labels carry the counts, Task history (1) and Interactions (1); after each
            // click, the list must contain the seeded entry.
            click("Task history (1)")
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Send quote"))
            click("Interactions (1)")
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Met at the shop"))

            compose.onNodeWithContentDescription("Menu").performClick()
            click("Financials")
            // All time: revenue 100 + 200 + 300 + 50 = 650 and profit 40 + 80 + 100 + 20 = 240.
            // Last 7 days keeps the 2-day visit and the 3-day task: 150 and 60. The custom range
            // from 25 to 10 days back keeps only the 20-day visit: 200 and 80.
            assertTrue(dialogShows("650.00") && dialogShows("240.00") && dialogShows("Old visit"))
            inDialog(hasText("Last 7 days") and hasClickAction()).performClick()
            assertTrue(dialogShows("150.00") && dialogShows("60.00") && !dialogShows("650.00") && !dialogShows("Old visit"))
            inDialog(hasText("Custom period") and hasClickAction()).performClick()
            pickDay("From: ", now - 25 * day)
            pickDay("To: ", now - 10 * day)
            assertTrue(dialogShows("200.00") && dialogShows("80.00") && dialogShows("Older visit") && !dialogShows("Recent visit"))
        }
    }

    /**
     * Opens the date picker from the button whose text contains the label and steps back one month
     * per click. It then picks the day by its US-format label and confirms.
     */
    private fun pickDay(button: String, millis: Long) {
        val target = Calendar.getInstance().apply { timeInMillis = millis }
        val current = Calendar.getInstance()
        inDialog(hasText(button, substring = true) and hasClickAction()).performClick()
        // Difference in calendar months, with Calendar.MONTH counted from 0. A target in November
        // of the previous year, seen from February, gives 1 × 12 + 1 − 10 = 3 clicks; a target in
        // the current month gives 0 clicks.
        val monthsBack = (current.get(Calendar.YEAR) - target.get(Calendar.YEAR)) * 12 + current.get(Calendar.MONTH) - target.get(Calendar.MONTH)
        repeat(monthsBack) {
            inDialog(hasContentDescription("previous", substring = true, ignoreCase = true)).performClick()
            compose.waitForIdle()
        }
        // The day is matched by substring against a US-locale MMMM d, yyyy label, whatever the
        // default locale of the test.
        val label = java.text.SimpleDateFormat("MMMM d, yyyy", java.util.Locale.US).format(target.time)
        inDialog(hasText(label, substring = true) and hasClickAction()).performClick()
        inDialog(hasText("Confirm") and hasClickAction()).performClick()
        compose.waitForIdle()
    }

    @Test
    fun job5_editSavesChangedFieldsAndKeepsFieldsNotOnTheForm() {
        // tags, customFields and createdAt are not on the form; after only the company is changed,
        // they must come back unchanged, with createdAt still 1000.
        val client = Client(name = "Omar Haddad", company = "Old Co", phone = "2103334444", tags = "vip",
            customFields = "{\"size\":\"L\"}", createdAt = 1_000L)
        seed { clients.insertClient(client) }
        launchApp().use {
            openClient("Omar Haddad")
            compose.onNodeWithContentDescription("Menu").performClick()
            click("Edit client")
            // Waits until the form has loaded the stored company into exactly one field before
            // replacing it.
            waitFor { compose.onAllNodes(hasSetTextAction() and hasText("Old Co")).fetchSemanticsNodes().size == 1 }
            compose.onNode(hasSetTextAction() and hasText("Old Co")).performTextReplacement("New Co")
            click("Save")
            waitFor { shown("New Co") && shown("Total revenue") }
            val saved = stored().single()
            assertEquals(listOf("Omar Haddad", "New Co", "2103334444", "vip", "{\"size\":\"L\"}", 1_000L),
                listOf(saved.name, saved.company, saved.phone, saved.tags, saved.customFields, saved.createdAt))
        }
    }

    /** The device's contacts provider as Robolectric runs it: records the rows written into it. */
    class RecordingContactsProvider : ContentProvider() {
        /**
         * Each insert appends its URI and a copy of the values in call order, so later changes to
         * the caller's ContentValues do not change what was recorded.
         */
        val rows = mutableListOf<Pair<Uri, ContentValues>>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            rows += uri to ContentValues(values)
            // The returned URI ends with the row count at that moment: 1 after the first insert, 2
            // after the second.
            return Uri.withAppendedPath(uri, rows.size.toString())
        }
        /**
         * Queries return no cursor, and update or delete changes nothing; only inserts are
         * recorded.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Test
    fun job6_addsClientsToThePhoneContacts() {
        // The provider is registered under the contacts authority, so ContactsContract writes
        // reach it. WRITE_CONTACTS is granted so the app can write.
        val provider = Robolectric.setupContentProvider(RecordingContactsProvider::class.java, ContactsContract.AUTHORITY)
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.WRITE_CONTACTS)
        // Values of one column from the recorded rows with the given MIME type, in insert order.
        fun data(mime: String, column: String) = provider.rows.filter { it.second.getAsString(ContactsContract.Data.MIMETYPE) == mime }
            .map { it.second.getAsString(column) }
        launchApp().use {
            compose.openFromDrawer("Clients")
            compose.onNodeWithContentDescription("Add client").performClick()
            type("Name", "Lena Berg")
            type("Phone", "6905556666")
            type("Company", "Berg AB")
            click("Add contact person")
            type("Contact name", "Ida")
            click("Save")
            clickInDialog("Preview")
            // The contact person is previewed as company and person name joined by a dash.
            inDialog(hasText("Berg AB - Ida")).assertExists()
            inDialog(hasText("Save all") and hasClickAction()).performClick()
            waitFor { listShown() && provider.rows.size >= 4 }
            val name = ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
            // Saving all writes a structured name for both the client and the contact person, but
            // only one phone number, the client's.
            assertEquals(listOf("Lena Berg", "Berg AB - Ida"), data(name, ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME))
            assertEquals(listOf("6905556666"), data(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.NUMBER))

            // The recorded rows are cleared, so the second half sees only the writes made by Add
            // to contacts on the detail screen.
            provider.rows.clear()
            click("Lena Berg")
            waitFor { shown("Total revenue") }
            compose.onNodeWithContentDescription("Menu").performClick()
            click("Add to contacts")
            waitFor { provider.rows.isNotEmpty() }
            assertEquals("Client added to contacts", ShadowToast.getTextOfLatestToast())
            // That single action must create exactly one raw contact, with the client's name and
            // an organisation row for the company.
            assertEquals(1, provider.rows.count { it.first == ContactsContract.RawContacts.CONTENT_URI })
            assertEquals(listOf("Lena Berg"), data(name, ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME))
            assertEquals(listOf("Berg AB"), data(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Organization.COMPANY))
        }
    }

    @Test
    fun typeFiltersMatchPrimaryAndSecondaryTypesWithOrAndOrAnd() {
        val repositories = Repositories(ApplicationProvider.getApplicationContext())
        try {
            // The ViewModel runs on a real database, but applyFiltersAndSort is given an in-memory
            // list.
            val vm = ClientsViewModel(repositories.clients)
            val onlyA = Client(name = "a", primaryTypeId = "A")
            // a has only the primary type A; b has the primary type B and the list B, A; c has no
            // primary type and the list C, D.
            val bWithA = Client(name = "b", primaryTypeId = "B", clientTypes = "[\"B\",\"A\"]")
            val cAndD = Client(name = "c", clientTypes = "[\"C\",\"D\"]")
            val all = listOf(cAndD, bWithA, onlyA)
            // The search text is empty and the sort is by name, so results come back as a, b, c
            // even though the input order is c, b, a.
            fun names(filters: Set<String>, op: FilterOperator) =
                vm.applyFiltersAndSort(all, "", filters, op, SortOption.NAME).map { it.name }

            // A matches a through its primary type and b through its type list.
            assertEquals(listOf("a", "b"), names(setOf("A"), FilterOperator.OR))
            assertEquals(listOf("a", "b", "c"), names(setOf("A", "C"), FilterOperator.OR))
            // Only b has both A and B: B as its primary type and A in its list.
            assertEquals(listOf("b"), names(setOf("A", "B"), FilterOperator.AND))
            assertEquals(listOf("c"), names(setOf("C", "D"), FilterOperator.AND))
            // OR_AND: one of the first two, and every further one.
            assertEquals(listOf("b"), names(linkedSetOf("A", "C", "B"), FilterOperator.OR_AND))
            // c passes with C from the first two plus D. b has A but lacks D, and a has A but
            // lacks D.
            assertEquals(listOf("c"), names(linkedSetOf("A", "C", "D"), FilterOperator.OR_AND))
        } finally {
            repositories.close()
        }
    }

    @Test
    fun validationNeedsANameOrCompanyAValidFirstEmailAndSixDigitPhone() {
        val repositories = Repositories(ApplicationProvider.getApplicationContext())
        try {
            val vm = AddEditClientViewModel(repositories.clients, SavedStateHandle())
            // An empty form fails with EMPTY_NAME; once a company is set, the name rule is met and
            // the bad email is reported next.
            vm.saveClient()
            assertEquals(ValidationError.EMPTY_NAME, vm.uiState.value.validationError)
            vm.onCompanyChange("Acme")
            vm.onEmailChange("not-an-email")
            vm.saveClient()
            assertEquals(ValidationError.INVALID_EMAIL, vm.uiState.value.validationError)
            vm.onEmailChange("info@acme.com")
            // 12-34 has four digits, fewer than the six required.
            vm.onPhoneChange("12-34")
            vm.saveClient()
            assertEquals(ValidationError.INVALID_PHONE, vm.uiState.value.validationError)
            // +30 (210) 1 has six digits, 3, 0, 2, 1, 0, 1, so the punctuation is not counted. The
            // second email is not validated, so no error remains.
            vm.onPhoneChange("+30 (210) 1")
            vm.onEmail2Change("second slot is not checked")
            vm.saveClient()
            assertNull(vm.uiState.value.validationError)
        } finally {
            // Closes the database in finally, so it is closed even when an assertion fails.
            repositories.close()
        }
    }
}
