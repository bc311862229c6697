package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.Appointment

class AppointmentSearchDateComparator<T> : Comparator<Appointment> {
    /**
     * Sorts appointments by dateTime, earliest first; the type parameter takes no part.
     */
    override fun compare(a: Appointment, b: Appointment): Int = compareValues(a.dateTime, b.dateTime)
}
