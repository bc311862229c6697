/*
 * Runs the map features under Robolectric and Compose. It checks markers for clients with
 * coordinates, type filters, the distance-sorted list, and the marker card with its directions and
 * client links. It also covers picking coordinates in the client and appointment forms,
 * MapViewModel's filter logic called directly, and projection round trips. The device position
 * comes from a shadowed LocationManager with permissions granted, because Play services are
 * absent. The map loads asynchronously, so a custom polling waitFor checks any condition,
 * including a node's absence or several at once.
 */
package com.calvania.app.map

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import com.calvania.app.Repositories
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.ClientType
import com.calvania.app.FreshPreferences
import com.calvania.app.launchApp
import com.calvania.app.openFromDrawer
import com.calvania.app.seed
import com.calvania.app.ui.screens.LOCATION_PERMISSIONS
import com.calvania.app.ui.screens.MapProjection
import com.calvania.app.ui.screens.PlainMapState
import com.calvania.app.ui.viewmodels.FilterOperator
import com.calvania.app.ui.viewmodels.MapViewModel
import com.calvania.app.utils.DistanceCalculator
import kotlinx.coroutines.flow.first
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class MapTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val freshPreferences = FreshPreferences()

    /**
     * Two client types whose ids the seeded clients refer to.
     */
    private val shop = ClientType(name = "Shop", color = "#4CAF50")
    private val office = ClientType(name = "Office", color = "#FF9800")
    /**
     * The injected device position, also the expected saved coordinates when "My location" is
     * used.
     */
    private val here = 37.9838 to 23.7275

    /**
     * Polls for up to 15 s, sleeping 50 ms and letting Compose go idle between checks; check
     * throws IllegalStateException with the message once time runs out.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met in 15 s" }
            Thread.sleep(50)
            compose.waitForIdle()
        }
    }
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    /**
     * Markers are found by a content description equal to the client's name.
     */
    private fun marker(name: String) = compose.onAllNodesWithContentDescription(name).fetchSemanticsNodes().isNotEmpty()
    /**
     * Fails unless exactly one node has this text.
     */
    private fun topOf(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().positionInRoot.y
    private fun inDialog(matcher: SemanticsMatcher) = compose.onNode(matcher and hasAnyAncestor(isDialog()))

    /** The device's position, as the platform location service reports it (Play services are absent here). */
    private fun setDeviceLocation(lat: Double, lng: Double) {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Granting the permissions first lets the app read the last known location set just below.
        shadowOf(app).grantPermissions(*LOCATION_PERMISSIONS)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() })
    }

    /**
     * Corner Shop and Head Office have a primary type, Far Shop has Shop only in its clientTypes
     * JSON array, and Nowhere Ltd has no coordinates, so it gets no marker.
     */
    private fun seedClients() = seed {
        clients.insertClientTypes(listOf(shop, office))
        clients.insertClient(Client(name = "Corner Shop", primaryTypeId = shop.id, latitude = 37.99, longitude = 23.73, address = "Corner 1"))
        clients.insertClient(Client(name = "Far Shop", clientTypes = "[\"${shop.id}\"]", latitude = 38.10, longitude = 23.80))
        val officeClient = Client(name = "Head Office", primaryTypeId = office.id, latitude = 37.985, longitude = 23.728, address = "Main 5")
        clients.insertClient(officeClient)
        clients.insertClient(Client(name = "Nowhere Ltd", primaryTypeId = shop.id))
        // Dated a day ahead, so Head Office has one pending appointment.
        appointments.insertAppointment(Appointment(title = "Visit", clientId = officeClient.id, dateTime = System.currentTimeMillis() + 86_400_000))
    }

    @Test
    fun mapShowsLocatedClientsFiltersByTypeAndListsThemByDistance() {
        seedClients()
        setDeviceLocation(here.first, here.second)
        launchApp().use {
            compose.openFromDrawer("Map")
            waitFor { marker("Head Office") }
            assertTrue(marker("Corner Shop") && marker("Far Shop") && !marker("Nowhere Ltd"))
            // 3 counts only the clients with coordinates.
            compose.onNodeWithText("Clients with location: 3").assertExists()

            compose.onNodeWithText("Filter by type").performClick()
            // The clickable Shop option inside the dialog, not some other "Shop" text.
            inDialog(hasText("Shop") and hasClickAction()).performClick()
            inDialog(hasText("Apply")).performClick()
            // Head Office disappears, while Far Shop stays through its secondary type.
            waitFor { !marker("Head Office") }
            assertTrue(marker("Corner Shop") && marker("Far Shop"))

            // The button label now carries the number of selected types.
            compose.onNodeWithText("Filter by type (1)").performClick()
            inDialog(hasText("All types")).performClick()
            inDialog(hasText("Apply")).performClick()
            compose.onNodeWithContentDescription("List").performClick()
            waitFor { shown("Distance from you") }
            // Nearest first from here: Head Office (37.985, 23.728), then Corner Shop (37.99,
            // 23.73), then Far Shop (38.10, 23.80).
            assertTrue(topOf("Head Office") < topOf("Corner Shop") && topOf("Corner Shop") < topOf("Far Shop"))
            // The expected text is built with the app's own calculator and formatter, so no
            // distance is hard-coded.
            val km = DistanceCalculator.calculateDistance(here.first, here.second, 37.985, 23.728)
            compose.onNodeWithText("Distance from you: ${DistanceCalculator.formatDistance(km)}").assertExists()
        }
    }

    @Test
    fun tappedMarkerShowsTheClientOpensItsDetailAndDirections() {
        seedClients()
        // Opens straight on the map through the launch extra; no device location is set in this
        // test.
        launchApp("navigate_to" to "map").use { app ->
            waitFor { marker("Head Office") }
            compose.onNodeWithContentDescription("Head Office").performClick()
            // The marker card counts Head Office's one future appointment.
            compose.onNodeWithText("Pending: 1").assertExists()
            compose.onNodeWithText("Directions").performClick()
            // Robolectric records the started activity, and its URL must name the office's
            // coordinates as the destination.
            app.onActivity { assertEquals("https://www.google.com/maps/dir/?api=1&destination=37.985,23.728",
                shadowOf(it).nextStartedActivity.data.toString()) }
            compose.onNodeWithText("View client").performClick()
            // The client detail shows the address, and the map's markers are no longer on screen.
            waitFor { shown("Main 5") && !marker("Corner Shop") }
        }
    }

    /**
     * Finds the single text that is exactly two six-decimal numbers joined by ", " and parses
     * them; "37.983800, 23.727500" gives (37.9838, 23.7275). single() fails on zero or several
     * matches.
     */
    private fun pickedCoordinates(): Pair<Double, Double> {
        val pattern = Regex("""^(-?\d+\.\d{6}), (-?\d+\.\d{6})$""")
        val text = compose.onAllNodes(SemanticsMatcher("coordinates") { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { t -> pattern.matches(t.text) } == true
        }).fetchSemanticsNodes().single().config[SemanticsProperties.Text].first().text
        return pattern.find(text)!!.destructured.let { (a, b) -> a.toDouble() to b.toDouble() }
    }

    @Test
    fun clientFormPicksItsLocationAndAnExtraAddressOnTheMap() {
        setDeviceLocation(here.first, here.second)
        launchApp().use {
            compose.openFromDrawer("Clients")
            compose.onNodeWithContentDescription("Add client").performClick()
            compose.onNode(hasSetTextAction() and hasText("Name")).performTextInput("Picked Place")
            // The first "Select location" button is the one for the client's own location.
            compose.onAllNodesWithContentDescription("Select location")[0].performScrollTo().performClick()
            // The picker's "My location" moves the pin to the injected position, shown with six
            // decimals; the form then shows five.
            compose.onNodeWithContentDescription("My location").performClick()
            waitFor { shown("37.983800, 23.727500") }
            compose.onNodeWithText("Confirm").performClick()
            waitFor { shown("Client location: 37.98380, 23.72750") }

            compose.onNode(hasText("Add address") and hasClickAction()).performScrollTo().performClick()
            compose.onAllNodes(hasSetTextAction() and hasText("Address")).onLast().performTextInput("Warehouse road")
            compose.onNodeWithContentDescription("Select location").performScrollTo().performClick()
            waitFor { shown("Tap the map") }
            // Tapping 120 px right of and 80 px above the centre puts the pin off the device
            // position; the picked value is read back rather than computed.
            compose.onNodeWithContentDescription("Map").performTouchInput { click(center + Offset(120f, -80f)) }
            val extra = pickedCoordinates()
            compose.onNodeWithText("Confirm").performClick()
            waitFor { shown("Add address") }
            compose.onNode(hasText("Save") and hasClickAction()).performScrollTo().performClick()
            // Saving opens a dialog that must be closed before going on.
            waitFor { compose.onAllNodes(hasText("Close") and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty() }
            inDialog(hasText("Close") and hasClickAction()).performClick()

            val client = seed { clients.getAllClients().first() }.single()
            assertEquals(here, client.latitude to client.longitude)
            // Extra addresses are stored as a JSON array of objects with lat and lng.
            val address = JSONArray(client.addresses).getJSONObject(0)
            // The picker shows values rounded to six decimals, at most 5e-7 from the stored ones,
            // so 1e-6 covers the rounding.
            assertEquals(extra.first, address.getDouble("lat"), 1e-6)
            assertEquals(extra.second, address.getDouble("lng"), 1e-6)

            compose.openFromDrawer("Map")
            // The new client's own location must now appear as a marker.
            waitFor { marker("Picked Place") }
        }
    }

    @Test
    fun appointmentFormPicksItsOwnPin() {
        setDeviceLocation(here.first, here.second)
        // Today at 10:00, so the route screen for today lists the appointment.
        val start = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 10); set(Calendar.MINUTE, 0) }.timeInMillis
        seed {
            val client = Client(name = "Pinless", latitude = 38.0, longitude = 23.7)
            clients.insertClient(client)
            appointments.insertAppointment(Appointment(title = "Pin me", clientId = client.id, dateTime = start))
        }
        // Launch extras open route planning directly for that date.
        launchApp("navigate_to" to "route", "route_date" to start).use {
            waitFor { shown("Pinless") }
            compose.onNodeWithContentDescription("Edit").performClick()
            waitFor { shown("Select location") }
            compose.onNode(hasText("Select location") and hasClickAction()).performScrollTo().performClick()
            compose.onNodeWithContentDescription("My location").performClick()
            waitFor { shown("37.983800, 23.727500") }
            compose.onNodeWithText("Confirm").performClick()
            waitFor { shown("37.98380, 23.72750") }
            compose.onNode(hasText("Save") and hasClickAction()).performScrollTo().performClick()
            waitFor { shown("Route planning") }
            val appointment = seed { appointments.getAllAppointments().first() }.single()
            // The appointment keeps its own picked pin, not its client's (38.0, 23.7).
            assertEquals(here, appointment.latitude to appointment.longitude)
        }
    }

    @Test
    fun typeFiltersMatchPrimaryAndSecondaryTypes() {
        seedClients()
        // A separate Repositories instance for a view model built by hand, closed in finally.
        val repositories = Repositories(ApplicationProvider.getApplicationContext())
        try {
            val vm = MapViewModel(repositories.clients, repositories.appointments)
            val end = System.currentTimeMillis() + 10_000
            // Idles the main looper for up to 10 s until loading ends; it does not fail on
            // timeout, and the assertions below would fail instead.
            while (vm.uiState.value.isLoading && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            fun names() = vm.uiState.value.filteredClients.map { it.name }.sorted()

            // Nowhere Ltd never shows, so filteredClients holds only clients with coordinates.
            assertEquals(listOf("Corner Shop", "Far Shop", "Head Office"), names())
            vm.toggleTypeFilter(shop.id)
            // Far Shop matches Shop through its secondary type.
            assertEquals(listOf("Corner Shop", "Far Shop"), names())
            vm.toggleTypeFilter(office.id)
            // With two types selected, the default operator shows clients of either type.
            assertEquals(listOf("Corner Shop", "Far Shop", "Head Office"), names())
            vm.setTypeFilterOperator(FilterOperator.AND)
            // AND needs both types on one client, and none has both.
            assertEquals(emptyList<String>(), names())
            // filterByType gives only Head Office even though the AND operator was set just
            // before.
            vm.filterByType(office.id)
            assertEquals(listOf("Head Office"), names())
            // Pending counts are keyed by client id; Head Office has the one seeded appointment.
            assertEquals(1, vm.uiState.value.pendingAppointmentCounts[vm.uiState.value.filteredClients.single().id])
        } finally {
            repositories.close()
        }
    }

    @Test
    fun aProjectedCoordinateReadsBackTheSame() {
        // Projecting to world coordinates at zoom 12 and back must return the input within 1e-9.
        val (x, y) = MapProjection.toWorld(37.9838, 23.7275, 12.0)
        val (lat, lng) = MapProjection.fromWorld(x, y, 12.0)
        assertEquals(37.9838, lat, 1e-9)
        assertEquals(23.7275, lng, 1e-9)
        // Screen round trip for a state centred at (37.98, 23.72), zoom 15; the last assertion
        // shows the centre maps to Offset(540, 540).
        val state = PlainMapState(37.98, 23.72, 15.0)
        val point = state.toScreen(38.0, 23.75)
        val (back1, back2) = state.fromScreen(point)
        assertEquals(38.0, back1, 1e-9)
        assertEquals(23.75, back2, 1e-9)
        assertEquals(Offset(540f, 540f), state.toScreen(37.98, 23.72))
    }
}
