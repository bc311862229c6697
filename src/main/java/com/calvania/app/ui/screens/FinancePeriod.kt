/*
 * Enumerates the finance period choices, ALL through CUSTOM, in declaration order.
 */
package com.calvania.app.ui.screens

internal enum class FinancePeriod {
    ALL, LAST_7, LAST_30, THIS_MONTH, THIS_YEAR, CUSTOM
}
