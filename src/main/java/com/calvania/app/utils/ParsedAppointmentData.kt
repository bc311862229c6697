package com.calvania.app.utils

import java.util.Calendar

/** What [NaturalLanguageParser] read from one typed request; null = not said. */
data class ParsedAppointmentData(
    val intentType: IntentType = IntentType.APPOINTMENT,
    val clientQuery: String? = null,
    val clientPhone: String? = null,
    val date: Calendar? = null,
    val hour: Int? = null,
    val minute: Int? = null,
    val endHour: Int? = null,
    val endMinute: Int? = null,
    val durationMinutes: Int? = null,
    val reminderMinutes: Int? = null,
    val title: String? = null,
    val notes: String? = null,
    val amount: Double? = null,
    val profit: Double? = null
)
