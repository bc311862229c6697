/*
 * Pairs an appointment entity with a separate client name string.
 */
package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.Appointment

data class AppointmentWithClient(
    val appointment: Appointment,
    val clientName: String
)
