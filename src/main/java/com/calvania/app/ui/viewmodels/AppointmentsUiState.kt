/*
 * Holds the appointment list state: the full and filtered lists, search text, status and priority
 * filter sets, filter dialog flag, loading flag and error message. Two derived properties compare
 * the filters against their defaults and summarize them.
 */
package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.AppointmentPriority
import com.calvania.app.data.entities.AppointmentStatus

data class AppointmentsUiState(
    val appointments: List<Appointment> = emptyList(),
    val filteredAppointments: List<Appointment> = emptyList(),
    val searchQuery: String = "",
    val selectedStatuses: Set<AppointmentStatus> = setOf(AppointmentStatus.PENDING),
    val selectedPriorities: Set<AppointmentPriority> = AppointmentPriority.entries.toSet(),
    val showFilterDialog: Boolean = false,
    val isLoading: Boolean = true,
    val errorMessage: String? = null
) {
    /**
     * True whenever the filters differ from the defaults of blank search, PENDING only and every
     * priority; adding a second status makes the size 2, so it returns true.
     */
    val hasActiveFilters: Boolean
        get() = searchQuery.isNotBlank() ||
                selectedStatuses.size != 1 ||
                !selectedStatuses.contains(AppointmentStatus.PENDING) ||
                selectedPriorities.size != AppointmentPriority.entries.size

    /**
     * Two statuses and one priority give "2 statuses, <priority name>". With nothing added (no
     * status, which shows every appointment, and every priority) it falls back to "All".
     */
    val filterSummary: String
        get() = buildList {
            // One status shows its enum name; an empty set adds nothing.
            if (selectedStatuses.size == 1) add(selectedStatuses.first().name)
            else if (selectedStatuses.size > 1) add("${selectedStatuses.size} statuses")
            // An empty priority set adds "0 priorities".
            if (selectedPriorities.size == 1) add(selectedPriorities.first().name)
            else if (selectedPriorities.size < AppointmentPriority.entries.size) add("${selectedPriorities.size} priorities")
        }.joinToString(", ").ifBlank { "All" }
}
