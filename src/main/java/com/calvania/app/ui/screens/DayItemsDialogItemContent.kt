package com.calvania.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.calvania.app.ui.viewmodels.FinanceItem
import java.text.SimpleDateFormat
import java.util.Locale

/** Lists the items of one day, each one shown with its time of day. */
fun LazyListScope.dayItemsDialogItems(
    filteredItems: List<FinanceItem>,
    onItemClick: (FinanceItem) -> Unit
) {
    // Keys come from item.id, so ids must be unique within the list, or Compose throws. Times show
    // as 24-hour HH:mm, e.g. 14:05.
    items(
                items = filteredItems,
                key = { item -> item.id }
            ) { item ->
                FinanceItemCard(
                    item = item,
                    dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault()),
                    onClick = onItemClick
                )
            }
}
