/*
 * Draws one row of the route list for position i, reading all of its data from uiState on each
 * recomposition. In order, it may show an afternoon divider in split mode, a header at the first
 * point of a cluster, warning cards for conflicts the user has not dismissed, the RouteItem
 * itself, a suggestion card for a gap, and a break card between two appointments. The position i
 * indexes both items and optimizedRoute, so the two lists are expected to line up. Click and move
 * callbacks are wrapped in remember, keyed on the values they capture.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.calvania.app.R
import com.calvania.app.data.models.AppointmentWithLocation
import com.calvania.app.ui.viewmodels.RouteUiState
import com.calvania.app.ui.navigation.Screen
import com.calvania.app.ui.viewmodels.RouteViewModel
import com.calvania.app.utils.RouteConflict

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Contenu d'un item du itemsIndexed LazyColumn.
 */
internal class RouteItemContent(
    private val items: List<*>,
    private val timeFormat: SimpleDateFormat,
    private val viewModel: RouteViewModel,
    private val uiState: State<RouteUiState>,
    private val navController: NavController,
) {
    /**
     * The parameter i is zero-based and is used as the lookup key into clusters, conflicts,
     * routeGaps and optimizedRoute.
     */
    @Composable operator fun invoke(scope: LazyItemScope, i: Int) {
        // The cast throws if the element at i is not an AppointmentWithLocation.
        val appointment = items[i] as AppointmentWithLocation
        // The afternoon header goes above the first appointment after splitIndex; for example, a
        // splitIndex of 3 places it before item 4.
        if (uiState.value.isSplitMode && i == uiState.value.splitIndex + 1) {
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 8.dp),
                thickness = 2.dp,
                color = MaterialTheme.colorScheme.primary
            )
            SplitSectionHeader(label = stringResource(R.string.route_section_afternoon))
            Spacer(modifier = Modifier.height(8.dp))
        }
        // Section cluster : header quand on arrive au premier point d'un cluster.
        val sectionCluster = uiState.value.clusters.find { it.appointmentIndices.firstOrNull() == i }
        if (sectionCluster != null) {
            ClusterHeader(cluster = sectionCluster, optimizedRoute = uiState.value.optimizedRoute)
            Spacer(modifier = Modifier.height(4.dp))
        }
        // Avertissements de conflit pour cet index d'appointment (ceux que l'utilisateur a masqués exceptés).
        val dismissedConflicts = remember { mutableStateListOf<RouteConflict>() }
        uiState.value.conflicts.filter { it.index == i && it !in dismissedConflicts }.forEach { conflict ->
            ConflictWarningCard(
                conflict = conflict,
                isFirst = i == 0,
                isLast = i == uiState.value.optimizedRoute.lastIndex,
                onResolve = remember(viewModel, i, conflict.type) {
                    // The conflict type picks the direction: types fixed by moving later get
                    // MoveLaterAction, and all others get MoveEarlierAction.
                    if (conflict.type.fixedByMovingLater()) MoveLaterAction(viewModel, i) else MoveEarlierAction(viewModel, i)
                },
                onDismiss = remember(i, conflict) { { dismissedConflicts.add(conflict) } },
            )
            Spacer(modifier = Modifier.height(4.dp))
        }
        // The row number shown is one-based, so i = 0 displays 1, and the first item has no
        // previous appointment.
        RouteItem(
            index = i + 1,
            appointment = appointment,
            previousAppointment = if (i > 0) uiState.value.optimizedRoute[i - 1] else null,
            timeFormat = timeFormat,
            isFirst = i == 0,
            isLast = i == uiState.value.optimizedRoute.lastIndex,
            sectionColor = uiState.value.clusters
                .find { it.appointmentIndices.contains(i) }
                ?.let { Color(it.color) },
            suggestedTime = uiState.value.suggestedTimes[appointment.appointment.id],
            onMoveUp = remember(i, viewModel) { MoveUpAction(i, viewModel) },
            onMoveDown = remember(i, viewModel) { MoveDownAction(i, viewModel, uiState) },
            onEditClick = remember(navController, appointment) { NavigateToEditAppointmentAction(navController, appointment) },
            onItemClick = remember(navController, appointment) {
                {
                    navController.navigate(Screen.AppointmentDetail.createRoute(appointment.appointment.id))
                }
            },
        )
        // Only the first gap recorded after i is considered, and its card appears only while split
        // mode is off.
        uiState.value.routeGaps.find { it.afterIndex == i }?.let { gap ->
            if (gap.suggestSplit && !uiState.value.isSplitMode) {
                Spacer(modifier = Modifier.height(4.dp))
                val openSplitDialog = remember(viewModel, i) { SplitRouteAction(viewModel, i) }
                GapSuggestionCard(gap = gap, onCreateSplit = openSplitDialog)
            }
        }
        // Pause configurée : carte informative entre les rendez-vous.
        val breakStart = uiState.value.breakStartHour
        val breakEnd = uiState.value.breakEndHour
        // A break is shown only when it is enabled and both of its hours are set.
        if (uiState.value.breakEnabled && breakStart != null && breakEnd != null) {
            // The last appointment has no next one, so no break card can follow it.
            val nextAppt = uiState.value.optimizedRoute.getOrNull(i + 1)
            if (nextAppt != null) {
                val endTime = appointment.endTime
                val nextStartTime = nextAppt.appointment.dateTime
                // Only the hour and minute of selectedDate are replaced, so the break falls on
                // that same day, and seconds and milliseconds are kept from selectedDate.
                val breakStartCal = Calendar.getInstance().apply {
                    timeInMillis = uiState.value.selectedDate
                    set(Calendar.HOUR_OF_DAY, breakStart); set(Calendar.MINUTE, uiState.value.breakStartMinute)
                }
                val breakEndCal = Calendar.getInstance().apply {
                    timeInMillis = uiState.value.selectedDate
                    set(Calendar.HOUR_OF_DAY, breakEnd); set(Calendar.MINUTE, uiState.value.breakEndMinute)
                }
                val breakStartMs = breakStartCal.timeInMillis
                val breakEndMs = breakEndCal.timeInMillis
                // The card appears only when the whole break fits in the gap; for example, an end
                // at 12:00, a break from 12:30 to 13:30 and a next start at 14:00 show it, while a
                // next start at 13:00 does not.
                if (endTime <= breakStartMs && nextStartTime >= breakEndMs) {
                    Spacer(modifier = Modifier.height(4.dp))
                    BreakCard(
                        startHour = breakStart,
                        startMinute = uiState.value.breakStartMinute,
                        endHour = breakEnd,
                        endMinute = uiState.value.breakEndMinute
                    )
                }
            }
        }
    }
}
