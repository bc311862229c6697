package com.calvania.app.ui.navigation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import com.calvania.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Accessors for the state holders remembered by AppNavigation.
private fun readFirstIntState(state: MutableIntState): Int {
    return state.intValue
}

private fun readSecondIntState(state: MutableIntState): Int {
    return state.intValue
}

private fun getClientsSearchQuery(state: MutableState<String>): String {
    return state.value
}

private fun getAppointmentsSearchQuery(state: MutableState<String>): String {
    return state.value
}

private fun getInteractionsSearchQuery(state: MutableState<String>): String {
    return state.value
}

private fun getTasksSearchQuery(state: MutableState<String>): String {
    return state.value
}

private fun isSearchActive(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setSearchActive(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readThirdIntState(state: MutableIntState): Int {
    return state.intValue
}

private fun readFourthIntState(state: MutableIntState): Int {
    return state.intValue
}

private fun readFifthIntState(state: MutableIntState): Int {
    return state.intValue
}

private fun readSixthIntState(state: MutableIntState): Int {
    return state.intValue
}

private fun readSeventhIntState(state: MutableIntState): Int {
    return state.intValue
}

@Composable
private fun SearchOrTitle(
    isSearchMode: Boolean,
    currentRoute: String?,
    destination: NavDestination?,
    clientsSearchQuery: MutableState<String>,
    appointmentsSearchQuery: MutableState<String>,
    interactionsSearchQuery: MutableState<String>,
    tasksSearchQuery: MutableState<String>
) {
    // In search mode the field edits the query of the current route; any other route gets an empty
    // placeholder and an empty query.
    if (isSearchMode) {
        val currentRouteValue = when (currentRoute) {
            Screen.Clients.route -> stringResource(id = R.string.search_clients)
            Screen.Appointments.route -> stringResource(id = R.string.search_appointments)
            Screen.Interactions.route -> stringResource(id = R.string.search_interactions)
            Screen.Tasks.route -> stringResource(id = R.string.search_tasks)
            else -> ""
        }
        // Each of the four screens keeps its own query, so switching screens shows that screen's
        // last text rather than carrying one query across.
        val searchQuery = when (currentRoute) {
            Screen.Clients.route -> getClientsSearchQuery(clientsSearchQuery)
            Screen.Appointments.route -> getAppointmentsSearchQuery(appointmentsSearchQuery)
            Screen.Interactions.route -> getInteractionsSearchQuery(interactionsSearchQuery)
            Screen.Tasks.route -> getTasksSearchQuery(tasksSearchQuery)
            else -> ""
        }
        
        // Custom styled search field that integrates with the header
        OutlinedTextField(
            value = searchQuery,
            onValueChange = remember(currentRoute) { { newValue: String ->
                when (currentRoute) {
                    // Routes outside these four match no branch, so typing there is dropped. The
                    // lambda is remembered by currentRoute alone, so the state holders passed in
                    // must stay the same instances while the route is unchanged.
                    Screen.Clients.route -> setClientsSearchQuery(clientsSearchQuery, newValue)
                    Screen.Appointments.route -> setAppointmentsSearchQuery(appointmentsSearchQuery, newValue)
                    Screen.Interactions.route -> setInteractionsSearchQuery(interactionsSearchQuery, newValue)
                    Screen.Tasks.route -> setTasksSearchQuery(tasksSearchQuery, newValue)
                }
            } },
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            textStyle = MaterialTheme.typography.bodyMedium,
            placeholder = {
                Text(
                    text = currentRouteValue,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
                    style = MaterialTheme.typography.bodyMedium
                )
            },
            leadingIcon = {
                Icon(
                    Icons.Default.Search,
                    contentDescription = "Search",
                    tint = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.size(20.dp)
                )
            },
            trailingIcon = {
                if (searchQuery.isNotEmpty()) {
                    // Clearing writes an empty string to the current route's query; the button
                    // exists only while that query is non-empty, so it disappears on the next
                    // recomposition.
                    IconButton(onClick = remember(currentRoute) { {
                        when (currentRoute) {
                            Screen.Clients.route -> setClientsSearchQuery(clientsSearchQuery, "")
                            Screen.Appointments.route -> setAppointmentsSearchQuery(appointmentsSearchQuery, "")
                            Screen.Interactions.route -> setInteractionsSearchQuery(interactionsSearchQuery, "")
                            Screen.Tasks.route -> setTasksSearchQuery(tasksSearchQuery, "")
                        }
                    } }) {
                        Icon(
                            Icons.Default.Close,
                            contentDescription = "Clear",
                            tint = MaterialTheme.colorScheme.primary,
                            modifier = Modifier.size(18.dp)
                        )
                    }
                }
            },
            singleLine = true,
            shape = MaterialTheme.shapes.medium,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = MaterialTheme.colorScheme.onSurface,
                unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
                focusedContainerColor = MaterialTheme.colorScheme.surface,
                unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                focusedBorderColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f),
                unfocusedBorderColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.3f)
            )
        )
    } else {
        // Normal mode - show screen title
        Text(text = getCurrentScreenTitle(destination?.route))
    }
}

private fun launchCloseDrawer(
    scope: CoroutineScope,
    drawerState: androidx.compose.material3.DrawerState
) {
    // DrawerState.close suspends until the animation ends, so it needs a coroutine; this returns
    // at once without waiting.
    scope.launch { drawerState.close() }
}

private fun launchOpenDrawer(
    scope: CoroutineScope,
    drawerState: androidx.compose.material3.DrawerState
) {
    scope.launch { drawerState.open() }
}

private fun launchDrawerItem(
    scope: CoroutineScope,
    drawerState: androidx.compose.material3.DrawerState,
    navController: NavHostController,
    item: DrawerMenuItem
) {
    // Navigation runs first, so the new screen starts loading while the drawer slides shut.
    scope.launch {
        navController.navigate(item.route) {
            // Everything above Tasks is popped and Tasks itself stays, so the back stack from any
            // drawer item is at most Tasks plus the chosen screen.
            popUpTo(Screen.Tasks.route) { inclusive = false }
            // Picking the screen already on top reuses it instead of stacking a duplicate copy.
            launchSingleTop = true
        }
        // Runs after navigate, which does not suspend, so the drawer closes over the screen
        // already shown.
        drawerState.close()
    }
}
