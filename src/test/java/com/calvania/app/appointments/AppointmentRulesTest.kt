/*
 * Checks the rules of the appointment form and list by calling their ViewModels directly, with no
 * screen involved. Each instance opens Repositories on the app context, writes rows with
 * runBlocking and closes it after the test. The form tests put every appointment two days ahead at
 * fixed hours and use await, which drains the main looper while polling, because saves and
 * conflict checks finish asynchronously. formRequestingSave sets the date, start time and end in a
 * fixed order before pressing save, and the conflict tests then inspect the resolution that the
 * ViewModel built.
 */
package com.calvania.app.appointments

import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.calvania.app.Repositories
import com.calvania.app.data.PreferencesManager
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.AppointmentPriority
import com.calvania.app.data.entities.AppointmentStatus
import com.calvania.app.data.entities.Client
import com.calvania.app.ui.viewmodels.AddEditAppointmentViewModel
import com.calvania.app.ui.viewmodels.AppointmentsViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** Conflict detection and resolutions of the form, search and filters of the list (ViewModels over the app's database). */
@RunWith(RobolectricTestRunner::class)
class AppointmentRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A new Repositories per test instance; close() releases it after each test.
     */
    private val repos = Repositories(context)

    @After
    fun close() = repos.close()

    /**
     * Two days ahead at the given hour and minute with zero seconds and milliseconds, so the
     * expected times compare exactly; for example at(11, 30) is 11:30:00.000 two days from now.
     */
    private fun at(hour: Int, minute: Int = 0): Long = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, 2)
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /**
     * Up to 300 rounds of draining the main looper and sleeping 10 ms, about three seconds, then
     * fails with "condition not reached".
     */
    private fun await(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not reached")
    }

    private fun insert(vararg list: Appointment) = runBlocking { list.forEach { repos.appointments.insertAppointment(it) } }

    /** A new-appointment form set to [start]–[end] on the test day, then Save pressed. */
    private fun formRequestingSave(start: Long, end: Long): AddEditAppointmentViewModel {
        val vm = AddEditAppointmentViewModel(context, repos.appointments, repos.clients, PreferencesManager(context), SavedStateHandle())
        val cal = Calendar.getInstance().apply { timeInMillis = start }
        // The date goes first and the time second; the end comes last so that the values set
        // before do not replace it.
        vm.onDateSelected(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
        vm.onTimeSelected(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE))
        vm.onEndDateTimeChange(end)
        vm.requestSave()
        // Returns once save has either opened the conflict dialog or succeeded; the callers assert
        // which one.
        await { vm.uiState.value.showConflictDialog || vm.uiState.value.saveSuccess }
        return vm
    }

    @Test
    fun anotherDateKeepsAnEndPastMidnightAfterTheStart() {
        val vm = AddEditAppointmentViewModel(context, repos.appointments, repos.clients, PreferencesManager(context), SavedStateHandle())
        vm.onDateSelected(2030, Calendar.MARCH, 12)
        vm.onTimeSelected(23, 30)
        vm.onDateSelected(2030, Calendar.MARCH, 14)
        // The test sets 23:30, so the end the form keeps lies past midnight; after moving the date
        // from the 12th to the 14th it must still sit 30 minutes, 1_800_000 ms, after the start.
        with(vm.uiState.value) { assertEquals(30 * 60_000L, endDateTime - dateTime) }
    }

    @Test
    fun touchingFlexibleAndCancelledAppointmentsAreNoConflict() {
        // The 9–10 visit ends exactly at 10 and the one at 11 begins exactly at 11; the two that
        // do overlap 10–11 are flexible or cancelled, so none may count as a conflict.
        insert(
            Appointment(title = "before", dateTime = at(9), endDateTime = at(10)),
            Appointment(title = "flexible", dateTime = at(10), endDateTime = at(11), isFlexibleTime = true),
            Appointment(title = "cancelled", dateTime = at(10), endDateTime = at(11), status = AppointmentStatus.CANCELLED),
            Appointment(title = "after", dateTime = at(11), durationMinutes = 30)
        )
        val vm = formRequestingSave(at(10), at(11))
        assertTrue(vm.uiState.value.saveSuccess)
        assertFalse(vm.uiState.value.showConflictDialog)
    }

    @Test
    fun overlapPreviewsTheShiftedChainAndKeepingAppliesIt() {
        // A (10:30–11:00) overlaps the new 10–11 slot. Moving A to 11:00 keeps its 30 minutes, so
        // it ends at 11:30. B (11:15, 45 minutes) then overlaps it and moves to 11:30–12:15. C at
        // 15:00 stays untouched.
        insert(
            Appointment(id = "a", title = "A", dateTime = at(10, 30), endDateTime = at(11)),
            Appointment(id = "b", title = "B", dateTime = at(11, 15), durationMinutes = 45),
            Appointment(id = "c", title = "C", dateTime = at(15), endDateTime = at(16))
        )
        val vm = formRequestingSave(at(10), at(11))
        val updates = vm.uiState.value.conflictResolution!!.updates
        assertEquals(listOf("a", "b"), updates.map { it.id })
        assertEquals(listOf(at(11) to at(11, 30), at(11, 30) to at(12, 15)), updates.map { it.newStartTime to it.newEndTime })

        // Applies the previewed updates and saves the new appointment at its own time.
        vm.resolveConflictMoveExisting(updates)
        await { vm.uiState.value.saveSuccess }
        val stored = runBlocking { repos.appointments.getAppointmentsBetweenSync(at(0), at(23)) }.associateBy { it.title }
        assertEquals(at(11), stored.getValue("A").dateTime)
        assertEquals(at(11, 30), stored.getValue("B").dateTime)
        assertEquals(at(15), stored.getValue("C").dateTime)
        // The form was given no title, so the saved new appointment has the empty title and keeps
        // its 10:00 start.
        assertEquals(at(10), stored.getValue("").dateTime)
    }

    @Test
    fun movingLaterPutsTheNewOneAfterTheBlockersWithItsDuration() {
        insert(Appointment(title = "A", dateTime = at(9, 30), endDateTime = at(10, 30)))
        // A ends at 10:30, so moving later should start the new one there and keep its hour:
        // 10:30–11:30.
        val vm = formRequestingSave(at(10), at(11))
        vm.resolveConflictMoveCurrentLater()
        with(vm.uiState.value) {
            assertFalse(showConflictDialog)
            assertEquals(at(10, 30), dateTime)
            assertEquals(at(11, 30), endDateTime)
        }
    }

    @Test
    fun searchMatchesClientNameAndPhonesAndFiltersCombine() {
        val maria = Client(name = "Maria Papadopoulou", phone = "6901234567", phone2 = "2101112223")
        runBlocking { repos.clients.insertClient(maria) }
        insert(
            Appointment(title = "Boiler", clientId = maria.id, dateTime = at(9)),
            Appointment(title = "Garden", location = "Kifisia", dateTime = at(12), priority = AppointmentPriority.HIGH),
            Appointment(title = "Roof", notes = "bring ladder", dateTime = at(14), status = AppointmentStatus.CANCELLED),
            Appointment(title = "Done job", dateTime = at(8), status = AppointmentStatus.COMPLETED)
        )
        val vm = AppointmentsViewModel(repos.appointments, repos.clients)
        fun titles() = vm.uiState.value.filteredAppointments.map { it.title }
        // The list loads asynchronously; wait until all four seeded rows are there.
        await { vm.uiState.value.appointments.size == 4 }

        // Default "pending" shows everything not completed, newest first.
        assertEquals(listOf("Roof", "Garden", "Boiler"), titles())
        // The client list arrives on its own; once it has, the client's name matches.
        await { vm.setSearchQuery("papadop"); titles() == listOf("Boiler") }
        // This matches the client's second phone number, 2101112223.
        vm.setSearchQuery("1112223"); assertEquals(listOf("Boiler"), titles())
        vm.setSearchQuery("kifisia"); assertEquals(listOf("Garden"), titles())
        vm.setSearchQuery("LADDER"); assertEquals(listOf("Roof"), titles())
        vm.setSearchQuery("")

        // After toggling MEDIUM and LOW only Garden, the one row given HIGH priority, remains.
        vm.togglePriority(AppointmentPriority.MEDIUM); vm.togglePriority(AppointmentPriority.LOW)
        assertEquals(listOf("Garden"), titles())
        vm.clearFilters()
        // After toggling PENDING and COMPLETED only the completed row shows, and the state must
        // report that filters are active.
        vm.toggleStatus(AppointmentStatus.PENDING); vm.toggleStatus(AppointmentStatus.COMPLETED)
        assertEquals(listOf("Done job"), titles())
        assertTrue(vm.uiState.value.hasActiveFilters)
    }
}
