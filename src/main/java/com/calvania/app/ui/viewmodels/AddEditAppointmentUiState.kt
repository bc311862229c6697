/*
 * Holds, as one immutable value, every field of an appointment form together with client lists,
 * calendar data and dialog, loading and result flags; being a data class, it is changed through
 * copy(), which keeps every field not named.
 */
package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.AppointmentPriority
import com.calvania.app.data.entities.AppointmentStatus
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.PaidStatus
import java.util.Calendar

/**
 * Each default is evaluated only when an instance is built without that argument, so dateTime
 * takes the current epoch milliseconds and endDateTime that time plus 30 * 60 * 1000 = 1,800,000
 * ms, or 30 minutes; copy() does not re-run them. Amount, profit and amountPaid are kept as raw
 * strings, while reminderMinutes and the coordinates may be null.
 */
data class AddEditAppointmentUiState(
    val appointmentId: String? = null,
    val title: String = "",
    val selectedClientId: String? = null,
    val hasPreselectedClient: Boolean = false,
    val dateTime: Long = System.currentTimeMillis(),
    val endDateTime: Long = System.currentTimeMillis() + 30 * 60 * 1000L,
    val hasDate: Boolean = false,
    val hasTime: Boolean = false,
    val location: String = "",
    val notes: String = "",
    val color: String = "#2196F3",
    val reminderMinutes: Int? = 30,
    val status: AppointmentStatus = AppointmentStatus.PENDING,
    val priority: AppointmentPriority = AppointmentPriority.MEDIUM,
    val amount: String = "",
    val profit: String = "",
    val amountPaid: String = "",
    val paidStatus: PaidStatus = PaidStatus.UNPAID,
    val isStandalone: Boolean = false,
    val isFlexibleTime: Boolean = false,
    val appointmentLatitude: Double? = null,
    val appointmentLongitude: Double? = null,
    val clientSearchQuery: String = "",
    val clients: List<Client> = emptyList(),
    val filteredClients: List<Client> = emptyList(),
    val calendarMonth: Calendar = Calendar.getInstance(),
    val appointmentsForMonth: Map<Int, List<Appointment>> = emptyMap(),
    val appointmentsForSelectedDay: List<Appointment> = emptyList(),
    val showNoTimeConfirmDialog: Boolean = false,
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val errorMessage: String? = null,
    val saveSuccess: Boolean = false,
    val deleteSuccess: Boolean = false,
    val isDirty: Boolean = false,
    val conflictResolution: ConflictResolution? = null,
    val showConflictDialog: Boolean = false,
    val autoCreateTaskEnabled: Boolean = false,
    val showCreateTaskDialog: Boolean = false,
)
