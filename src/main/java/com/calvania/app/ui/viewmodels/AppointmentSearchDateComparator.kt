package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.Appointment

class AppointmentSearchDateComparator : Comparator<Appointment> {
    /**
     * Sorts appointments by dateTime, earliest first.
     */
    override fun compare(a: Appointment, b: Appointment): Int = compareValues(a.dateTime, b.dateTime)
}
