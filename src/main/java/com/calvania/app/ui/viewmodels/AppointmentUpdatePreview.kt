/*
 * Pairs an appointment's old and new start and end times.
 */
package com.calvania.app.ui.viewmodels

data class AppointmentUpdatePreview(
    val id: String,
    val title: String,
    val oldStartTime: Long,
    val newStartTime: Long,
    val oldEndTime: Long,
    val newEndTime: Long
)
