/*
 * Holds an immutable snapshot of appointment and task lists for the home screen, grouped by timing
 * and status, along with pending counts and a loading flag.
 */
package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.Task

/**
 * The defaults describe a state still loading: every list is empty, both totals are 0 and
 * isLoading is true. The totals are stored separately and are not computed from the list sizes.
 */
data class HomeUiState(
    val todayAppointments: List<Appointment> = emptyList(),
    val upcomingAppointments: List<Appointment> = emptyList(),
    val overdueAppointments: List<Appointment> = emptyList(),
    val pendingAppointments: List<Appointment> = emptyList(),
    val pendingTasks: List<Task> = emptyList(),
    val overdueTasks: List<Task> = emptyList(),
    val upcomingTasks: List<Task> = emptyList(),
    val totalPendingAppointments: Int = 0,
    val totalPendingTasks: Int = 0,
    val isLoading: Boolean = true
)
