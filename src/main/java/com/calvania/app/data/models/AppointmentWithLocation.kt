/*
 * Pairs an appointment with its client name and optional place, deriving display text and an end
 * time.
 */
package com.calvania.app.data.models

import com.calvania.app.data.entities.Appointment

data class AppointmentWithLocation(
    val appointment: Appointment,
    val clientName: String,
    val latitude: Double?,
    val longitude: Double?,
    val address: String? = null
) {
    fun hasValidLocation(): Boolean = latitude != null && longitude != null
    
    val displayLocation: String
        get() = when {
            !address.isNullOrBlank() -> address
            // Rounds to four decimals, for example 12.345678 gives 12.3457.
            hasValidLocation() -> "%.4f, %.4f".format(latitude, longitude)
            else -> "No location"
        }
    
    /**
     * An explicit endDateTime wins; otherwise 30 minutes adds 1,800,000 ms to the start.
     */
    val endTime: Long
        get() = appointment.endDateTime ?: (appointment.dateTime + (appointment.durationMinutes * 60 * 1000))
    
    fun hasFixedTime(): Boolean = !appointment.isFlexibleTime
}
