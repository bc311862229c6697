/*
 * Swaps operands to compareValues so a later dateTime sorts first; a non-Interaction element
 * throws ClassCastException.
 */
package com.calvania.app.ui.screens

import com.calvania.app.data.entities.Interaction

// Newest interactions first.
class InteractionDescendingComparator<T> : java.util.Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as Interaction).dateTime, (a as Interaction).dateTime)
}
