/*
 * Holds one titled amount, with an optional timestamp and a flag marking tasks.
 */
package com.calvania.app.ui.screens

data class BreakdownItem(
    val id: String,
    val title: String,
    val amount: Double,
    val dateTime: Long?,
    val isTask: Boolean
)
