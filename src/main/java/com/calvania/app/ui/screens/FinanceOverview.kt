package com.calvania.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.calvania.app.R
import com.calvania.app.ui.navigation.Screen
import com.calvania.app.ui.theme.LocalCurrencySymbol
import com.calvania.app.ui.viewmodels.FinanceItem
import com.calvania.app.ui.viewmodels.FinanceViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

// Finance screen (file not named FinanceScreen.kt: `ComposableSingletons$FinanceScreenKt` is a committed holder).

private fun money(amount: Double, currency: String) = String.format(Locale.getDefault(), "%.2f %s", amount, currency)

@Composable
fun FinanceScreen(
    navController: NavHostController,
    viewModel: FinanceViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    val currency = LocalCurrencySymbol.current
    val singletons = `ComposableSingletons$FinanceScreenKt`
    val dateFormat = remember { SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()) }
    val openItem = { item: FinanceItem ->
        navController.navigate(
            if (item.isTask) Screen.TaskDetail.createRoute(item.id) else Screen.AppointmentDetail.createRoute(item.id)
        )
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = viewModel::previousMonth, content = singletons.previousMonthIcon)
                Text(
                    SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(uiState.currentMonth.time)
                        .replaceFirstChar { it.titlecase(Locale.getDefault()) },
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.weight(1f)
                )
                IconButton(onClick = viewModel::nextMonth, content = singletons.nextMonthIcon)
            }
        }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                FinanceSummaryCard(stringResource(R.string.finance_revenue_title), money(uiState.totalRevenue, currency),
                    MaterialTheme.colorScheme.primary, Modifier.weight(1f), onClick = viewModel::showRevenueDialog)
                FinanceSummaryCard(stringResource(R.string.finance_profit_title), money(uiState.totalProfit, currency),
                    MaterialTheme.colorScheme.tertiary, Modifier.weight(1f), onClick = viewModel::showProfitDialog)
            }
        }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                FinanceSummaryCard(stringResource(R.string.finance_pending_title), money(uiState.pendingPaymentsAmount, currency),
                    MaterialTheme.colorScheme.error, Modifier.weight(1f), "(${uiState.pendingPaymentsCount})", viewModel::showPendingDialog)
                FinanceSummaryCard(stringResource(R.string.finance_potential_title), money(uiState.potentialRevenue, currency),
                    MaterialTheme.colorScheme.secondary, Modifier.weight(1f), onClick = viewModel::showPotentialDialog)
            }
        }
        item {
            DailyChart(uiState.currentMonth, uiState.dailyRevenue, uiState.dailyProfit, currency, viewModel::selectDay)
        }
    }

    val cardDialog = when {
        uiState.showRevenueDialog -> Triple(R.string.finance_revenue_title, uiState.revenueItems, viewModel::hideRevenueDialog)
        uiState.showProfitDialog -> Triple(R.string.finance_profit_title, uiState.profitItems, viewModel::hideProfitDialog)
        uiState.showPendingDialog -> Triple(R.string.finance_pending_title, uiState.pendingItems, viewModel::hidePendingDialog)
        uiState.showPotentialDialog -> Triple(R.string.finance_potential_title, uiState.potentialItems, viewModel::hidePotentialDialog)
        else -> null
    }
    cardDialog?.let { (title, items, hide) ->
        FinanceItemsDialog(stringResource(title), items.isEmpty(), hide, singletons.itemsDialogCloseIcon, singletons.itemsDialogCloseButtonText) {
            financeItemsDialogItems(items, dateFormat) { item -> hide(); openItem(item) }
        }
    }
    if (uiState.showDayDialog) {
        val day = (uiState.currentMonth.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, uiState.selectedDay ?: 1) }
        FinanceItemsDialog(
            SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault()).format(day.time),
            uiState.selectedDayItems.isEmpty(), viewModel::hideDayDialog,
            singletons.dayDialogCloseIcon, singletons.dayDialogCloseButtonText
        ) {
            dayItemsDialogItems(uiState.selectedDayItems) { item -> viewModel.hideDayDialog(); openItem(item) }
        }
    }
}

@Composable
private fun FinanceSummaryCard(
    title: String,
    amount: String,
    color: Color,
    modifier: Modifier,
    note: String? = null,
    onClick: () -> Unit
) {
    Card(onClick = onClick, modifier = modifier) {
        Column(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
            Text(title, style = MaterialTheme.typography.labelLarge, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(amount, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = color)
            note?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        }
    }
}

// Revenue and profit bars per day of the month; a day opens its items.
@Composable
private fun DailyChart(
    month: Calendar,
    revenue: Map<Int, Double>,
    profit: Map<Int, Double>,
    currency: String,
    onDayClick: (Int) -> Unit
) {
    val days = month.getActualMaximum(Calendar.DAY_OF_MONTH)
    val max = (revenue.values + profit.values).maxOrNull()?.takeIf { it > 0 } ?: 1.0
    val revenueColor = MaterialTheme.colorScheme.primary
    val profitColor = MaterialTheme.colorScheme.tertiary
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.finance_overview), style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                ChartLegend(revenueColor, stringResource(R.string.finance_revenue))
                ChartLegend(profitColor, stringResource(R.string.finance_profit))
            }
            if (revenue.isEmpty()) {
                Text(stringResource(R.string.no_financial_data), style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(vertical = 24.dp).align(Alignment.CenterHorizontally))
                return@Column
            }
            Row(modifier = Modifier.fillMaxWidth().height(160.dp).padding(top = 12.dp), verticalAlignment = Alignment.Bottom) {
                for (day in 1..days) {
                    val dayRevenue = revenue[day] ?: 0.0
                    val dayProfit = profit[day] ?: 0.0
                    Row(
                        modifier = Modifier.weight(1f).fillMaxHeight()
                            .semantics { contentDescription = "$day: ${money(dayRevenue, currency)}" }
                            .clickable { onDayClick(day) },
                        verticalAlignment = Alignment.Bottom,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        ChartBar(dayRevenue / max, revenueColor)
                        ChartBar(dayProfit.coerceAtLeast(0.0) / max, profitColor)
                    }
                }
            }
            Row(modifier = Modifier.fillMaxWidth()) {
                for (day in 1..days) {
                    Text(if (day == 1 || day % 5 == 0) "$day" else "", style = MaterialTheme.typography.labelSmall,
                        softWrap = false, modifier = Modifier.weight(1f).wrapContentWidth(unbounded = true))
                }
            }
        }
    }
}

@Composable
private fun ChartBar(fraction: Double, color: Color) {
    Box(
        Modifier.width(4.dp).fillMaxHeight(fraction.toFloat().coerceIn(0f, 1f))
            .background(color, RoundedCornerShape(topStart = 2.dp, topEnd = 2.dp))
    )
}

@Composable
private fun ChartLegend(color: Color, label: String) {
    Box(Modifier.padding(start = 8.dp).size(10.dp).background(color, RoundedCornerShape(2.dp)))
    Text(label, style = MaterialTheme.typography.labelSmall, modifier = Modifier.padding(start = 4.dp))
}

@Composable
private fun FinanceItemsDialog(
    title: String,
    isEmpty: Boolean,
    onDismiss: () -> Unit,
    closeIcon: @Composable () -> Unit,
    closeText: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit,
    items: LazyListScope.() -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                IconButton(onClick = onDismiss, content = closeIcon)
            }
        },
        text = {
            if (isEmpty) {
                Text(stringResource(R.string.no_financial_data))
            } else {
                LazyColumn(modifier = Modifier.heightIn(max = 420.dp), verticalArrangement = Arrangement.spacedBy(6.dp), content = items)
            }
        },
        confirmButton = { TextButton(onClick = onDismiss, content = closeText) }
    )
}

/** One appointment or task of a finance list: title, client, date and amount. */
@Composable
fun FinanceItemCard(item: FinanceItem, dateFormat: SimpleDateFormat, onClick: (FinanceItem) -> Unit) {
    val currency = LocalCurrencySymbol.current
    Card(onClick = { onClick(item) }, modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(item.title, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(
                    listOfNotNull(item.clientName, item.dateTime?.let { dateFormat.format(Date(it)) }).joinToString(" · "),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            Spacer(Modifier.width(8.dp))
            Text(money(item.amount, currency), style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
        }
    }
}
