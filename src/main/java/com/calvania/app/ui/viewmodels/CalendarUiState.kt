/*
 * Immutable snapshot of a calendar screen: month and selected date, per-month appointments and
 * tasks grouped by an Int key, the selected day's items, summary counts and loading/day-view
 * flags.
 */
package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.Task
import java.util.Calendar

/**
 * A fresh instance starts loading, with both Calendar fields set to the current moment; copy()
 * keeps the same mutable Calendar objects, so editing one in place also changes earlier states.
 */
data class CalendarUiState(
    val currentMonth: Calendar = Calendar.getInstance(),
    val selectedDate: Calendar = Calendar.getInstance(),
    val appointmentsForMonth: Map<Int, List<Appointment>> = emptyMap(),
    val tasksForMonth: Map<Int, List<Task>> = emptyMap(),
    val selectedDayAppointments: List<Appointment> = emptyList(),
    val selectedDayTasks: List<Task> = emptyList(),
    val isLoading: Boolean = true,
    val totalAppointments: Int = 0,
    val pendingCount: Int = 0,
    val completedCount: Int = 0,
    val overdueCount: Int = 0,
    val showDayView: Boolean = false
)
