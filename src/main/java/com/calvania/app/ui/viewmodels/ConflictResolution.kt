/*
 * Pairs a message text with a list of appointment update previews.
 */
package com.calvania.app.ui.viewmodels

data class ConflictResolution(val message: String, val updates: List<AppointmentUpdatePreview>)
