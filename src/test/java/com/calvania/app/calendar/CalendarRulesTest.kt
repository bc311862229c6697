/*
 * Tests CalendarViewModel without a database by replacing both DAOs with dynamic proxies. The
 * appointment DAO answers each requested time range with its own replaying flow, which the test
 * emits into. The task DAO returns the single shared tasks flow for every call. Before each test
 * the main dispatcher is set to an unconfined test dispatcher, so coroutines started on Main run
 * eagerly and uiState can be read right after an emit. The last test calls calendarDayEntries
 * directly for each display mode.
 */
package com.calvania.app.calendar

import com.calvania.app.data.dao.AppointmentDao
import com.calvania.app.data.dao.TaskDao
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.Task
import com.calvania.app.data.repository.AppointmentRepository
import com.calvania.app.data.repository.TaskRepository
import com.calvania.app.ui.screens.CalendarDayEntry
import com.calvania.app.ui.screens.calendarDayEntries
import com.calvania.app.ui.viewmodels.CalendarDisplayMode
import com.calvania.app.ui.viewmodels.CalendarViewModel
import com.calvania.app.at
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.lang.reflect.Proxy
import java.util.Calendar

/** Which month's entries reach the calendar, and which entries a display mode shows. */
@OptIn(ExperimentalCoroutinesApi::class)
class CalendarRulesTest {
    /** Each month range the ViewModel asks for, by its start, with a flow this test emits into. */
    private val ranges = linkedMapOf<Pair<Long, Long>, MutableSharedFlow<List<Appointment>>>()
    /**
     * The task DAO proxy returns this flow for every method, so setting value before the ViewModel
     * is built fixes the tasks it receives.
     */
    private val tasks = MutableStateFlow(emptyList<Task>())

    /**
     * Builds an implementation of interface T in which every method call goes to answer with the
     * method name and its arguments, or an empty array when there are none. The returned value is
     * cast to the method's declared type, so a wrong type fails only where the result is used.
     */
    private inline fun <reified T> dao(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    /**
     * Any appointment DAO call is treated as a range query: its first two arguments, read as
     * Longs, form the key. Asking for the same range again reuses the same flow, and replay = 1
     * gives a late collector the last list emitted.
     */
    private fun viewModel() = CalendarViewModel(
        AppointmentRepository(dao<AppointmentDao> { _, args ->
            ranges.getOrPut(args[0] as Long to args[1] as Long) { MutableSharedFlow(replay = 1) }
        }),
        TaskRepository(dao<TaskDao> { _, _ -> tasks })
    )


    @Before
    fun mainDispatcher() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun resetMainDispatcher() = Dispatchers.resetMain()

    @Test
    fun monthRunsFromLocalMidnightOfThe1stToTheLastMillisecond() {
        // The real length of the current month, 28 to 31 days, so the last-minute task falls on
        // the month's actual last day.
        val lastDay = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)
        // Two tasks lie inside the range and two just outside it; the last one is one millisecond
        // before the first one's time.
        tasks.value = listOf(
            Task(title = "first minute", dueDate = at(0, 1, 0)),
            Task(title = "last minute", dueDate = at(0, lastDay, 23, 59)),
            Task(title = "next month", dueDate = at(1, 1, 0)),
            Task(title = "previous month", dueDate = at(0, 1, 0) - 1)
        )
        val vm = viewModel()
        // Building the ViewModel requests exactly one range, which ends one millisecond before
        // at(1, 1, 0).
        assertEquals(at(0, 1, 0) to at(1, 1, 0) - 1, ranges.keys.single())
        ranges.values.single().tryEmit(emptyList())
        val tasksByDay = vm.uiState.value.tasksForMonth.mapValues { (_, list) -> list.map { it.title } }
        // Tasks are grouped by day of month: day 1 and lastDay each hold one title, and neither
        // task outside the range appears.
        assertEquals(mapOf(1 to listOf("first minute"), lastDay to listOf("last minute")), tasksByDay)
    }

    @Test
    fun onlyTheShownMonthReachesTheState() {
        val vm = viewModel()
        vm.nextMonth()
        // nextMonth makes the ViewModel request a second range; linkedMapOf keeps request order,
        // so the first flow is this month's and the second is next month's.
        val (thisMonth, nextMonth) = ranges.values.toList()
        nextMonth.tryEmit(listOf(Appointment(title = "next", dateTime = at(1, 12, 9))))
        // The month left behind answers late (a database change re-runs every query).
        thisMonth.tryEmit(listOf(Appointment(title = "this", dateTime = at(0, 10, 9))))
        // Only day 12 from the shown month remains, because the late list for the month left
        // behind neither replaces nor merges into the state.
        assertEquals(setOf(12), vm.uiState.value.appointmentsForMonth.keys)
    }

    @Test
    fun displayModeChoosesTheEntries() {
        val appointment = Appointment(title = "Visit", dateTime = 0, color = "#E91E63")
        val task = Task(title = "Quote", dueDate = 0)
        val visit = CalendarDayEntry("Visit", "#E91E63", isTask = false)
        val quote = CalendarDayEntry("Quote", "#FF9800", isTask = true)
        // With ALL the appointment comes before the task. The appointment keeps its own colour,
        // while the task entry gets #FF9800 and isTask = true.
        assertEquals(listOf(visit, quote), calendarDayEntries(listOf(appointment), listOf(task), CalendarDisplayMode.ALL))
        assertEquals(listOf(visit), calendarDayEntries(listOf(appointment), listOf(task), CalendarDisplayMode.APPOINTMENTS))
        assertEquals(listOf(quote), calendarDayEntries(listOf(appointment), listOf(task), CalendarDisplayMode.TASKS))
    }
}
