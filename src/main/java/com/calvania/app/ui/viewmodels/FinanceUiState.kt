/*
 * Holds one immutable snapshot of finance figures: money totals, a pending count, per-day revenue
 * and profit maps keyed by Int, the Calendar month shown, and show flags with matching FinanceItem
 * lists for each dialog.
 */
package com.calvania.app.ui.viewmodels

import java.util.Calendar

/**
 * Defaults give a loading state with zero totals, empty maps and lists, and every dialog hidden.
 * currentMonth defaults to a fresh Calendar, but Calendar is mutable and copy() reuses the same
 * instance, so replace it rather than mutating it.
 */
data class FinanceUiState(
    val totalRevenue: Double = 0.0,
    val totalProfit: Double = 0.0,
    val pendingPaymentsCount: Int = 0,
    val pendingPaymentsAmount: Double = 0.0,
    val potentialRevenue: Double = 0.0,
    val currentMonth: Calendar = Calendar.getInstance(),
    val dailyRevenue: Map<Int, Double> = emptyMap(),
    val dailyProfit: Map<Int, Double> = emptyMap(),
    val selectedDay: Int? = null,
    val showDayDialog: Boolean = false,
    val selectedDayItems: List<FinanceItem> = emptyList(),
    val showRevenueDialog: Boolean = false,
    val showProfitDialog: Boolean = false,
    val showPendingDialog: Boolean = false,
    val showPotentialDialog: Boolean = false,
    val revenueItems: List<FinanceItem> = emptyList(),
    val profitItems: List<FinanceItem> = emptyList(),
    val pendingItems: List<FinanceItem> = emptyList(),
    val potentialItems: List<FinanceItem> = emptyList(),
    val isLoading: Boolean = true
)
