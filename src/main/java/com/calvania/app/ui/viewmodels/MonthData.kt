package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.Task

// ─── Helper data class for combining month data ──────────────────────────

internal data class MonthData(
    val appointmentsForMonth: Map<Int, List<Appointment>>,
    val tasksForMonth: Map<Int, List<Task>>,
    val selectedDay: Int,
    val total: Int,
    val pending: Int,
    val completed: Int,
    val overdue: Int
)
