/*
 * Tests InteractionsViewModel.applyFilters directly on in-memory lists, without any UI. The view
 * model is built over repositories from a Repositories container, and the container is closed
 * after each test. A fixed list of four check-ins at known offsets from now feeds ids(), which
 * runs the filter with the status selection cleared and returns the surviving ids in their output
 * order. That isolates the date-range and sort rules; the last test uses its own list to check the
 * status, type and client-search filters.
 */
package com.calvania.app.interactions

import androidx.test.core.app.ApplicationProvider
import com.calvania.app.Repositories
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.Interaction
import com.calvania.app.data.entities.InteractionStatus
import com.calvania.app.data.entities.InteractionType
import com.calvania.app.ui.viewmodels.DateRangeFilter
import com.calvania.app.ui.viewmodels.InteractionsUiState
import com.calvania.app.ui.viewmodels.InteractionsViewModel
import com.calvania.app.ui.viewmodels.SortDirection
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Which interactions a date range keeps, and in which order the list shows them. */
@RunWith(RobolectricTestRunner::class)
class InteractionRulesTest {
    /**
     * JUnit builds a new instance for every test, so every test gets its own Repositories, closed
     * in close().
     */
    private val repositories = Repositories(ApplicationProvider.getApplicationContext())
    private val viewModel = InteractionsViewModel(repositories.interactions, repositories.clients)
    private val day = 86_400_000L
    private val now = System.currentTimeMillis()
    /**
     * Local midnight today; "earlier today" sits 1 ms after it, so it counts as today at any hour
     * the test runs.
     */
    private val startOfToday = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis
    private val clients = listOf(Client(id = "c1", name = "Acme Bakery"))

    private fun at(id: String, time: Long) = Interaction(id = id, clientId = "c1", type = InteractionType.CHECKIN, dateTime = time)
    private val all = listOf(
        at("earlier today", startOfToday + 1), at("5 days ago", now - 5 * day),
        at("20 days ago", now - 20 * day), at("40 days ago", now - 40 * day)
    )

    /**
     * Clearing selectedStatuses turns status filtering off. The last test shows the default state
     * would hide completed items.
     */
    private fun ids(state: InteractionsUiState) =
        viewModel.applyFilters(all, clients, state.copy(selectedStatuses = emptySet())).map { it.interaction.id }

    @After
    fun close() = repositories.close()

    @Test
    fun dateRangesKeepTheirSpan() {
        // TODAY keeps only the item after midnight; five days ago is already out.
        assertEquals(listOf("earlier today"), ids(InteractionsUiState(dateRangeFilter = DateRangeFilter.TODAY)))
        // LAST_7_DAYS keeps the 0- and 5-day items, listed newest first.
        assertEquals(listOf("earlier today", "5 days ago"), ids(InteractionsUiState(dateRangeFilter = DateRangeFilter.LAST_7_DAYS)))
        // LAST_30_DAYS drops only the 40-day item.
        assertEquals(3, ids(InteractionsUiState(dateRangeFilter = DateRangeFilter.LAST_30_DAYS)).size)
        assertEquals(4, ids(InteractionsUiState(dateRangeFilter = DateRangeFilter.ALL)).size)
    }

    @Test
    fun customRangeIsInclusiveAndNeedsBothBounds() {
        // Both bounds equal two items' exact times, so keeping both proves each end is inclusive.
        val from = now - 20 * day
        val to = now - 5 * day
        assertEquals(
            listOf("5 days ago", "20 days ago"),
            ids(InteractionsUiState(dateRangeFilter = DateRangeFilter.CUSTOM, customStartDate = from, customEndDate = to))
        )
        // With only a start date the custom range is not applied, and all four items stay.
        assertEquals(4, ids(InteractionsUiState(dateRangeFilter = DateRangeFilter.CUSTOM, customStartDate = from)).size)
    }

    @Test
    fun sortDirectionOrdersByDate() {
        // The default sort direction lists newest first.
        assertEquals(listOf("earlier today", "5 days ago", "20 days ago", "40 days ago"), ids(InteractionsUiState()))
        assertEquals(
            listOf("40 days ago", "20 days ago", "5 days ago", "earlier today"),
            ids(InteractionsUiState(sortDirection = SortDirection.OLDEST_FIRST))
        )
    }

    @Test
    fun statusAndTypeFiltersAndClientSearch() {
        // Completed and belonging to the only listed client; "o" points at a client that is not in
        // clients.
        val followUp = Interaction(id = "f", clientId = "c1", type = InteractionType.FOLLOWUP, status = InteractionStatus.COMPLETED)
        val other = Interaction(id = "o", clientId = "c2", type = InteractionType.CHECKIN)
        val list = listOf(followUp, other)
        // This local ids shadows the class one and keeps the state's status selection as given.
        fun ids(state: InteractionsUiState) = viewModel.applyFilters(list, clients, state).map { it.interaction.id }
        // The default state hides the completed follow-up.
        assertEquals(listOf("o"), ids(InteractionsUiState()))
        assertEquals(listOf("f"), ids(InteractionsUiState(selectedStatuses = emptySet(), selectedTypes = setOf(InteractionType.FOLLOWUP))))
        // Lower-case "acme" matches "Acme Bakery", so the search matches client names regardless
        // of case.
        assertEquals(listOf("f"), ids(InteractionsUiState(selectedStatuses = emptySet(), searchQuery = "acme")))
    }
}
