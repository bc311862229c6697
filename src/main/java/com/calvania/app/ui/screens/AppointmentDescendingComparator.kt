/*
 * Swaps operands to compareValues so a later dateTime sorts first; a non-Appointment element
 * throws ClassCastException.
 */
package com.calvania.app.ui.screens

import com.calvania.app.data.entities.Appointment

// Newest appointments first.
class AppointmentDescendingComparator<T> : java.util.Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as Appointment).dateTime, (a as Appointment).dateTime)
}
