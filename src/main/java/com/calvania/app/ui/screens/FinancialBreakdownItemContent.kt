/*
 * Renders the breakdown item at a given index as a BreakdownRow and routes its click by item kind.
 * The cast requires every list entry to be a BreakdownItem.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.text.SimpleDateFormat

internal class FinancialBreakdownItemContent(
	private val items: List<*>,
	private val currency: String,
	private val dateFormat: SimpleDateFormat,
	private val isRevenue: Boolean,
	private val onTaskClick: (String) -> Unit,
	private val onAppointmentClick: (String) -> Unit
) {
	@Composable
	operator fun invoke(
		scope: LazyItemScope,
		index: Int
	) {
		val item = items[index] as BreakdownItem
		// Tasks and appointments open through different callbacks.
		val onClick = remember(item, onTaskClick, onAppointmentClick) {
			{ (if (item.isTask) onTaskClick else onAppointmentClick)(item.id) }
		}
		BreakdownRow(
			item = item,
			currency = currency,
			dateFormat = dateFormat,
			isRevenue = isRevenue,
			onClick = onClick
		)
	}
}
