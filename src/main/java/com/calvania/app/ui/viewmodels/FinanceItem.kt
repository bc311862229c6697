/*
 * One finance row: amount, client name, optional timestamp and a task flag.
 */
package com.calvania.app.ui.viewmodels

data class FinanceItem(
    val id: String,
    val title: String,
    val clientName: String,
    val amount: Double,
    val dateTime: Long?,
    val isTask: Boolean
)
