/*
 * Builds the home dashboard. On creation the ViewModel collects appointments and tasks together,
 * and on each emission from either source it replaces the whole state with buildHomeState's result
 * for the current time. buildHomeState works out the bounds of the local day, sorts appointments
 * by time and pending tasks by due date, then splits them into today, upcoming and overdue lists
 * plus totals. Only pending appointments and incomplete tasks count as overdue or upcoming.
 */
package com.calvania.app.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.AppointmentStatus
import com.calvania.app.data.entities.Task
import com.calvania.app.data.repository.AppointmentRepository
import com.calvania.app.data.repository.TaskRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val appointmentRepository: AppointmentRepository,
    private val taskRepository: TaskRepository
) : ViewModel() {

    /**
     * The state starts as the default HomeUiState and is then replaced whole on every emission,
     * never patched.
     */
    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    init {
        loadDashboard()
    }

    private fun loadDashboard() {
        viewModelScope.launch {
            // "Now" is read on every emission, so the split follows the clock as the data changes.
            combine(
                appointmentRepository.getAllAppointments(),
                taskRepository.getAllTasks()
            ) { appointments, tasks ->
                buildHomeState(appointments, tasks, System.currentTimeMillis())
            }.collect { _uiState.value = it }
        }
    }
}

/**
 * Caps only the upcoming appointments. Every other list is uncapped.
 */
private const val UPCOMING_LIMIT = 10

/**
 * Today is [00:00, 24:00) of now's local day. Overdue = PENDING and before now (as in the calendar);
 * upcoming = PENDING after today.
 */
internal fun buildHomeState(appointments: List<Appointment>, tasks: List<Task>, now: Long): HomeUiState {
    // Calendar.getInstance uses the default time zone, so the bounds are local midnights. For
    // example, a now of 14:30 gives a dayStart of 00:00 on the same day.
    val dayStart = Calendar.getInstance().apply {
        timeInMillis = now
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    // dayStart is cloned so it stays at midnight. Adding one calendar day instead of 24 hours
    // keeps dayEnd at the next local midnight even on a 23- or 25-hour daylight-saving day.
    val dayEnd = (dayStart.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 1) }.timeInMillis

    // Filters keep order, so every appointment list below is earliest first.
    val sorted = appointments.sortedBy { it.dateTime }
    // This pending subset feeds the upcoming and overdue lists and the total count.
    val pendingAppointments = sorted.filter { it.status == AppointmentStatus.PENDING }
    // Tasks without a due date come last.
    val pendingTasks = tasks.filter { !it.isCompleted }.sortedWith(compareBy(nullsLast()) { it.dueDate })

    // Overdue uses now, while upcoming starts at dayEnd. So a pending appointment earlier today
    // appears in both today and overdue, and one later today appears only in today. Tasks split at
    // now instead. A pending task with no due date is counted in pendingTasks but is neither
    // overdue nor upcoming.
    return HomeUiState(
        todayAppointments = sorted.filter {
            // The window is half-open, and every status except CANCELLED counts, so completed
            // appointments still show in today. An appointment exactly at dayEnd belongs to
            // upcoming, not today.
            it.dateTime >= dayStart.timeInMillis && it.dateTime < dayEnd && it.status != AppointmentStatus.CANCELLED
        },
        upcomingAppointments = pendingAppointments.filter { it.dateTime >= dayEnd }.take(UPCOMING_LIMIT),
        overdueAppointments = pendingAppointments.filter { it.dateTime < now },
        pendingAppointments = pendingAppointments,
        pendingTasks = pendingTasks,
        overdueTasks = pendingTasks.filter { it.dueDate != null && it.dueDate < now },
        upcomingTasks = pendingTasks.filter { it.dueDate != null && it.dueDate >= now },
        totalPendingAppointments = pendingAppointments.size,
        totalPendingTasks = pendingTasks.size,
        isLoading = false
    )
}
