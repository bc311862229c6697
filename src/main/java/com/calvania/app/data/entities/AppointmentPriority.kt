/*
 * Three priority levels an appointment can carry, stored by name.
 */
package com.calvania.app.data.entities

enum class AppointmentPriority {
    LOW,
    MEDIUM,
    HIGH
}
