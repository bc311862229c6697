/*
 * Keeps the state of a month calendar screen: the shown month's appointments and dated tasks
 * grouped by day of month, the selected day's items, and appointment counts. The month-changing
 * methods first write a new currentMonth and selectedDate into the state flow and then call
 * loadAppointmentsForMonth, which reads the month back from that state, so the update must come
 * first. The loader combines a ranged appointment query with the full task list and rewrites the
 * state each time either source emits. Selecting a day only looks up the maps already grouped,
 * without a new query.
 */
package com.calvania.app.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.AppointmentStatus
import com.calvania.app.data.repository.AppointmentRepository
import com.calvania.app.data.repository.TaskRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CalendarViewModel @Inject constructor(
    private val appointmentRepository: AppointmentRepository,
    private val taskRepository: TaskRepository
) : ViewModel() {

    /**
     * Every change goes through update on this flow, and each write is a copy, so the screen
     * observes one consistent state.
     */
    private val _uiState = MutableStateFlow(CalendarUiState())
    val uiState: StateFlow<CalendarUiState> = _uiState.asStateFlow()
    /**
     * Holds the collector for the month on screen; it is replaced each time a month is loaded.
     */
    private var monthJob: Job? = null

    init {
        // Starts collecting for whatever month the initial state holds.
        loadAppointmentsForMonth()
    }

    fun previousMonth() {
        // The Calendar is cloned before add because Calendar is mutable; changing the old instance
        // in place would also alter the previous state, and StateFlow skips values equal to the
        // current one.
        _uiState.update { currentState ->
            val newMonth = (currentState.currentMonth.clone() as Calendar).apply { add(Calendar.MONTH, -1) }
            currentState.copy(
                currentMonth = newMonth,
                selectedDate = (newMonth.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
            )
        }
        // Runs after the update so the loader reads the new month.
        loadAppointmentsForMonth()
    }

    fun nextMonth() {
        _uiState.update { currentState ->
            val newMonth = (currentState.currentMonth.clone() as Calendar).apply { add(Calendar.MONTH, 1) }
            currentState.copy(
                currentMonth = newMonth,
                selectedDate = (newMonth.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
            )
        }
        loadAppointmentsForMonth()
    }

    fun goToToday() {
        // selectedDate keeps today's time of day; the loader sets its own range bounds from
        // currentMonth, so that time does not narrow the query.
        val today = Calendar.getInstance()
        _uiState.update {
            it.copy(
                currentMonth = today.clone() as Calendar,
                selectedDate = today.clone() as Calendar
            )
        }
        loadAppointmentsForMonth()
    }

    /**
     * The day is taken as a day of currentMonth, and the lists come from the maps filled by the
     * last emission.
     */
    fun selectDate(day: Int) {
        _uiState.update { currentState ->
            val newSelectedDate = (currentState.currentMonth.clone() as Calendar).apply {
                set(Calendar.DAY_OF_MONTH, day)
            }

            // The maps only have keys for days with entries, so an empty day gives empty lists.
            val appointmentsForSelectedDay = currentState.appointmentsForMonth[day] ?: emptyList()
            val tasksForSelectedDay = currentState.tasksForMonth[day] ?: emptyList()

            currentState.copy(
                selectedDate = newSelectedDate,
                selectedDayAppointments = appointmentsForSelectedDay,
                selectedDayTasks = tasksForSelectedDay
            )
        }
    }

    fun showDayView() {
        _uiState.update { it.copy(showDayView = true) }
    }

    fun hideDayView() {
        _uiState.update { it.copy(showDayView = false) }
    }

    private fun calculateStats(allAppointments: List<Appointment>): CalendarUiState {
        val now = System.currentTimeMillis()
        val state = _uiState.value

        return state.copy(
            totalAppointments = allAppointments.size,
            completedCount = allAppointments.count { it.status == AppointmentStatus.COMPLETED },
            pendingCount = allAppointments.count {
                it.status == AppointmentStatus.PENDING && it.dateTime >= now
            },
            overdueCount = allAppointments.count {
                it.status == AppointmentStatus.PENDING && it.dateTime < now
            }
        )
    }

    fun loadAppointmentsForMonth() {
        // Only the shown month's collector may write the state: the previous one is cancelled.
        monthJob?.cancel()
        // Launched in viewModelScope, so the collection also stops when the ViewModel is cleared.
        monthJob = viewModelScope.launch {
            // The flag goes back to false on the first emission or in the catch below.
            _uiState.update { it.copy(isLoading = true) }

            try {
                // The month is read once when the coroutine starts; a later month change starts a
                // new job instead.
                val monthToLoad = _uiState.value.currentMonth

                // For example, a currentMonth of 14 March at 15:30 gives 1 March at 00:00:00.000.
                val startOfMonth = (monthToLoad.clone() as Calendar).apply {
                    set(Calendar.DAY_OF_MONTH, 1)
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }
                // getActualMaximum gives the real length of the month, so February in a leap year
                // ends on the 29th at 23:59:59.999.
                val endOfMonth = (monthToLoad.clone() as Calendar).apply {
                    set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
                    set(Calendar.HOUR_OF_DAY, 23)
                    set(Calendar.MINUTE, 59)
                    set(Calendar.SECOND, 59)
                    set(Calendar.MILLISECOND, 999)
                }

                // Combine flows from appointments and tasks
                combine(
                    appointmentRepository.getAppointmentsBetween(startOfMonth.timeInMillis, endOfMonth.timeInMillis),
                    taskRepository.allTasks
                ) { appointments, allTasks ->

                    val appointmentsByDay = appointments.groupBy {
                        // Each timestamp is turned into a day of month in the default time zone
                        // with a new Calendar.
                        Calendar.getInstance().apply { timeInMillis = it.dateTime }.get(Calendar.DAY_OF_MONTH)
                    }

                    // Filter tasks for the current month and group them by day
                    val tasksForMonth = allTasks.filter { task ->
                        task.dueDate != null && task.dueDate >= startOfMonth.timeInMillis && task.dueDate <= endOfMonth.timeInMillis
                    }.groupBy { task ->
                        Calendar.getInstance().apply { timeInMillis = task.dueDate!! }.get(Calendar.DAY_OF_MONTH)
                    }

                    // Calculate stats for the month based on appointments
                    val now = System.currentTimeMillis()
                    // Pending and overdue split PENDING appointments by the time of this emission,
                    // so the counts only move when a source emits again. For example, two
                    // COMPLETED, two future PENDING and one past PENDING give total 5, completed
                    // 2, pending 2, overdue 1. Other statuses only count toward the total.
                    val total = appointments.size
                    val pending = appointments.count { it.status == AppointmentStatus.PENDING && it.dateTime >= now }
                    val completed = appointments.count { it.status == AppointmentStatus.COMPLETED }
                    val overdue = appointments.count { it.status == AppointmentStatus.PENDING && it.dateTime < now }

                    // The selected day is read on every emission, so later emissions follow the
                    // latest selectDate.
                    val selectedDay = _uiState.value.selectedDate.get(Calendar.DAY_OF_MONTH)

                    // Return all calculated data
                    MonthData(
                        appointmentsForMonth = appointmentsByDay,
                        tasksForMonth = tasksForMonth,
                        selectedDay = selectedDay,
                        total = total,
                        pending = pending,
                        completed = completed,
                        overdue = overdue
                    )
                }.collect { data ->
                    // Update the UI state with all the new data
                    _uiState.update {
                        // The day lists are looked up again from the new maps, so an empty day
                        // gives empty lists.
                        it.copy(
                            appointmentsForMonth = data.appointmentsForMonth,
                            tasksForMonth = data.tasksForMonth,
                            selectedDayAppointments = data.appointmentsForMonth[data.selectedDay] ?: emptyList(),
                            selectedDayTasks = data.tasksForMonth[data.selectedDay] ?: emptyList(),
                            isLoading = false,
                            totalAppointments = data.total,
                            pendingCount = data.pending,
                            completedCount = data.completed,
                            overdueCount = data.overdue
                        )
                    }
                }

            } catch (e: Exception) {
                // The previous maps and counts are kept; only the loading flag is cleared.
                _uiState.update { it.copy(isLoading = false) }
            }
        }
    }
}
