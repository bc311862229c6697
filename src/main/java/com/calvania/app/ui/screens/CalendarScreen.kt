/*
 * Draws the calendar tab, which has a month grid with summary counts and up to three chips per
 * day. Tapping a day opens a dialog listing that day's entries, and the dialog can switch to a day
 * timeline. Data comes from CalendarViewModel's uiState. The mode argument filters appointments or
 * tasks out of every view. Month navigation, date selection and the day view toggle go through the
 * view model. The day dialog flag and the timeline selection stay local. Timeline positions all
 * share TIMELINE_START_MIN and a scale of 2 dp per minute.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.calvania.app.R
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.Task
import com.calvania.app.ui.navigation.Screen
import com.calvania.app.ui.viewmodels.CalendarDisplayMode
import com.calvania.app.ui.viewmodels.CalendarUiState
import com.calvania.app.ui.viewmodels.CalendarViewModel
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Tasks have no colour of their own here, so this hex string goes through parseColor like an
 * appointment colour.
 */
private const val TASK_COLOR = "#FF9800"
// The day view timeline: 07:00 to 24:00, 2 dp per minute (as DayViewTapHandler reads taps).
internal const val TIMELINE_START_MIN = 420
/**
 * This is 1440. With a start of 420 the timeline covers 1020 minutes, which is 2040 dp.
 */
private const val TIMELINE_END_MIN = 24 * 60

/** Minutes since local midnight of the appointment's start. */
internal fun getAppointmentStartMinutes(app: Appointment): Int {
    // Calendar.getInstance uses the default time zone, so a 14:30 local start yields 14 * 60 + 30
    // = 870.
    val cal = Calendar.getInstance().apply { timeInMillis = app.dateTime }
    return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)
}

/**
 * With endDateTime set, the span is whole minutes truncated by integer division, for example
 * 5,400,000 ms gives 90. Otherwise durationMinutes is used. The day view raises anything under 15
 * to 15 when drawing.
 */
internal fun getAppointmentDurationMinutes(app: Appointment): Int =
    app.endDateTime?.let { ((it - app.dateTime) / 60000).toInt() } ?: app.durationMinutes

/** What a day cell shows for the chosen display mode: appointments in their colour, tasks in the task colour. */
internal fun calendarDayEntries(
    appointments: List<Appointment>,
    tasks: List<Task>,
    mode: CalendarDisplayMode
): List<CalendarDayEntry> {
    // TASKS mode drops appointments, and APPOINTMENTS mode drops tasks. Any other mode keeps both,
    // with appointments by start time ahead of tasks by due date. sortedBy puts tasks with a null
    // dueDate first. For example, 2 appointments and 3 tasks give 5 entries in that order.
    val appointmentEntries = if (mode == CalendarDisplayMode.TASKS) emptyList()
    else appointments.sortedBy { it.dateTime }.map { CalendarDayEntry(it.title, it.color, isTask = false) }
    val taskEntries = if (mode == CalendarDisplayMode.APPOINTMENTS) emptyList()
    else tasks.sortedBy { it.dueDate }.map { CalendarDayEntry(it.title, TASK_COLOR, isTask = true) }
    return appointmentEntries + taskEntries
}

/**
 * parseColor throws on malformed hex. runCatching turns that into null, and callers fall back to a
 * theme or fixed colour.
 */
private fun parseColor(hex: String): Color? = runCatching { Color(android.graphics.Color.parseColor(hex)) }.getOrNull()

/**
 * Works on a clone so the caller's Calendar is untouched, and yields midnight in that Calendar's
 * own time zone.
 */
private fun startOfDay(date: Calendar): Long = (date.clone() as Calendar).apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.timeInMillis

@Composable
fun CalendarScreen(
    navController: NavHostController,
    mode: CalendarDisplayMode,
    viewModel: CalendarViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    var showDayDialog by remember { mutableStateOf(false) }
    val singletons = ComposableSingletons_CalendarScreenKt
    // The dialog cards and the day view share these navigation lambdas.
    val openAppointment = { a: Appointment -> navController.navigate(Screen.AppointmentDetail.createRoute(a.id)) }
    val openTask = { t: Task -> navController.navigate(Screen.TaskDetail.createRoute(t.id)) }

    // Zero insets mean the Scaffold's content padding carries no system-bar space.
    Scaffold(
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
        floatingActionButton = {
            FloatingActionButton(
                onClick = { navController.navigate(Screen.AddEditAppointment.createRoute()) },
                content = singletons.addAppointmentIcon
            )
        }
    ) { padding ->
        if (uiState.showDayView) {
            // While showDayView is true the timeline replaces the month grid entirely. onBack
            // leaves it through the view model.
            CalendarDayView(
                state = uiState,
                mode = mode,
                modifier = Modifier.padding(padding),
                onBack = viewModel::hideDayView,
                onOpenAppointment = openAppointment,
                onOpenTask = openTask,
                onNewAppointment = { start, end ->
                    navController.navigate(Screen.AddEditAppointment.createRoute(dateTime = start, endDateTime = end))
                }
            )
        } else {
            Column(
                modifier = Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState())
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                MonthHeader(uiState.currentMonth, viewModel::previousMonth, viewModel::nextMonth, viewModel::goToToday)
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    CalendarStat(uiState.totalAppointments, stringResource(R.string.calendar_total), MaterialTheme.colorScheme.primary, Modifier.weight(1f))
                    CalendarStat(uiState.pendingCount, stringResource(R.string.calendar_pending), MaterialTheme.colorScheme.secondary, Modifier.weight(1f))
                    CalendarStat(uiState.completedCount, stringResource(R.string.calendar_completed), MaterialTheme.colorScheme.tertiary, Modifier.weight(1f))
                    CalendarStat(uiState.overdueCount, stringResource(R.string.calendar_overdue), MaterialTheme.colorScheme.error, Modifier.weight(1f))
                }
                // The tapped day number goes to the view model. The dialog then reads selectedDate
                // and the selected-day lists from uiState.
                MonthGrid(uiState, mode) { day ->
                    viewModel.selectDate(day)
                    showDayDialog = true
                }
                // The trailing spacer lets the last week row scroll clear of the floating button.
                Spacer(Modifier.height(72.dp))
            }
        }
    }

    if (showDayDialog) {
        val close = { showDayDialog = false }
        // Midnight of the selected date is the base for the 09:00 shortcut below, which adds 9 *
        // 3,600,000 ms.
        val dayStart = startOfDay(uiState.selectedDate)
        // This applies the same mode filter as calendarDayEntries. All-day appointments stay in
        // this list, unlike in the day view, and tasks keep the view model's order.
        val appointments = if (mode == CalendarDisplayMode.TASKS) emptyList() else uiState.selectedDayAppointments.sortedBy { it.dateTime }
        val tasks = if (mode == CalendarDisplayMode.APPOINTMENTS) emptyList() else uiState.selectedDayTasks
        AlertDialog(
            onDismissRequest = close,
            title = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault()).format(uiState.selectedDate.time),
                        style = MaterialTheme.typography.titleMedium,
                        modifier = Modifier.weight(1f)
                    )
                    // A new appointment on that day at 09:00
                    IconButton(onClick = {
                        close()
                        navController.navigate(Screen.AddEditAppointment.createRoute(dateTime = dayStart + 9 * 3_600_000L))
                    }, content = singletons.smallAddAppointmentIcon)
                    IconButton(onClick = close, content = singletons.closeIcon)
                }
            },
            text = {
                if (appointments.isEmpty() && tasks.isEmpty()) {
                    Text(stringResource(R.string.no_appointments_on_day))
                } else {
                    LazyColumn(
                        modifier = Modifier.heightIn(max = 420.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // Each card closes the dialog before navigating, so returning from the
                        // detail screen shows the plain month.
                        items(appointments, key = { it.id }) { a -> AppointmentCard(a) { close(); openAppointment(a) } }
                        items(tasks, key = { it.id }) { t -> TaskCard(t, compact = true) { close(); openTask(t) } }
                    }
                }
            },
            confirmButton = { TextButton(onClick = close, content = singletons.closeButtonText) },
            dismissButton = {
                TextButton(onClick = { close(); viewModel.showDayView() }) { Text(stringResource(R.string.day_view)) }
            }
        )
    }
}

@Composable
private fun MonthHeader(month: Calendar, onPrevious: () -> Unit, onNext: () -> Unit, onToday: () -> Unit) {
    val singletons = ComposableSingletons_CalendarScreenKt
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onPrevious, content = singletons.previousMonthIcon)
        // LLLL gives the standalone month name, and replaceFirstChar capitalises it for locales
        // that write month names in lower case.
        Text(
            text = SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(month.time)
                .replaceFirstChar { it.titlecase(Locale.getDefault()) },
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            modifier = Modifier.weight(1f)
        )
        IconButton(onClick = onNext, content = singletons.nextMonthIcon)
        // The rounded surface acts as the "today" button and calls onToday on tap.
        Surface(
            onClick = onToday,
            shape = RoundedCornerShape(16.dp),
            color = MaterialTheme.colorScheme.primaryContainer
        ) { singletons.todayButtonText() }
    }
}

@Composable
private fun CalendarStat(count: Int, label: String, color: Color, modifier: Modifier) {
    Card(modifier = modifier) {
        Column(
            modifier = Modifier.fillMaxWidth().semantics(mergeDescendants = true) {}.padding(vertical = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("$count", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = color)
            Text(label, style = MaterialTheme.typography.labelSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/**
 * Lays out one month as a week-day header plus rows of seven cells. Leading and trailing cells
 * outside the month are blank spacers. Each day cell gets a border, marking the selected day, and
 * a filled circle for today. Its entries come from calendarDayEntries, with up to three chips and
 * a "+n" count for the rest.
 */
@Composable
private fun MonthGrid(state: CalendarUiState, mode: CalendarDisplayMode, onDayClick: (Int) -> Unit) {
    val first = (state.currentMonth.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
    val daysInMonth = first.getActualMaximum(Calendar.DAY_OF_MONTH)
    // This counts the blank cells before day 1, relative to the locale's first week day. A month
    // starting on Wednesday (4) with Monday (2) first gives (4 - 2 + 7) % 7 = 2, and with Sunday
    // (1) first it gives 3.
    val leading = (first.get(Calendar.DAY_OF_WEEK) - first.firstDayOfWeek + 7) % 7
    // shortWeekdays is indexed 1 to 7, with Sunday at 1 and index 0 empty, which is why the header
    // index below adds 1.
    val weekdays = DateFormatSymbols.getInstance().shortWeekdays
    val today = Calendar.getInstance()
    val isThisMonth = today.get(Calendar.YEAR) == first.get(Calendar.YEAR) && today.get(Calendar.MONTH) == first.get(Calendar.MONTH)
    // Only the day of the month is compared, so the highlight falls on that day number in
    // whichever month is shown.
    val selectedDay = state.selectedDate.get(Calendar.DAY_OF_MONTH)

    Column {
        Row {
            for (i in 0 until 7) {
                // With Monday first (2), i = 0 reads index 2 for Monday, and i = 6 reads (1 + 6) %
                // 7 + 1 = 1 for Sunday.
                Text(
                    weekdays[(first.firstDayOfWeek - 1 + i) % 7 + 1],
                    style = MaterialTheme.typography.labelSmall,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.weight(1f)
                )
            }
        }
        // Rows are computed as ceil((leading + daysInMonth) / 7). For example, 2 + 31 = 33 gives
        // (33 + 6) / 7 = 5 rows.
        for (week in 0 until (leading + daysInMonth + 6) / 7) {
            Row {
                for (i in 0 until 7) {
                    // This maps a cell to its day number. With leading 2, week 0 and i = 0, it
                    // gives -1, which becomes a spacer, and i = 2 gives day 1.
                    val day = week * 7 + i - leading + 1
                    if (day < 1 || day > daysInMonth) {
                        Spacer(Modifier.weight(1f))
                        continue
                    }
                    // Month maps are keyed by day number, and a day with no entries falls back to
                    // empty lists.
                    val entries = calendarDayEntries(
                        state.appointmentsForMonth[day].orEmpty(), state.tasksForMonth[day].orEmpty(), mode
                    )
                    val isToday = isThisMonth && today.get(Calendar.DAY_OF_MONTH) == day
                    Column(
                        modifier = Modifier.weight(1f).height(88.dp)
                            .border(
                                if (day == selectedDay) 1.5.dp else 0.5.dp,
                                if (day == selectedDay) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant
                            )
                            .clickable { onDayClick(day) }
                            .padding(2.dp)
                    ) {
                        Text(
                            "$day",
                            style = MaterialTheme.typography.labelMedium,
                            color = if (isToday) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
                            modifier = Modifier.align(Alignment.CenterHorizontally)
                                .background(if (isToday) MaterialTheme.colorScheme.primary else Color.Transparent, CircleShape)
                                .padding(horizontal = 5.dp)
                        )
                        // At most three chips fit in the 88 dp cell. Five entries show three chips
                        // and "+2".
                        entries.take(3).forEach { DayEntryChip(it) }
                        if (entries.size > 3) {
                            Text("+${entries.size - 3}", fontSize = 9.sp, modifier = Modifier.align(Alignment.CenterHorizontally))
                        }
                    }
                }
            }
        }
    }
}

// Appointments are filled with their colour, tasks are outlined in the task colour.
@Composable
private fun DayEntryChip(entry: CalendarDayEntry) {
    // An unparseable colour falls back to the theme primary. Tasks get coloured text with a
    // border, and appointments get white text on a filled background.
    val color = parseColor(entry.colorHex) ?: MaterialTheme.colorScheme.primary
    val shape = RoundedCornerShape(3.dp)
    Text(
        text = entry.title,
        fontSize = 9.sp,
        lineHeight = 11.sp,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        color = if (entry.isTask) color else Color.White,
        modifier = Modifier.fillMaxWidth().padding(top = 1.dp)
            .then(if (entry.isTask) Modifier.border(1.dp, color, shape) else Modifier.background(color, shape))
            .padding(horizontal = 2.dp)
    )
}

/**
 * Shows the selected day as a vertical timeline. Hour rules, appointment blocks and task labels
 * are offset from TIMELINE_START_MIN at 2 dp per minute. DayViewTapHandler receives the selection
 * state, and once a start is set a header button turns the selected minutes into epoch millis for
 * onNewAppointment.
 */
@Composable
private fun CalendarDayView(
    state: CalendarUiState,
    mode: CalendarDisplayMode,
    modifier: Modifier,
    onBack: () -> Unit,
    onOpenAppointment: (Appointment) -> Unit,
    onOpenTask: (Task) -> Unit,
    onNewAppointment: (Long, Long) -> Unit
) {
    val density = LocalDensity.current
    val dayStart = startOfDay(state.selectedDate)
    // All-day appointments have no time slot, so the timeline leaves them out.
    val appointments = if (mode == CalendarDisplayMode.TASKS) emptyList()
    else state.selectedDayAppointments.filter { !it.isAllDay }.sortedBy { it.dateTime }
    val tasks = if (mode == CalendarDisplayMode.APPOINTMENTS) emptyList() else state.selectedDayTasks
    // These are keyed on dayStart, so picking another day clears the selection. -1 means nothing
    // is selected.
    val selectionStart = remember(dayStart) { mutableIntStateOf(-1) }
    val selectionEnd = remember(dayStart) { mutableIntStateOf(-1) }
    val timeFormat = remember { SimpleDateFormat("HH:mm", Locale.getDefault()) }
    // For example, 570 becomes "09:30".
    fun label(min: Int) = "%02d:%02d".format(min / 60, min % 60)

    Column(modifier.fillMaxSize()) {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text(stringResource(R.string.month_view)) }
            Text(
                SimpleDateFormat("EEE d MMM yyyy", Locale.getDefault()).format(state.selectedDate.time),
                style = MaterialTheme.typography.titleMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f)
            )
            if (selectionStart.intValue >= 0) {
                // Minutes are added to midnight as milliseconds, so a start of 600 becomes
                // dayStart + 36,000,000, which is 10:00.
                Button(onClick = {
                    onNewAppointment(dayStart + selectionStart.intValue * 60_000L, dayStart + selectionEnd.intValue * 60_000L)
                }) {
                    ComposableSingletons_CalendarScreenKt.smallAddAppointmentIcon()
                    Text("${label(selectionStart.intValue)} – ${label(selectionEnd.intValue)}")
                }
            }
        }
        Box(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
            // Timeline height is (1440 - 420) * 2 = 2040 dp. pointerInput restarts its handler
            // whenever the appointments list changes.
            Box(
                Modifier.fillMaxWidth().height(((TIMELINE_END_MIN - TIMELINE_START_MIN) * 2).dp)
                    .pointerInput(appointments, DayViewTapHandler(density, appointments, selectionStart, selectionEnd))
            ) {
                // This draws hours 7 to 23, 17 rules in all. Hour 12 sits at (720 - 420) * 2 = 600
                // dp.
                for (hour in TIMELINE_START_MIN / 60 until TIMELINE_END_MIN / 60) {
                    Row(Modifier.offset(y = ((hour * 60 - TIMELINE_START_MIN) * 2).dp), verticalAlignment = Alignment.Top) {
                        Text(label(hour * 60), style = MaterialTheme.typography.labelSmall, modifier = Modifier.width(48.dp).padding(start = 4.dp))
                        HorizontalDivider()
                    }
                }
                if (selectionStart.intValue >= 0) {
                    // The highlight is a fixed 60 dp, which is 30 minutes at this scale, whatever
                    // selectionEnd holds.
                    Box(
                        Modifier.offset(y = ((selectionStart.intValue - TIMELINE_START_MIN) * 2).dp)
                            .padding(start = 52.dp, end = 8.dp).height(60.dp).fillMaxWidth()
                            .background(MaterialTheme.colorScheme.primaryContainer, RoundedCornerShape(4.dp))
                    )
                }
                appointments.forEach { a ->
                    val start = getAppointmentStartMinutes(a)
                    // Appointments starting before 07:00 are clamped to the top. Heights use at
                    // least 15 minutes, so a 10-minute or negative span draws 30 dp.
                    Box(
                        Modifier.offset(y = ((start - TIMELINE_START_MIN).coerceAtLeast(0) * 2).dp)
                            .padding(start = 52.dp, end = 8.dp, bottom = 1.dp)
                            .height((getAppointmentDurationMinutes(a).coerceAtLeast(15) * 2).dp).fillMaxWidth()
                            .background(parseColor(a.color) ?: MaterialTheme.colorScheme.primary, RoundedCornerShape(4.dp))
                            .clickable { onOpenAppointment(a) }
                            .padding(4.dp)
                    ) {
                        Text("${timeFormat.format(a.dateTime)} ${a.title}", color = Color.White, style = MaterialTheme.typography.bodySmall)
                    }
                }
                tasks.forEach { t ->
                    val due = Calendar.getInstance().apply { timeInMillis = t.dueDate ?: dayStart }
                    val min = due.get(Calendar.HOUR_OF_DAY) * 60 + due.get(Calendar.MINUTE)
                    Text(
                        t.title,
                        style = MaterialTheme.typography.labelSmall,
                        color = parseColor(TASK_COLOR) ?: Color.Unspecified,
                        maxLines = 1,
                        modifier = Modifier.offset(y = ((min - TIMELINE_START_MIN).coerceAtLeast(0) * 2).dp)
                            .padding(start = 52.dp, end = 8.dp).fillMaxWidth()
                            .border(1.dp, parseColor(TASK_COLOR) ?: Color.Gray, RoundedCornerShape(4.dp))
                            .clickable { onOpenTask(t) }
                            .padding(horizontal = 4.dp)
                    )
                }
            }
        }
    }
}
