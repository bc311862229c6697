/*
 * Runs the Finance screen end to end under Robolectric and Compose. Each test seeds appointments
 * and tasks with the shared seed helper and launches MainActivity. It then resets the currency to
 * € and opens Finance from the drawer. Summary cards are found by title plus a formatted amount
 * and currency, and each lookup waits until that text appears, because data and preferences arrive
 * asynchronously. The tests cover month sums and stepping to the previous month, the dialogs that
 * list a card's or a chart day's items, the pending and potential revenue rules, and a currency
 * change applied while the screen is open.
 */
package com.calvania.app.finance

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.calvania.app.MainActivity
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.AppointmentStatus
import com.calvania.app.data.entities.Task
import com.calvania.app.FreshPreferences
import com.calvania.app.launchApp
import com.calvania.app.openFromDrawer
import com.calvania.app.preferences
import com.calvania.app.seed
import com.calvania.app.at
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

/**
 * Fixes a 411 × 891 dp xhdpi screen, so every run gets the same layout.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class FinanceTest {
    /**
     * An empty rule, because each test launches the activity itself through launchApp.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val freshPreferences = FreshPreferences()


    /**
     * Polls for up to 5 s until at least one node matches; otherwise waitUntil throws a timeout
     * exception and the test fails.
     */
    private fun waitFor(matcher: SemanticsMatcher) =
        compose.waitUntil(5_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    /** The summary card with this title, once it shows [amount] (and the currency after it). */
    private fun card(title: String, amount: String, currency: String = "€") =
        (hasClickAction() and hasText(title) and hasText("$amount $currency")).also { waitFor(it) }

    /**
     * Limiting matches to dialog descendants keeps an item with the same title elsewhere on screen
     * from matching.
     */
    private fun inDialog(text: String) = hasText(text) and hasAnyAncestor(isDialog())

    /** Each test starts from €. */
    private fun ActivityScenario<MainActivity>.openFinance() {
        // Setting € first means a symbol stored by an earlier run cannot change the expected card
        // texts.
        runBlocking { preferences().setCurrencySymbol("€") }
        compose.openFromDrawer("Finance")
    }

    @Test
    fun cardsShowTheShownMonthsSums() {
        seed {
            // Revenue 150.00 = 120 + 30 and Profit 110.00 = 80 + 30, so the completed task without
            // a profit counts with its amount.
            appointments.insertAppointment(Appointment(title = "Visit Alpha", dateTime = at(0, 10), amount = 120.0, profit = 80.0))
            tasks.insertTask(Task(title = "Quote Alpha", dueDate = at(0, 12), amount = 30.0, isCompleted = true))
            // Expected only after stepping back one month, where it alone gives 500.00 and 200.00.
            appointments.insertAppointment(Appointment(title = "Visit Old", dateTime = at(-1, 10), amount = 500.0, profit = 200.0))
        }
        launchApp().use {
            it.openFinance()
            card("Revenue", "150.00")
            card("Profit", "110.00")
            // The Back control steps the shown month back by one.
            compose.onNodeWithContentDescription("Back").performClick()
            card("Revenue", "500.00")
            card("Profit", "200.00")
        }
    }

    @Test
    fun revenueDialogAndChartDayOpenTheirItems() {
        seed {
            appointments.insertAppointment(Appointment(title = "Visit Alpha", dateTime = at(0, 10), amount = 120.0))
            tasks.insertTask(Task(title = "Quote Alpha", dueDate = at(0, 12), amount = 30.0))
        }
        launchApp().use { scenario ->
            scenario.openFinance()
            // The Revenue card opens a dialog listing every item behind the sum.
            compose.onNode(card("Revenue", "150.00")).performClick()
            compose.onNode(inDialog("Quote Alpha")).assertExists()
            // Tapping an item in the dialog opens its detail screen and the dialog is gone.
            compose.onNode(inDialog("Visit Alpha")).performClick()
            // The appointment's detail screen has the appointment as its title.
            waitFor(hasText("Visit Alpha"))
            compose.onNode(inDialog("Quote Alpha")).assertDoesNotExist()
            // Back is sent through the activity's dispatcher to return to Finance.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

            // The chart element whose description contains "12: 30.00" (the task's amount) is
            // expected to open a dialog with the task only.
            compose.onNode(hasContentDescription("12: 30.00", substring = true)).performClick()
            waitFor(inDialog("Quote Alpha"))
            compose.onNode(inDialog("Visit Alpha")).assertDoesNotExist()
        }
    }

    @Test
    fun openTaskIsPendingAndCountsInPotentialRevenue() {
        seed {
            tasks.insertTask(Task(title = "Quote Open", dueDate = at(0, 12), amount = 30.0))
            appointments.insertAppointment(Appointment(title = "Visit Pending", dateTime = at(0, 20), amount = 50.0))
            appointments.insertAppointment(
                Appointment(title = "Visit Done", dateTime = at(0, 5), amount = 100.0, status = AppointmentStatus.COMPLETED)
            )
        }
        launchApp().use {
            it.openFinance()
            // "(1)" is the count of pending items. Only the open task (30.00) counts; the pending
            // appointment does not.
            compose.onNode(card("Pending payments", "30.00") and hasText("(1)")).performClick()
            compose.onNode(inDialog("Quote Open")).assertExists()
            compose.onNode(inDialog("Visit Pending")).assertDoesNotExist()
            // The dialog's own Close button, not any other Close on screen.
            compose.onNode(hasText("Close") and hasAnyAncestor(isDialog())).performClick()

            // Potential 80.00 = task 30 + pending appointment 50; the completed 100 is left out.
            compose.onNode(card("Potential revenue", "80.00")).performClick()
            compose.onNode(inDialog("Quote Open")).assertExists()
            compose.onNode(inDialog("Visit Pending")).assertExists()
            compose.onNode(inDialog("Visit Done")).assertDoesNotExist()
        }
    }

    @Test
    fun currencyPreferenceShowsOnTheCards() {
        seed { appointments.insertAppointment(Appointment(title = "Visit Alpha", dateTime = at(0, 10), amount = 120.0)) }
        launchApp().use {
            it.openFinance()
            card("Revenue", "120.00")
            // The preference changes while Finance is showing, and the card must follow without a
            // relaunch.
            runBlocking { it.preferences().setCurrencySymbol("£") }
            card("Revenue", "120.00", "£")
        }
    }

    @Test
    fun sumsCountTheMonthsItemsByStatus() {
        // The last day of the current month, so "Pending last" sits in the month's final minute
        // and must still count.
        val lastDay = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)
        seed {
            appointments.insertAppointment(
                Appointment(title = "Done first", dateTime = at(0, 1, 0), amount = 100.0, profit = 60.0, status = AppointmentStatus.COMPLETED)
            )
            appointments.insertAppointment(Appointment(title = "Pending last", dateTime = at(0, lastDay, 23, 59), amount = 50.0))
            tasks.insertTask(Task(title = "Open task", dueDate = at(0, 15), amount = 30.0))
            tasks.insertTask(Task(title = "Done task", dueDate = at(0, 16), amount = 20.0, profit = 5.0, isCompleted = true))
            // Next month's 1000 must not reach any sum.
            appointments.insertAppointment(Appointment(title = "Next month", dateTime = at(1, 1, 0), amount = 1000.0))
            // One minute before this month's first instant, so it belongs to the previous month.
            appointments.insertAppointment(Appointment(title = "Last month", dateTime = at(0, 1, 0) - 60_000, amount = 500.0))
            tasks.insertTask(Task(title = "Open later", dueDate = at(1, 3), amount = 7.0))
        }
        launchApp().use {
            it.openFinance()
            // 200 = 100 + 50 + 30 + 20: this month's appointments and tasks of every status.
            card("Revenue", "200.00")
            // 145 = 60 + 50 + 30 + 5, with items seeded without a profit adding their amount.
            card("Profit", "145.00")
            // Every open task with an amount is a pending payment, whatever its month.
            card("Pending payments", "37.00")
            // Potential: this month's pending appointments and open tasks.
            card("Potential revenue", "80.00")
        }
    }
}
