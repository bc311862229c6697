/*
 * Shows one day's appointments as an ordered route, reading everything from the RouteViewModel's
 * uiState and sending each user action back to the view model. On first display it asks for
 * location permission; if granted, it passes the last known fix to the view model as the route's
 * start point. Dialogs for the calendar, the optimize mode and the summary are driven by local
 * boolean flags, while break editing lives inside RouteHeader. Snackbars show plan-saved and error
 * messages and then clear them in the view model, so that each message is shown only once.
 */
package com.calvania.app.ui.screens

import android.Manifest
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DriveEta
import androidx.compose.material.icons.filled.FreeBreakfast
import androidx.compose.material.icons.filled.Navigation
import androidx.compose.material.icons.filled.Route
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.outlined.ChevronLeft
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import com.google.android.gms.location.LocationServices
import com.calvania.app.R
import com.calvania.app.data.models.AppointmentWithLocation
import com.calvania.app.ui.viewmodels.RouteViewModel
import com.calvania.app.utils.DistanceCalculator
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun RouteScreen(
    navController: NavController,
    viewModel: RouteViewModel = hiltViewModel()
) {
    // The State object is kept as well as the delegated value because RouteItemContent receives
    // uiState itself and can read the latest state from it, rather than a snapshot taken during
    // this composition.
    val uiState = viewModel.uiState.collectAsState()
    val state by uiState
    val context = LocalContext.current
    // Remembered so the formatter is built once rather than on every recomposition. The pattern
    // gives the abbreviated weekday, the two-digit day, the abbreviated month and the year in the
    // device locale.
    val dateFormat = remember { SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault()) }
    // 24-hour clock with zero-padded hours and minutes, handed to each route item to show its
    // times.
    val timeFormat = remember { SimpleDateFormat("HH:mm", Locale.getDefault()) }
    val snackbarHostState = remember { SnackbarHostState() }

    // Plain remember, not rememberSaveable, so the flag returns to false whenever the composition
    // is rebuilt. Only the permission callback sets it.
    var locationGranted by remember { mutableStateOf(false) }
    // Handles the reply to the combined fine and coarse location request. The map holds one
    // Boolean per permission asked for.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        locationGranted = permissions.values.any { it }
        // Either permission is enough, so a coarse-only grant still tries to fetch a location.
        if (locationGranted) {
            // Only SecurityException is caught, and it is swallowed, so the screen carries on
            // without a start location instead of crashing.
            try {
                // lastLocation returns the cached fix and does not request a new one. It can
                // deliver null when no fix is cached, and the let below then skips the update.
                val fusedClient = LocationServices.getFusedLocationProviderClient(context)
                fusedClient.lastLocation.addOnSuccessListener { loc ->
                    loc?.let {
                        // The view model stores the coordinates. The list shows its start card
                        // only while state.hasUserLocation is true.
                        viewModel.setUserLocation(it.latitude, it.longitude)
                    }
                }
            } catch (_: SecurityException) { }
        }
    }

    // Keyed on Unit, so the request runs once each time this screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        permissionLauncher.launch(arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ))
    }

    // Local UI flags that decide which of the three screen-level dialogs is shown. None of them
    // are kept in the view model.
    var showAlternateDialog by remember { mutableStateOf(false) }
    var showDayDialog by remember { mutableStateOf(false) }
    var showCalendar by remember { mutableStateOf(false) }

    // The LaunchedEffect sits inside the if, so it leaves composition when the dialog closes and
    // starts again on each reopening. Month data is therefore reloaded every time the calendar
    // opens.
    if (showCalendar) {
        LaunchedEffect(Unit) { viewModel.loadAppointmentsForMonth() }
        // onDayClick clones calendarMonth so the Calendar held in state is not changed. It sets
        // the tapped day and a fixed 12:00:00.000, then loads that day. For example, tapping 15
        // loads midday on the 15th of the displayed month. Any tap on the same day gives the same
        // millisecond value.
        RouteCalendarDialog(
            calendarMonth = state.calendarMonth,
            appointmentsForMonth = state.appointmentsForMonth,
            selectedDate = state.selectedDate,
            onDismiss = { showCalendar = false },
            onDayClick = { day ->
                val cal = state.calendarMonth.clone() as Calendar
                cal.set(Calendar.DAY_OF_MONTH, day)
                cal.set(Calendar.HOUR_OF_DAY, 12)
                cal.set(Calendar.MINUTE, 0)
                cal.set(Calendar.SECOND, 0)
                cal.set(Calendar.MILLISECOND, 0)
                viewModel.loadAppointmentsForDate(cal.timeInMillis)
                showCalendar = false
            },
            onPreviousMonth = { viewModel.calendarPreviousMonth() },
            onNextMonth = { viewModel.calendarNextMonth() }
        )
    }

    // Lets the user choose the optimize mode. Each option closes the dialog before calling
    // optimizeRoute, so progress then shows through the header button, which is disabled while
    // isOptimizing.
    if (showAlternateDialog) {
        AlertDialog(
            onDismissRequest = { showAlternateDialog = false },
            confirmButton = {
                TextButton(onClick = { showAlternateDialog = false }) { Text(stringResource(R.string.close)) }
            },
            icon = { Icon(Icons.Default.Route, null, tint = MaterialTheme.colorScheme.primary) },
            title = { Text(stringResource(R.string.optimize_route)) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Standard route
                    Surface(
                        onClick = {
                            showAlternateDialog = false
                            viewModel.optimizeRoute(optimizeForTime = false)
                        },
                        shape = MaterialTheme.shapes.medium,
                        color = MaterialTheme.colorScheme.surfaceVariant
                    ) {
                        // The icon and two lines of text form the tappable body of the distance
                        // option.
                        Row(
                            modifier = Modifier.padding(16.dp).fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // The primary tint marks the distance option. The time option below
                            // uses tertiary so the two look different.
                            Icon(
                                Icons.Default.Route,
                                null,
                                modifier = Modifier.size(24.dp),
                                tint = MaterialTheme.colorScheme.primary
                            )
                            // Bold title above a smaller description in the variant color.
                            Column {
                                Text(
                                    stringResource(R.string.optimize_less_distance),
                                    style = MaterialTheme.typography.titleSmall,
                                    fontWeight = FontWeight.Bold
                                )
                                // Short text that tells the user what the distance mode does.
                                Text(
                                    stringResource(R.string.optimize_less_distance_desc),
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                            }
                        }
                    }
                    // Alternate route
                    Surface(
                        onClick = {
                            showAlternateDialog = false
                            viewModel.optimizeRoute(optimizeForTime = true)
                        },
                        shape = MaterialTheme.shapes.medium,
                        color = MaterialTheme.colorScheme.surfaceVariant
                    ) {
                        // Same layout as the distance option, so the two choices line up.
                        Row(
                            modifier = Modifier.padding(16.dp).fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // Tertiary tint sets the time-optimized option apart from the distance
                            // one.
                            Icon(
                                Icons.Default.Route,
                                null,
                                modifier = Modifier.size(24.dp),
                                tint = MaterialTheme.colorScheme.tertiary
                            )
                            // Title and description of the time-optimized option.
                            Column {
                                Text(
                                    stringResource(R.string.optimize_less_time),
                                    style = MaterialTheme.typography.titleSmall,
                                    fontWeight = FontWeight.Bold
                                )
                                // Short text that tells the user what the time mode does.
                                Text(
                                    stringResource(R.string.optimize_less_time_desc),
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                            }
                        }
                    }
                }
            }
        )
    }

    // Summary dialog
    if (showDayDialog && state.optimizedRoute.isNotEmpty()) {
        // Drawn only while the route is non-empty. showDayDialog is not reset here, so if it is
        // set while the route is empty, the dialog appears as soon as the route fills.
        AlertDialog(
            onDismissRequest = { showDayDialog = false },
            confirmButton = {
                TextButton(onClick = { showDayDialog = false }) { Text(stringResource(R.string.close)) }
            },
            icon = { Icon(Icons.Default.CalendarMonth, null, tint = MaterialTheme.colorScheme.primary) },
            title = { Text(stringResource(R.string.route_summary_title)) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // The appointment count is the number of stops in the optimized route.
                    SummaryDialogRow(Icons.Default.CalendarMonth, stringResource(R.string.nav_appointments), state.optimizedRoute.size.toString())
                    // DistanceCalculator turns the raw total into display text.
                    SummaryDialogRow(Icons.Default.Route, stringResource(R.string.distance), DistanceCalculator.formatDistance(state.totalDistance))
                    // Minutes are shown as the bare number followed by "min", so 45 becomes
                    // "45min".
                    SummaryDialogRow(Icons.Default.DriveEta, stringResource(R.string.travel_time), "${state.totalTravelTime}min")
                    // Total time uses the same format as travel time.
                    SummaryDialogRow(Icons.Default.Schedule, stringResource(R.string.total_time), "${state.totalDuration}min")
                }
            }
        )
    }

    // stringResource is composable and cannot be called inside the LaunchedEffect coroutine, so
    // the text is resolved here during composition.
    val planSavedText = stringResource(R.string.route_plan_saved)
    // Keyed on the message, so the effect restarts when it changes. Only the fixed resource text
    // is shown, never the message content. showSnackbar suspends until the snackbar goes away, so
    // the clear runs afterwards. Setting the message back to null lets a later save with the same
    // message trigger again.
    LaunchedEffect(state.planSavedMessage) {
        if (state.planSavedMessage != null) {
            snackbarHostState.showSnackbar(planSavedText)
            viewModel.clearPlanSavedMessage()
        }
    }

    // The top bar holds the back button and the route actions. The body holds the header and the
    // stop list.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.route_planning)) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        // Back pops this destination off the navigation stack.
                        Icon(Icons.Default.ArrowBack, stringResource(R.string.back))
                    }
                },
                actions = {
                    if (state.hasAppointments) {
                        // Builds the share text from the view model when tapped and opens the
                        // system chooser, so the user picks the target app each time.
                        IconButton(onClick = {
                            val shareText = viewModel.createShareText()
                            val sendIntent = Intent(Intent.ACTION_SEND).apply {
                                // Marks the extra as plain text so the chooser lists apps that
                                // accept text.
                                type = "text/plain"
                                // The whole route summary travels as the message body.
                                putExtra(Intent.EXTRA_TEXT, shareText)
                            }
                            context.startActivity(Intent.createChooser(sendIntent, null))
                        }) {
                            // Shown only while there are appointments to share.
                            Icon(Icons.Default.Share, stringResource(R.string.share_route))
                        }
                    }
                    if (state.hasAppointments) {
                        // Saves the current plan. The icon turns primary while state.hasSavedPlan
                        // is true, as a visible saved marker.
                        IconButton(onClick = { viewModel.saveCurrentPlan() }) {
                            // The tint shows the saved state; a snackbar confirms each save.
                            Icon(
                                Icons.Default.Save,
                                stringResource(R.string.save_route_plan),
                                tint = if (state.hasSavedPlan)
                                    MaterialTheme.colorScheme.primary
                                else
                                    MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    }
                    if (state.hasAppointments) {
                        // Opens the summary dialog. That dialog also needs a non-empty optimized
                        // route before it is drawn.
                        IconButton(onClick = { showDayDialog = true }) {
                            // The same text labels both this button and the dialog title.
                            Icon(Icons.Outlined.Info, stringResource(R.string.route_summary_title))
                        }
                    }
                    if (state.hasValidLocations) {
                        // First tries the Google Maps app by setting its package. If startActivity
                        // throws, for example because that app is not installed, the same URL is
                        // sent as a plain VIEW intent that any capable app can handle.
                        IconButton(onClick = {
                            val url = viewModel.createGoogleMapsUrl()
                            val mapsIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                                // The package restriction sends the intent to the Google Maps app
                                // only.
                                setPackage("com.google.android.apps.maps")
                            }
                            try { context.startActivity(mapsIntent) }
                            catch (_: Exception) {
                                // The fallback has no package, so the system picks any app that
                                // handles the URL.
                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            }
                        }) {
                            // Shown only when at least one stop has usable coordinates.
                            Icon(Icons.Default.Navigation, stringResource(R.string.open_in_maps))
                        }
                    }
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // While loading, a centered spinner replaces the whole body, header included.
            if (state.isLoading) {
                // Fills the body so the spinner sits in its center.
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // Indeterminate, because loading reports no progress value.
                    CircularProgressIndicator()
                }
            } else {
                // Date navigation & optimize button
                RouteHeader(
                    selectedDate = state.selectedDate,
                    dateFormat = dateFormat,
                    onOptimizeClick = { showAlternateDialog = true },
                    isOptimizing = state.isOptimizing,
                    hasValidLocations = state.hasValidLocations,
                    hasAppointments = state.hasAppointments,
                    onPreviousDay = { viewModel.previousDay() },
                    onNextDay = { viewModel.nextDay() },
                    onDateClick = { showCalendar = true },
                    breakEnabled = state.breakEnabled,
                    breakStartHour = state.breakStartHour,
                    breakStartMinute = state.breakStartMinute,
                    breakEndHour = state.breakEndHour,
                    breakEndMinute = state.breakEndMinute,
                    onSetBreak = { sh, sm, eh, em -> viewModel.setBreak(sh, sm, eh, em) },
                    onClearBreak = { viewModel.clearBreak() }
                )

                // weight(1f) makes the empty state or the list take all the height left below the
                // header.
                if (!state.hasAppointments) {
                    EmptyRouteState(modifier = Modifier.fillMaxWidth().weight(1f))
                } else {
                    // The list scrolls on its own inside the fixed-height column.
                    LazyColumn(
                        modifier = Modifier.weight(1f),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // User start location card
                        if (state.hasUserLocation) {
                            // This string key cannot clash with the appointment-id keys used for
                            // the stops. The !! below relies on hasUserLocation meaning that both
                            // coordinates are non-null.
                            item(key = "user_location") {
                                // Passed the first stop, or null when the route is empty, so the
                                // card can describe the first leg from the user's position.
                                UserLocationCard(
                                    firstItem = state.optimizedRoute.firstOrNull(),
                                    userLatitude = state.userLatitude!!,
                                    userLongitude = state.userLongitude!!
                                )
                            }
                        }

                        // One reference is used for the count, the keys and the item content, so
                        // all three see the same list.
                        val route = state.optimizedRoute

                        // The header is added only when split mode is on and splitIndex is zero or
                        // more. Its remove action merges the routes back into one.
                        if (state.isSplitMode && state.splitIndex >= 0) {
                            // Header for morning section
                            item(key = "split_header_1") {
                                // The header is labelled as the morning section. Its remove button
                                // calls mergeRoutes.
                                SplitSectionHeader(
                                    label = stringResource(R.string.route_section_morning),
                                    onRemove = { viewModel.mergeRoutes() }
                                )
                            }
                        }

                        // Each stop is keyed by its appointment id and cast to
                        // AppointmentWithLocation, so two stops with the same id would break the
                        // LazyColumn's rule that keys are unique. RouteItemContent returns a
                        // function that is called with the item scope and index to draw the row.
                        items(
                            route.size,
                            key = ItemsIndexedKey({ _, r -> (r as AppointmentWithLocation).appointment.id }, route),
                            contentType = ItemsIndexedContentType(route)
                        ) { i -> RouteItemContent(route, timeFormat, viewModel, uiState, navController)(this, i) }
                    }
                }
            }
        }
    }

    // Copied into a local val so the null check smart-casts. The effect below is keyed on the
    // message text and shows it as it is, then clears it, which removes the effect on the next
    // recomposition.
    val errorMsg = state.error
    if (errorMsg != null) {
        LaunchedEffect(errorMsg) {
            snackbarHostState.showSnackbar(errorMsg)
            viewModel.clearError()
        }
    }
}

// ── Route Header ────────────────────────────────────────────────────

@Composable
private fun RouteHeader(
    selectedDate: Long,
    dateFormat: SimpleDateFormat,
    onOptimizeClick: () -> Unit,
    isOptimizing: Boolean,
    hasValidLocations: Boolean,
    hasAppointments: Boolean,
    onPreviousDay: () -> Unit,
    onNextDay: () -> Unit,
    onDateClick: () -> Unit,
    breakEnabled: Boolean = false,
    breakStartHour: Int? = null,
    breakStartMinute: Int = 0,
    breakEndHour: Int? = null,
    breakEndMinute: Int = 0,
    onSetBreak: (Int, Int, Int, Int) -> Unit = { _, _, _, _ -> },
    onClearBreak: () -> Unit = {}
) {
    // Break-dialog visibility belongs to the header alone and is not kept in the view model.
    var showBreakDialog by remember { mutableStateOf(false) }
    if (showBreakDialog) {
        // With no break stored, the dialog opens at 12 to 13, while the stored minutes are passed
        // through unchanged. Confirming hands all four values to onSetBreak and closes the dialog.
        // Dismissing only closes it.
        BreakTimeDialog(
            startHour = breakStartHour ?: 12,
            startMinute = breakStartMinute,
            endHour = breakEndHour ?: 13,
            endMinute = breakEndMinute,
            onConfirm = { sh, sm, eh, em ->
                onSetBreak(sh, sm, eh, em)
                showBreakDialog = false
            },
            onDismiss = { showBreakDialog = false }
        )
    }
    // The outer padding keeps the card away from the screen edges.
    Card(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        // The date row is always shown. The action row below appears only when there are
        // appointments.
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // SpaceBetween pins the arrows to the edges with the date chip between them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Moves to the previous day; the view model loads that day's appointments.
                IconButton(onClick = onPreviousDay) {
                    Icon(Icons.Outlined.ChevronLeft, stringResource(R.string.previous_day))
                }
                // The date chip opens the calendar dialog through onDateClick.
                Surface(
                    onClick = onDateClick,
                    shape = RoundedCornerShape(8.dp),
                    color = MaterialTheme.colorScheme.secondaryContainer
                ) {
                    // Calendar icon followed by the formatted date.
                    Row(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon is decorative, so it has no content description.
                        Icon(
                            Icons.Default.CalendarMonth,
                            null,
                            modifier = Modifier.size(20.dp),
                            tint = MaterialTheme.colorScheme.primary
                        )
                        // selectedDate is epoch milliseconds, formatted with the screen's
                        // remembered pattern.
                        Text(
                            dateFormat.format(Date(selectedDate)),
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleMedium
                        )
                    }
                }
                // Moves to the next day.
                IconButton(onClick = onNextDay) {
                    Icon(Icons.Outlined.ChevronRight, stringResource(R.string.next_day))
                }
            }

            // Nothing below the date row is drawn for a day with no appointments.
            if (hasAppointments) {
                // Separates date navigation from the route actions.
                HorizontalDivider()

                // Optimizing needs coordinates. Without valid locations, the warning text replaces
                // the whole action row.
                if (hasValidLocations) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Disabled while optimizing so the optimization cannot be started twice. A
                        // small spinner replaces the route icon during that time.
                        Button(
                            onClick = onOptimizeClick,
                            modifier = Modifier.weight(1f),
                            enabled = !isOptimizing
                        ) {
                            // The spinner takes the icon's 18dp slot so the button keeps its size.
                            if (isOptimizing) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(18.dp),
                                    color = MaterialTheme.colorScheme.onPrimary,
                                    strokeWidth = 2.dp
                                )
                            } else {
                                // The route icon is shown when the button is idle.
                                Icon(Icons.Default.Route, null, modifier = Modifier.size(18.dp))
                            }
                            // Gap between the icon or spinner and the label.
                            Spacer(Modifier.width(6.dp))
                            // The label stays the same whether the button is busy or idle.
                            Text(stringResource(R.string.optimize_route), style = MaterialTheme.typography.labelLarge)
                        }
                        // The break chip needs breakEnabled and both hours non-null. Otherwise the
                        // set-break button shows. Tapping the chip clears the break.
                        if (breakEnabled && breakStartHour != null && breakEndHour != null) {
                            // Tapping anywhere on the chip clears the break.
                            OutlinedButton(
                                onClick = onClearBreak,
                                modifier = Modifier.weight(1f)
                            ) {
                                // A break icon leads the chip.
                                Icon(Icons.Default.FreeBreakfast, null, modifier = Modifier.size(18.dp))
                                // Gap between the break icon and its time range.
                                Spacer(Modifier.width(6.dp))
                                // Zero-padded range; for example 12, 0, 13, 30 gives
                                // "12:00-13:30".
                                Text(
                                    String.format("%02d:%02d-%02d:%02d", breakStartHour, breakStartMinute, breakEndHour, breakEndMinute),
                                    style = MaterialTheme.typography.labelLarge
                                )
                                // Small gap before the close mark.
                                Spacer(Modifier.width(4.dp))
                                // The close mark shows that tapping the chip removes the break.
                                Icon(Icons.Default.Close, null, modifier = Modifier.size(14.dp))
                            }
                        } else {
                            // Opens BreakTimeDialog, prefilled from the current values or the
                            // 12–13 defaults.
                            OutlinedButton(
                                onClick = { showBreakDialog = true },
                                modifier = Modifier.weight(1f)
                            ) {
                                // The text that offers to add a break.
                                Text(stringResource(R.string.set_break), style = MaterialTheme.typography.labelLarge)
                            }
                        }
                    }
                } else {
                    // Error-colored text tells the user that no stop has coordinates to optimize
                    // or map.
                    Text(
                        stringResource(R.string.no_locations_warning),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
    }
}
