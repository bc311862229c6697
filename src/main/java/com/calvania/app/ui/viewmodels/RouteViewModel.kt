/*
 * Holds one day's route for a planning screen. It loads that day's appointments, pairs each with a
 * location, orders them by a saved plan or by start time, and publishes everything through a
 * single RouteUiState flow. Changes to order, user location or break go through recalculateAll,
 * which asks RouteOptimizer for conflicts, clusters, gaps, suggested times, distance and travel
 * time, then writes them back into the same state. Saved plans are stored per start-of-day as a
 * JSON list of appointment ids and are reapplied on the next load. A separate month loader groups
 * appointments by day for the calendar, and two builders turn the current route into a directions
 * URL and a shareable text summary.
 */
package com.calvania.app.ui.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvania.app.data.dao.RoutePlanDao
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.models.AppointmentWithLocation
import com.calvania.app.data.repository.AppointmentRepository
import com.calvania.app.data.repository.ClientRepository
import com.calvania.app.utils.DistanceCalculator
import com.calvania.app.utils.RouteOptimizer
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for route planning functionality.
 * 
 * Features:
 * - Load appointments for a selected date
 * - Optimize route
 * - Manual reordering of stops
 * - Calculate total distance
 * - Open in Google Maps
 */
@HiltViewModel
class RouteViewModel @Inject constructor(
    private val appointmentRepository: AppointmentRepository,
    private val clientRepository: ClientRepository,
    private val routeOptimizer: RouteOptimizer,
    private val routePlanDao: RoutePlanDao,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Used both to write the id list in saveCurrentPlan and to read it back in applySavedOrder, so
     * both sides share one format: a JSON array whose entries are read back as strings.
     */
    private val gson = com.google.gson.Gson()
    // Get initial date from navigation args or use today
    private val initialDate: Long = savedStateHandle.get<Long>("date") ?: System.currentTimeMillis()

    /**
     * Seeded with initialDate so selectedDate is right before the first load finishes.
     */
    private val _uiState = MutableStateFlow(RouteUiState(selectedDate = initialDate))
    val uiState: StateFlow<RouteUiState> = _uiState.asStateFlow()

    /**
     * Holds the coroutine that collects the selected day's combined flow; it keeps running as long
     * as the upstream flows keep emitting, until it is cancelled by the next day load.
     */
    private var dayJob: Job? = null

    /**
     * The first day collector starts at construction, so the screen gets data without an explicit
     * call.
     */
    init {
        loadAppointmentsForDate(initialDate)
    }

    /**
     * Load appointments for a specific date.
     */
    fun loadAppointmentsForDate(date: Long) {
        // Only the selected day's collector stays alive; the previous day's one would overwrite it.
        dayJob?.cancel()
        // The isLoading flag and selectedDate change inside this job, so a cancelled load never
        // leaves them half set.
        dayJob = viewModelScope.launch {
            // selectedDate is updated before the query, so previousDay and nextDay pressed in
            // quick succession step from the newly chosen day.
            _uiState.update { it.copy(isLoading = true, selectedDate = date) }
            
            try {
                // Calculate start and end of day
                val calendar = Calendar.getInstance()
                // Bounds use the device's default time zone. For a date of 14:30 on a given day,
                // startOfDay becomes 00:00:00.000 and endOfDay 23:59:59.999 of that same day.
                calendar.timeInMillis = date
                calendar.set(Calendar.HOUR_OF_DAY, 0)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                val startOfDay = calendar.timeInMillis
                
                calendar.set(Calendar.HOUR_OF_DAY, 23)
                calendar.set(Calendar.MINUTE, 59)
                calendar.set(Calendar.SECOND, 59)
                calendar.set(Calendar.MILLISECOND, 999)
                // Inclusive end of the day; this pair is passed to the repository as the query
                // range.
                val endOfDay = calendar.timeInMillis
                
                // Combine appointments with client locations
                combine(
                    appointmentRepository.getAppointmentsBetween(startOfDay, endOfDay),
                    clientRepository.getAllClients()
                ) { appointments, clients ->
                    appointments.mapNotNull { appointment ->
                        val client = clients.find { c -> c.id == appointment.clientId }
                        // The appointment's own pin is preferred, then the client's location. An
                        // appointment with neither a client nor its own coordinates is left out.
                        if (client != null) {
                            // Each field falls back on its own, so latitude can come from the
                            // appointment while longitude comes from the client if only one of the
                            // appointment's coordinates is set.
                            AppointmentWithLocation(
                                appointment = appointment,
                                clientName = client.name,
                                latitude = appointment.latitude ?: client.latitude,
                                longitude = appointment.longitude ?: client.longitude,
                                address = appointment.location ?: client.address
                            )
                        } else if (appointment.latitude != null && appointment.longitude != null) {
                            // Fallback to appointment's own address if no client association
                            AppointmentWithLocation(
                                appointment = appointment,
                                clientName = appointment.title,
                                latitude = appointment.latitude,
                                longitude = appointment.longitude,
                                address = appointment.location
                            )
                        } else {
                            // Dropped by mapNotNull, so a client-less appointment missing either
                            // coordinate appears in neither appointments nor optimizedRoute.
                            null
                        }
                    }
                }.collect { validAppointments ->
                    // Check for saved plan
                    val savedPlan = routePlanDao.getRoutePlanForDate(startOfDay)
                    // The plan is read on every emission, so a plan saved while this collector
                    // runs takes effect on the next emission, and each emission rebuilds
                    // optimizedRoute, replacing any unsaved manual or optimized order.
                    val savedOrder = if (savedPlan != null) {
                        // Restore saved order
                        applySavedOrder(validAppointments, savedPlan)
                    } else {
                        // Default sort by time
                        validAppointments.sortedBy { it.appointment.dateTime }
                    }

                    // appointments keeps the matched list in emitted order and is what
                    // optimizeRoute works from; optimizedRoute is the display order used by every
                    // other method.
                    _uiState.update { state ->
                        state.copy(
                            isLoading = false,
                            appointments = validAppointments,
                            optimizedRoute = savedOrder,
                            error = null,
                            hasSavedPlan = savedPlan != null
                        )
                    }
                    // recalculateAll reads _uiState.value, so it has to run after the update above
                    // or it would analyse the previous route.
                    recalculateAll()
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling dayJob for a new date is not reported as a load
                // error.
                throw e
            } catch (e: Exception) {
                // Once an exception escapes, the collect is over and the day no longer updates
                // until loadAppointmentsForDate runs again.
                _uiState.update { state ->
                    state.copy(
                        isLoading = false,
                        error = e.message ?: "Failed to load appointments"
                    )
                }
            }
        }
    }

    /**
     * Navigate to previous day.
     */
    fun previousDay() {
        // Steps the selected timestamp back one calendar day, keeping its time of day; Calendar
        // rolls over month ends, so 1 March becomes the last day of February.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = _uiState.value.selectedDate
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        loadAppointmentsForDate(calendar.timeInMillis)
    }

    /**
     * Navigate to next day.
     */
    fun nextDay() {
        // Same as previousDay but one day forward, e.g. 31 December becomes 1 January of the next
        // year.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = _uiState.value.selectedDate
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        loadAppointmentsForDate(calendar.timeInMillis)
    }

    /**
     * Set user's current location.
     */
    fun setUserLocation(latitude: Double, longitude: Double) {
        // Stored first because the metrics read the location back from state.
        _uiState.update { it.copy(userLatitude = latitude, userLongitude = longitude) }
        
        // Re-calculate metrics
        recalculateConflicts()
    }

    /**
     * Optimize the route order.
     * If optimizeForTime is true, time constraints are taken into account by the optimizer.
     */
    fun optimizeRoute(optimizeForTime: Boolean = false) {
        // Runs outside dayJob, so a later emission of the day collector rebuilds optimizedRoute
        // from the saved plan or start times and replaces this result unless it was saved.
        viewModelScope.launch {
            _uiState.update { it.copy(isOptimizing = true) }
            
            try {
                // Snapshot taken after isOptimizing is set; the optimizer gets appointments, not
                // the current display order, so manual reordering is not an input.
                val state = _uiState.value
                val optimized = routeOptimizer.optimize(
                    appointments = state.appointments,
                    startLat = state.userLatitude,
                    startLng = state.userLongitude,
                    optimizeForTime = optimizeForTime
                )
                
                // isOptimizing is cleared in the same update that installs the new order, so the
                // screen never shows the new order with a spinner.
                _uiState.update { it.copy(
                    isOptimizing = false,
                    optimizedRoute = optimized
                )}
                // Metrics are rebuilt for the new order; distance and travel time depend on the
                // stop sequence.
                recalculateAll()
            } catch (e: Exception) {
                _uiState.update { it.copy(
                    isOptimizing = false,
                    error = e.message ?: "Failed to optimize route"
                )}
            }
        }
    }

    /**
     * Move an appointment from one position in the route to another.
     */
    fun reorderRoute(from: Int, to: Int) {
        // The item is removed first and then inserted at to in the shortened list. Example: [A, B,
        // C, D] with from 0 and to 2 gives [B, C, A, D]. An index outside the route leaves
        // everything unchanged.
        val currentRoute = _uiState.value.optimizedRoute.toMutableList()
        if (from in currentRoute.indices && to in currentRoute.indices) {
            val item = currentRoute.removeAt(from)
            currentRoute.add(to, item)
            _uiState.update { it.copy(optimizedRoute = currentRoute) }
            // The new order lives only in state until saveCurrentPlan stores it.
            recalculateAll()
        }
    }

    /**
     * Save the current plan to database.
     */
    fun saveCurrentPlan() {
        // Saves whatever order is shown, whether it came from time sorting, the optimizer or
        // manual moves.
        viewModelScope.launch {
            try {
                val state = _uiState.value
                // The key must match the startOfDay computed in loadAppointmentsForDate, or
                // getRoutePlanForDate would not find the plan for that day.
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = state.selectedDate
                calendar.set(Calendar.HOUR_OF_DAY, 0)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                val startOfDay = calendar.timeInMillis

                // Only ids are stored, so the plan is re-matched against current appointments on
                // load.
                val orderIds = state.optimizedRoute.map { it.appointment.id }
                val orderJson = gson.toJson(orderIds)

                val routePlan = com.calvania.app.data.entities.RoutePlan(
                    date = startOfDay,
                    appointmentOrder = orderJson
                )

                // Delete existing and insert new
                routePlanDao.deleteRoutePlanForDate(startOfDay)
                // Deleting first leaves one plan per day key.
                routePlanDao.insertRoutePlan(routePlan)
                
                // Show confirmation
                _uiState.update { it.copy(hasSavedPlan = true, planSavedMessage = "saved") }
            } catch (e: Exception) {
                _uiState.update { it.copy(
                    error = e.message ?: "Failed to save route plan"
                )}
            }
        }
    }

    /**
     * Clear plan saved message after showing.
     */
    fun clearPlanSavedMessage() {
        _uiState.update { it.copy(planSavedMessage = null) }
    }

    /**
     * Apply saved order to appointments list.
     */
    private fun applySavedOrder(
        appointments: List<AppointmentWithLocation>,
        savedPlan: com.calvania.app.data.entities.RoutePlan
    ): List<AppointmentWithLocation> {
        // Saved ids keep their saved order, ids no longer present are dropped, and current
        // appointments missing from the plan follow in their incoming order. Example: saved [b, a,
        // x] with current [a, b, c] gives [b, a, c]. Any exception, including unparseable JSON,
        // falls back to start-time order.
        return try {
            val orderIds = gson.fromJson<List<String>>(
                savedPlan.appointmentOrder,
                object : com.google.gson.reflect.TypeToken<List<String>>() {}.type
            )
            // associateBy keeps the last entry for a repeated id.
            val appointmentMap = appointments.associateBy { it.appointment.id }
            
            val ordered = orderIds.mapNotNull { id -> appointmentMap[id] }
            // Add any appointments not in the saved order at the end
            val unordered = appointments.filter { !orderIds.contains(it.appointment.id) }
            
            ordered + unordered
        } catch (e: Exception) {
            appointments.sortedBy { it.appointment.dateTime }
        }
    }

    /**
     * Recalculate conflicts together with all other route metrics.
     */
    private fun recalculateConflicts() {
        // Conflicts depend on the same inputs as the other metrics, so everything is rebuilt
        // together.
        recalculateAll()
    }

    /**
     * Create Google Maps URL for the optimized route.
     */
    fun createGoogleMapsUrl(): String {
        // Stops without a usable location are skipped, and an empty string is returned when none
        // remain.
        val state = _uiState.value
        val route = state.optimizedRoute.filter { it.hasValidLocation() }
        
        if (route.isEmpty()) return ""
        
        // Builds a directions URL with origin, destination, optional pipe-separated waypoints and
        // driving mode.
        val sb = StringBuilder("https://www.google.com/maps/dir/?api=1")
        
        // Origin
        val origin = if (state.hasUserLocation) {
            "${state.userLatitude},${state.userLongitude}"
        } else {
            "${route.first().latitude},${route.first().longitude}"
        }
        // With the user's location, the route starts there; otherwise the first stop is the
        // origin.
        sb.append("&origin=$origin")
        
        // Destination (last stop)
        val destination = route.last()
        sb.append("&destination=${destination.latitude},${destination.longitude}")
        
        // Waypoints (middle stops)
        val waypoints = if (state.hasUserLocation) {
            // Example with stops [A, B, C]: with a user location the origin is the user, waypoints
            // are A|B and the destination C; without it the origin is A, the waypoint B and the
            // destination C.
            route.dropLast(1)
        } else {
            // For a single stop without a user location, origin and destination are both that stop
            // and no waypoints are added.
            route.drop(1).dropLast(1)
        }
        
        if (waypoints.isNotEmpty()) {
            val waypointStr = waypoints.joinToString("|") { 
                "${it.latitude},${it.longitude}" 
            }
            sb.append("&waypoints=$waypointStr")
        }
        
        // Travel mode
        sb.append("&travelmode=driving")
        
        return sb.toString()
    }

    /**
     * Load appointments for calendar month view.
     */
    fun loadAppointmentsForMonth(month: Calendar? = null) {
        viewModelScope.launch {
            try {
                // Called with no argument, it reloads the month already shown.
                val targetMonth = month ?: _uiState.value.calendarMonth
                _uiState.update { it.copy(calendarMonth = targetMonth) }

                // Get start and end of month
                val startCal = targetMonth.clone() as Calendar
                startCal.set(Calendar.DAY_OF_MONTH, 1)
                startCal.set(Calendar.HOUR_OF_DAY, 0)
                startCal.set(Calendar.MINUTE, 0)
                startCal.set(Calendar.SECOND, 0)
                startCal.set(Calendar.MILLISECOND, 0)

                val endCal = targetMonth.clone() as Calendar
                // getActualMaximum gives the month's real length, 28 to 31, so the range ends on
                // its last day.
                endCal.set(Calendar.DAY_OF_MONTH, endCal.getActualMaximum(Calendar.DAY_OF_MONTH))
                endCal.set(Calendar.HOUR_OF_DAY, 23)
                endCal.set(Calendar.MINUTE, 59)
                endCal.set(Calendar.SECOND, 59)
                endCal.set(Calendar.MILLISECOND, 999)

                // first() takes one snapshot instead of collecting, so the month view does not
                // update live.
                val appointments = appointmentRepository.getAppointmentsBetween(
                    startCal.timeInMillis,
                    endCal.timeInMillis
                ).first()

                // Group by day of month
                val byDay = mutableMapOf<Int, MutableList<Appointment>>()
                // Grouped by day of month in the default time zone; keys run from 1 to 31 and days
                // with no appointments have no entry.
                for (apt in appointments) {
                    val cal = Calendar.getInstance()
                    cal.timeInMillis = apt.dateTime
                    val day = cal.get(Calendar.DAY_OF_MONTH)
                    byDay.getOrPut(day) { mutableListOf() }.add(apt)
                }

                _uiState.update { it.copy(appointmentsForMonth = byDay) }
            } catch (_: Exception) {
                // Failures are silently ignored
            }
        }
    }

    /**
     * Navigate to next month in calendar.
     */
    fun calendarNextMonth() {
        // Cloned before adding so the month in state only changes through
        // loadAppointmentsForMonth. Adding a month to 31 January lands on the last day of
        // February, and the loader moves to day 1 anyway.
        val cal = _uiState.value.calendarMonth.clone() as Calendar
        cal.add(Calendar.MONTH, 1)
        loadAppointmentsForMonth(cal)
    }

    /**
     * Navigate to previous month in calendar.
     */
    fun calendarPreviousMonth() {
        val cal = _uiState.value.calendarMonth.clone() as Calendar
        cal.add(Calendar.MONTH, -1)
        loadAppointmentsForMonth(cal)
    }

    /**
     * Clear error message.
     */
    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }

    /**
     * Set break/downtime for the day.
     */
    fun setBreak(startHour: Int, startMinute: Int, endHour: Int, endMinute: Int) {
        // Only hours and minutes are stored; getBreakMillis turns them into timestamps on the
        // selected day whenever they are needed.
        _uiState.update { it.copy(
            breakStartHour = startHour,
            breakStartMinute = startMinute,
            breakEndHour = endHour,
            breakEndMinute = endMinute,
            breakEnabled = true
        )}
        recalculateAll()
    }

    /**
     * Remove break.
     */
    fun clearBreak() {
        // Hours go back to null, which makes getBreakMillis return a pair of nulls.
        _uiState.update { it.copy(
            breakEnabled = false,
            breakStartHour = null,
            breakStartMinute = 0,
            breakEndHour = null,
            breakEndMinute = 0
        )}
        recalculateAll()
    }

    /**
     * Move an appointment earlier in the route.
     */
    fun moveEarlier(index: Int) {
        // The first stop has nowhere earlier to go.
        if (index > 0) reorderRoute(index, index - 1)
    }

    /**
     * Move an appointment later in the route.
     */
    fun moveLater(index: Int) {
        val lastIndex = _uiState.value.optimizedRoute.lastIndex
        // The last stop has nowhere later to go; on an empty route lastIndex is -1 and nothing
        // moves.
        if (index < lastIndex) reorderRoute(index, index + 1)
    }

    /**
     * Split the route at a given index into two parts.
     */
    fun splitRoute(afterIndex: Int) {
        // Only marks the split; the route stays one list, and createShareText puts a separator
        // before the stop at afterIndex + 1.
        _uiState.update { it.copy(isSplitMode = true, splitIndex = afterIndex) }
    }

    /**
     * Merge two split routes back into one.
     */
    fun mergeRoutes() {
        // -1 only resets the index; the separator is driven by isSplitMode being false.
        _uiState.update { it.copy(isSplitMode = false, splitIndex = -1) }
    }

    /**
     * Create text summary for sharing.
     */
    fun createShareText(): String {
        val state = _uiState.value
        // Both formats follow the device locale, so day and month names are localised.
        val dateFormat = SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault())
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        
        val sb = StringBuilder()
        sb.appendLine("📋 ${dateFormat.format(Date(state.selectedDate))}")
        sb.appendLine()
        
        val route = state.optimizedRoute
        route.forEachIndexed { index, loc ->
            // Check if we should insert a break before this stop
            if (state.breakEnabled && state.breakStartHour != null && state.breakEndHour != null) {
                val breakStartStr = "%02d:%02d".format(state.breakStartHour, state.breakStartMinute)
                val breakEndStr = "%02d:%02d".format(state.breakEndHour, state.breakEndMinute)
                // Example: with a 12:00 to 12:30 break, a previous stop ending at 11:45 and this
                // stop starting at 13:00, the break line goes before this stop. For the first stop
                // prevEnd is 0, so only the start check matters.
                val breakTimes = getBreakMillis()
                val breakStartMs = breakTimes.first
                val breakEndMs = breakTimes.second
                
                if (breakStartMs != null && breakEndMs != null) {
                    val prevEnd = if (index > 0) route[index - 1].endTime else 0L
                    val thisStart = route[index].appointment.dateTime
                    
                    // If break falls between prev end and this start
                    if (prevEnd <= breakStartMs && thisStart >= breakEndMs) {
                        sb.appendLine("--- ☕ $breakStartStr - $breakEndStr ---")
                        sb.appendLine()
                    }
                }
            }
            
            // Insert Separator if split mode
            if (state.isSplitMode && index == state.splitIndex + 1) {
                // Printed before the first stop after the split point.
                sb.appendLine("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501")
                sb.appendLine()
            }
            
            // Numbers start at 1 for readers even though route indices start at 0.
            sb.appendLine("${index + 1}. ${timeFormat.format(Date(loc.appointment.dateTime))} - ${loc.clientName}")
            if (!loc.address.isNullOrBlank()) {
                sb.appendLine("   📍 ${loc.address}")
            }
            sb.appendLine("   \u23f1 ${loc.appointment.durationMinutes} min")
            sb.appendLine()
        }
        
        // Totals come from the last recalculateAll, so they match the order printed above.
        val distanceStr = DistanceCalculator.formatDistance(state.totalDistance)
        sb.append("${route.size} appointments | $distanceStr | ${state.totalTravelTime} min travel")
        
        return sb.toString()
    }

    /**
     * Re-calculates all analytics based on the current route state, user location, and breaks.
     */
    private fun recalculateAll() {
        // Works from one snapshot of state and runs on the caller's thread.
        val state = _uiState.value
        val route = state.optimizedRoute
        val breakTimes = getBreakMillis()
        
        // 1. Conflicts & Clusters
        val baseConflicts = routeOptimizer.analyzeConflicts(
            route = route,
            startLat = state.userLatitude,
            startLng = state.userLongitude,
            breakStartMillis = breakTimes.first,
            breakEndMillis = breakTimes.second
        )
        val clusters = routeOptimizer.detectClusters(route)
        val clusterSplits = routeOptimizer.detectClusterSplits(route, clusters)
        
        // 2. efficiency metrics
        val gaps = routeOptimizer.detectGaps(route)
        val suggestions = routeOptimizer.suggestTimesForFlexible(
            route,
            breakStartMillis = breakTimes.first,
            breakEndMillis = breakTimes.second
        )
        
        // With a user location, the leg from the user to the first stop is included in distance
        // and travel time.
        val distance = if (state.hasUserLocation) {
            routeOptimizer.calculateTotalDistanceFromStart(route, state.userLatitude, state.userLongitude)
        } else {
            routeOptimizer.calculateTotalDistance(route)
        }
        
        val travelTime = if (state.hasUserLocation) {
            routeOptimizer.calculateTotalTravelTimeFromStart(route, state.userLatitude, state.userLongitude)
        } else {
            routeOptimizer.calculateTotalTravelTime(route)
        }

        // Written with it.copy, so fields other than these metrics keep any value set since the
        // snapshot.
        _uiState.update { it.copy(
            totalDistance = distance,
            totalTravelTime = travelTime,
            conflicts = baseConflicts + clusterSplits,
            clusters = clusters,
            routeGaps = gaps,
            suggestedTimes = suggestions
        )}
    }

    /**
     * Helper to extract break start/end timestamps for the selected date.
     */
    private fun getBreakMillis(): Pair<Long?, Long?> {
        // Example: for any moment on the selected day and a break of 12:30 to 13:15, this returns
        // the timestamps of 12:30:00.000 and 13:15:00.000 on that day in the default time zone.
        val state = _uiState.value
        if (!state.breakEnabled || state.breakStartHour == null || state.breakEndHour == null) {
            return null to null
        }
        
        val cal = Calendar.getInstance().apply {
            timeInMillis = state.selectedDate
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        
        cal.set(Calendar.HOUR_OF_DAY, state.breakStartHour)
        cal.set(Calendar.MINUTE, state.breakStartMinute)
        val start = cal.timeInMillis
        
        cal.set(Calendar.HOUR_OF_DAY, state.breakEndHour)
        cal.set(Calendar.MINUTE, state.breakEndMinute)
        val end = cal.timeInMillis
        
        return start to end
    }
}
