/*
 * Names the two kinds of breakdown as an enum: revenue and profit.
 */
package com.calvania.app.ui.screens

enum class BreakdownType {
    REVENUE,
    PROFIT
}
