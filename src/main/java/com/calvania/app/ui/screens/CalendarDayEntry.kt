/*
 * Holds one item shown on a calendar day: a title, a color string and whether it is a task.
 */
package com.calvania.app.ui.screens

data class CalendarDayEntry(
    val title: String,
    val colorHex: String,
    val isTask: Boolean
)
