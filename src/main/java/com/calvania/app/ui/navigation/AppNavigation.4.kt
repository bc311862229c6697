package com.calvania.app.ui.navigation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

/** Dropdown entries for the current route; each entry closes the menu after acting. */
@Composable
fun ColumnScope.routeDropdownItems(
    route: String?,
    controller: NavHostController,
    clientsCount: MutableIntState,
    menuExpanded: MutableState<Boolean>,
    clientsAltCount: MutableIntState,
    appointmentsCount: MutableIntState,
    interactionsCount: MutableIntState,
    tasksCount: MutableIntState
) {
    // There is no else branch, so a null or unmatched route adds no items and the menu opens
    // empty.
    when (route) {
        Screen.Clients.route -> {
            // The counters are bumped rather than set, so every click changes the value and
            // observers notice repeat clicks too. The menu closes in the same click.
            DropdownMenuItem(text = { Text("Row 1") }, leadingIcon = { Icon(Icons.Default.Star, null) }, onClick = { clientsCount.value++; menuExpanded.value = false })
            DropdownMenuItem(text = { Text("Row 2") }, leadingIcon = { Icon(Icons.Default.Settings, null) }, onClick = { clientsAltCount.value++; menuExpanded.value = false })
        }
        Screen.Appointments.route -> {
            DropdownMenuItem(text = { Text("Row 1") }, leadingIcon = { Icon(Icons.Default.Info, null) }, onClick = { appointmentsCount.value++; menuExpanded.value = false })
            // Passes the current epoch time in milliseconds to createRoute, so clicks in different
            // milliseconds build different routes.
            DropdownMenuItem(text = { Text("Row 2") }, leadingIcon = { Icon(Icons.Default.Add, null) }, onClick = { controller.navigate(Screen.Route.createRoute(System.currentTimeMillis())); menuExpanded.value = false })
            DropdownMenuItem(text = { Text("Row 3") }, leadingIcon = { Icon(Icons.Default.Settings, null) }, onClick = { controller.navigate(Screen.SettingsAppointments.route); menuExpanded.value = false })
        }
        Screen.Interactions.route -> { DropdownMenuItem(text = { Text("Row 1") }, leadingIcon = { Icon(Icons.Default.MoreVert, null) }, onClick = { interactionsCount.value++; menuExpanded.value = false }) }
        Screen.Tasks.route -> { DropdownMenuItem(text = { Text("Row 1") }, leadingIcon = { Icon(Icons.Default.Info, null) }, onClick = { tasksCount.value++; menuExpanded.value = false }) }
    }
}
