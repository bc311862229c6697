/*
 * Orders appointments by ascending dateTime, so earlier starts sort first and equal times compare
 * as zero.
 */
package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.Appointment

class AppointmentDateComparator : Comparator<Appointment> {
    override fun compare(a: Appointment, b: Appointment): Int =
        a.dateTime.compareTo(b.dateTime)
}
