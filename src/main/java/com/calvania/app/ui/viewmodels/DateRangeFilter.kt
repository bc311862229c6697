/*
 * Date range choices: all, today, last 7 or 30 days, or custom.
 */
package com.calvania.app.ui.viewmodels

enum class DateRangeFilter { ALL, TODAY, LAST_7_DAYS, LAST_30_DAYS, CUSTOM }
