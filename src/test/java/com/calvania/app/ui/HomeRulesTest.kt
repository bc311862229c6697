/*
 * Unit-tests buildHomeState, which takes appointments, tasks and a clock and sorts them into the
 * lists and counts Home shows. The inputs are passed out of order, so each asserted order comes
 * from buildHomeState.
 */
package com.calvania.app.ui

import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.AppointmentStatus
import com.calvania.app.data.entities.Task
import com.calvania.app.ui.viewmodels.buildHomeState
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

/** What Home counts as today, overdue and upcoming. */
class HomeRulesTest {
    /**
     * Noon local time, so now ± 2 hours stays on the same calendar day while ± 24 hours falls on
     * the day before or after.
     */
    private val now = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 10, 12, 0, 0) }.timeInMillis
    private val hour = 3_600_000L

    @Test
    fun appointmentsSplitIntoTodayOverdueAndUpcoming() {
        val earlierToday = Appointment(title = "earlier today", dateTime = now - 2 * hour)
        val laterToday = Appointment(title = "later today", dateTime = now + 2 * hour)
        val cancelledToday = Appointment(title = "cancelled", dateTime = now + hour, status = AppointmentStatus.CANCELLED)
        val doneYesterday = Appointment(title = "done", dateTime = now - 24 * hour, status = AppointmentStatus.COMPLETED)
        val tomorrow = Appointment(title = "tomorrow", dateTime = now + 24 * hour)
        val state = buildHomeState(listOf(tomorrow, doneYesterday, cancelledToday, laterToday, earlierToday), emptyList(), now)

        // Cancelled and completed appointments are left out of every list and out of the pending
        // count of 3. Today's past appointment is both in today and overdue, and upcoming starts
        // only after today.
        assertEquals(listOf("earlier today", "later today"), state.todayAppointments.map { it.title })
        assertEquals(listOf("earlier today"), state.overdueAppointments.map { it.title })
        assertEquals(listOf("tomorrow"), state.upcomingAppointments.map { it.title })
        assertEquals(3, state.totalPendingAppointments)
    }

    @Test
    fun tasksSplitIntoPendingOverdueAndUpcoming() {
        val overdue = Task(title = "overdue", dueDate = now - hour)
        val soon = Task(title = "soon", dueDate = now + hour)
        val undated = Task(title = "undated")
        val done = Task(title = "done", dueDate = now - hour, isCompleted = true)
        val state = buildHomeState(emptyList(), listOf(undated, done, soon, overdue), now)

        // Pending tasks run from earliest due to latest with the undated one last. Soon, though
        // due today, counts as upcoming, not overdue.
        assertEquals(listOf("overdue", "soon", "undated"), state.pendingTasks.map { it.title })
        assertEquals(listOf("overdue"), state.overdueTasks.map { it.title })
        assertEquals(listOf("soon"), state.upcomingTasks.map { it.title })
        assertEquals(3, state.totalPendingTasks)
    }
}
