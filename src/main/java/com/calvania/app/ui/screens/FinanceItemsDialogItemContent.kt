/*
 * Emits one lazy-list row per finance item, each drawn by FinanceItemCard.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.calvania.app.ui.viewmodels.FinanceItem
import java.text.SimpleDateFormat

/** Lists the finance items, all formatted with the given date format. */
fun LazyListScope.financeItemsDialogItems(
    items: List<FinanceItem>,
    dateFormat: SimpleDateFormat,
    onItemClick: (FinanceItem) -> Unit
) {
    // Rows are keyed by item.id so Compose keeps each card's state across reorders; ids must be
    // unique, since duplicate keys make lazy lists throw.
    items(
                items = items,
                key = { item -> item.id }
            ) { item ->
                FinanceItemCard(
                    item = item,
                    dateFormat = dateFormat,
                    onClick = onItemClick
                )
            }
}
