/*
 * Builds the app shell's navigation: the top bar actions chosen by the current route, and the
 * NavHost graph that maps each Screen route to its composable. The caller owns all the state and
 * passes it in as MutableState or MutableIntState holders. The top bar writes the map counters and
 * the shared menu flag, while the destinations read the search strings, filters and map indices
 * while they compose. appTopBarActions forwards to TopBarActions, which hands the per-route menu
 * items to moreMenuContent. appBodyContent also turns an initial appointment id and an intent pair
 * into navigation calls once the graph has been composed.
 */
package com.calvania.app.ui.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.calvania.app.R
import com.calvania.app.ui.screens.HomeScreen
import com.calvania.app.ui.screens.RouteScreen
import com.calvania.app.ui.screens.CalendarScreen
import com.calvania.app.ui.screens.TasksScreen
import com.calvania.app.ui.screens.TaskDetailScreen
import com.calvania.app.ui.screens.AddEditTaskScreen
import com.calvania.app.ui.screens.AppointmentsScreen
import com.calvania.app.ui.screens.AppointmentDetailScreen
import com.calvania.app.ui.screens.AddEditAppointmentScreen
import com.calvania.app.ui.screens.AssistantScreen
import com.calvania.app.ui.screens.ClientsScreen
import com.calvania.app.ui.screens.ClientDetailScreen
import com.calvania.app.ui.screens.AddEditClientScreen
import com.calvania.app.ui.screens.InteractionsScreen
import com.calvania.app.ui.screens.InteractionDetailScreen
import com.calvania.app.ui.screens.AddEditInteractionScreen
import com.calvania.app.ui.screens.BackupRestoreScreen
import com.calvania.app.ui.screens.SettingsScreen
import com.calvania.app.ui.screens.AppearanceSettingsScreen
import com.calvania.app.ui.screens.NotificationsSettingsScreen
import com.calvania.app.ui.screens.ClientTypesSettingsScreen
import com.calvania.app.ui.screens.HelpScreen
import com.calvania.app.ui.screens.AboutScreen
import com.calvania.app.ui.screens.AppointmentSettingsScreen
import com.calvania.app.ui.screens.FinanceScreen
import com.calvania.app.ui.screens.AdvancedScreen
import com.calvania.app.ui.screens.MapScreen
import com.calvania.app.ui.screens.LocationPickerScreen
import com.calvania.app.ui.viewmodels.CalendarDisplayMode
import java.util.Date

// Action buttons and dropdown menus of the top app bar for the current route.
// All dropdown menus share the same open state.
@Composable
private fun RowScope.TopBarActions(
    route: String?,
    showMoreMenu: Boolean,
    mapLocateCount: MutableIntState,
    mapListCount: MutableIntState,
    menuOpen: MutableState<Boolean>,
    controller: NavHostController,
    mode: CalendarDisplayMode,
    onModeSelected: (CalendarDisplayMode) -> Unit,
    clientsSortCount: MutableIntState,
    clientsFilterCount: MutableIntState,
    appointmentsFilterCount: MutableIntState,
    interactionsFilterCount: MutableIntState,
    tasksFilterCount: MutableIntState,
) {
    // Each tap increments the counter instead of setting a flag. Every tap therefore yields a new
    // value, even for repeated taps, so anything watching the counter sees each one as a change.
    if (route == Screen.Map.route) {
        IconButton(onClick = { mapLocateCount.intValue += 1 }) {
            MapIcon()
        }
        IconButton(onClick = { mapListCount.intValue += 1 }) {
            MapListIcon()
        }
    }
    // Home and Finance get a menu whose single item does nothing but close the menu again.
    if (route == Screen.Home.route || route == Screen.Finance.route) {
        Box(contentAlignment = Alignment.TopStart) {
            IconButton(onClick = { menuOpen.value = true }) {
                HomeMenuIcon()
            }
            // Dismissing the menu, by tapping outside it or pressing back, resets the shared flag
            // to false.
            DropdownMenu(
                expanded = menuOpen.value,
                onDismissRequest = { menuOpen.value = false },
            ) {
                // onClick only sets menuOpen back to false, so choosing the item has no other
                // effect.
                DropdownMenuItem(
                    text = { HomeMenuText() },
                    onClick = { menuOpen.value = false },
                    leadingIcon = { HomeMenuLeadingIcon() },
                )
            }
        }
    }
    if (route == Screen.Calendar.route) {
        Box(contentAlignment = Alignment.TopStart) {
            IconButton(onClick = { menuOpen.value = true }) {
                CalendarMenuIcon()
            }
            DropdownMenu(
                expanded = menuOpen.value,
                onDismissRequest = { menuOpen.value = false },
            ) {
                // Builds one item per CalendarDisplayMode entry, in declaration order. The radio
                // button marks the entry equal to the current mode; its onClick is null, so only
                // the row's click changes the selection.
                CalendarDisplayMode.entries.forEach { displayMode ->
                    DropdownMenuItem(
                        text = { Text(calendarModeLabel(displayMode)) },
                        onClick = {
                            onModeSelected(displayMode)
                            menuOpen.value = false
                        },
                        leadingIcon = {
                            RadioButton(selected = mode == displayMode, onClick = null)
                        },
                    )
                }
            }
        }
    }
    // This check is independent of the route checks above, so when showMoreMenu is true this
    // overflow button is added beside any button the route already shows.
    if (showMoreMenu) {
        Box(contentAlignment = Alignment.TopStart) {
            IconButton(onClick = { menuOpen.value = true }) {
                MoreMenuIcon()
            }
            DropdownMenu(
                expanded = menuOpen.value,
                onDismissRequest = { menuOpen.value = false },
            ) {
                // this is the DropdownMenu content's ColumnScope; it is passed along so the items
                // can be laid out as children of the menu column.
                moreMenuContent(
                    route,
                    controller,
                    clientsSortCount,
                    menuOpen,
                    clientsFilterCount,
                    appointmentsFilterCount,
                    interactionsFilterCount,
                    tasksFilterCount,
                    this,
                )
            }
        }
    }
}

// Actions slot of the shell's top bar; the shell passes its state in another order than TopBarActions takes it.
@Composable
internal fun RowScope.appTopBarActions(
    currentRoute: String?,
    isListRoute: Boolean,
    mapLocateTrigger: MutableIntState,
    mapListTrigger: MutableIntState,
    menuExpanded: MutableState<Boolean>,
    onCalendarDisplayModeChange: (CalendarDisplayMode) -> Unit,
    calendarDisplayMode: CalendarDisplayMode,
    navController: NavHostController,
    clientsSortTrigger: MutableIntState,
    clientsFilterTrigger: MutableIntState,
    appointmentsTrigger: MutableIntState,
    interactionsTrigger: MutableIntState,
    tasksTrigger: MutableIntState,
) {
    // Arguments are positional. isListRoute becomes showMoreMenu, and calendarDisplayMode and
    // onCalendarDisplayModeChange are swapped to fit TopBarActions. The five trailing
    // MutableIntState parameters share one type, so a wrong order still compiles but wires a
    // trigger to the wrong menu action.
    TopBarActions(
        currentRoute, isListRoute,
        mapLocateTrigger, mapListTrigger, menuExpanded,
        navController, calendarDisplayMode, onCalendarDisplayModeChange,
        clientsSortTrigger, clientsFilterTrigger, appointmentsTrigger, interactionsTrigger, tasksTrigger,
    )
}

/**
 * Forwards route, controller, the menu flag and every counter unchanged to routeDropdownItems, run
 * inside the menu's column.
 */
@Composable
private fun moreMenuContent(
    route: String?,
    controller: NavHostController,
    clientsSortCount: MutableIntState,
    menuOpen: MutableState<Boolean>,
    clientsFilterCount: MutableIntState,
    appointmentsFilterCount: MutableIntState,
    interactionsFilterCount: MutableIntState,
    tasksFilterCount: MutableIntState,
    scope: ColumnScope,
) {
    // with makes the passed ColumnScope the receiver that routeDropdownItems is called on.
    with(scope) {
        routeDropdownItems(route, controller, clientsSortCount, menuOpen, clientsFilterCount, appointmentsFilterCount, interactionsFilterCount, tasksFilterCount)
    }
}

// Map: recentre on my location (MapScreen focusTabIndex).
@Composable
private fun MapIcon() {
    Icon(Icons.Default.MyLocation, contentDescription = stringResource(R.string.my_location))
}

// Map: switch between map and list (MapScreen selectedTabIndex).
@Composable
private fun MapListIcon() {
    Icon(Icons.AutoMirrored.Filled.List, contentDescription = stringResource(R.string.list_view))
}

/**
 * Same icon and content description as MoreMenuIcon.
 */
@Composable
private fun HomeMenuIcon() {
    Icon(Icons.Default.MoreVert, contentDescription = stringResource(R.string.menu))
}

/**
 * Label of the single item in the Home and Finance menu.
 */
@Composable
private fun HomeMenuText() {
    Text(stringResource(R.string.close))
}

@Composable
private fun HomeMenuLeadingIcon() {
    // The description is null because the item's text already names the action.
    Icon(Icons.Default.Close, contentDescription = null)
}

@Composable
private fun CalendarMenuIcon() {
    // Opens the calendar display-mode menu.
    Icon(Icons.Default.FilterList, contentDescription = stringResource(R.string.filter))
}

@Composable
private fun MoreMenuIcon() {
    Icon(Icons.Default.MoreVert, contentDescription = stringResource(R.string.menu))
}

/**
 * This when is an expression over the enum with no else branch. Adding a CalendarDisplayMode entry
 * will not compile until it gets a label here.
 */
@Composable
private fun calendarModeLabel(mode: CalendarDisplayMode): String = when (mode) {
    CalendarDisplayMode.ALL -> stringResource(R.string.calendar_show_both)
    CalendarDisplayMode.APPOINTMENTS -> stringResource(R.string.calendar_show_appointments)
    CalendarDisplayMode.TASKS -> stringResource(R.string.calendar_show_tasks)
}

// Body of the shell's Scaffold: the NavHost, with the state the shell remembers for the top bar and the screens.
@Composable
internal fun appBodyContent(
    navController: NavHostController,
    useFullPadding: Boolean,
    calendarDisplayMode: CalendarDisplayMode,
    // ── État de recherche et de filtre par écran (conservé entre recompositions) ──
    clientSearch: MutableState<String>,
    clientSortOrder: MutableIntState,
    clientFilter: MutableIntState,
    taskSearch: MutableState<String>,
    taskFilter: MutableIntState,
    apptSearch: MutableState<String>,
    apptFilter: MutableIntState,
    interactionSearch: MutableState<String>,
    interactionFilter: MutableIntState,
    mapSelectedIndex: MutableIntState,
    mapFocusIndex: MutableIntState,
    innerPadding: PaddingValues,
    initialAppointmentId: String?,
    intentNav: Pair<String?, Date?>?,
) {
    // NavHost placé dans le contenu du Scaffold ; chaque écran lit son état au moment de sa composition.
    NavHost(
        navController = navController,
        startDestination = Screen.Home.route,
        modifier = if (useFullPadding) Modifier.padding(innerPadding)
                   else Modifier.padding(bottom = innerPadding.calculateBottomPadding())
    ) {
        // Home is the start destination, so it sits at the bottom of the back stack, and the
        // intent effect below pops back to it. The NavHost modifier applies all of innerPadding
        // only when useFullPadding is true; otherwise only the bottom inset is kept, and content
        // starts at the top edge.
        composable(Screen.Home.route) { HomeScreen(navController = navController) }
        composable(Screen.Assistant.route) { com.calvania.app.ui.screens.AssistantScreen(navController = navController) }
        composable(Screen.Clients.route) {
            // Reading clientSearch.value inside the destination lambda subscribes this destination
            // to it, so every edit recomposes ClientsScreen with the new query. The sort and
            // filter ints are read the same way.
            val searchText = clientSearch.value
            ClientsScreen(
                navController        = navController,
                searchQuery          = searchText,
                sortOrder            = clientSortOrder.intValue,
                filter               = clientFilter.intValue
            )
        }
        // calendarDisplayMode is a plain value, so the screen gets a new mode only when the caller
        // recomposes this body with it.
        composable(Screen.Calendar.route) { CalendarScreen(navController = navController, mode = calendarDisplayMode) }
        composable(Screen.Tasks.route) {
            // Same pattern as clients: the search and filter are read here, so changes recompose
            // TasksScreen.
            val searchText = taskSearch.value
            TasksScreen(
                navController = navController,
                searchQuery = searchText,
                filter = taskFilter.intValue
            )
        }
        composable(Screen.Settings.route) { SettingsScreen(navController = navController) }
        composable(Screen.Appointments.route) {
            val searchText = apptSearch.value
            AppointmentsScreen(
                navController = navController,
                searchQuery = searchText,
                filter = apptFilter.intValue
            )
        }
        composable(Screen.Interactions.route) {
            val searchText = interactionSearch.value
            InteractionsScreen(
                navController = navController,
                searchQuery = searchText,
                filter = interactionFilter.intValue
            )
        }
        // Both indices are read as plain Ints, so a change to either holder recomposes MapScreen
        // with the new values.
        composable(Screen.Map.route) {
            MapScreen(
                navController = navController,
                selectedTabIndex = mapSelectedIndex.intValue,
                focusTabIndex = mapFocusIndex.intValue
            )
        }
        composable(Screen.BackupRestore.route) { BackupRestoreScreen(navController = navController) }
        composable(Screen.Finance.route) { FinanceScreen(navController = navController) }
        composable(Screen.Advanced.route) { AdvancedScreen(navController = navController) }

        // The settings sub-screens take no arguments beyond the controller.
        composable(Screen.SettingsAppearance.route) { AppearanceSettingsScreen(navController = navController) }
        composable(Screen.SettingsNotifications.route) { NotificationsSettingsScreen(navController = navController) }
        composable(Screen.SettingsClientTypes.route) { ClientTypesSettingsScreen(navController = navController) }
        composable(Screen.SettingsHelp.route) { HelpScreen(navController = navController) }
        composable(Screen.About.route) { AboutScreen(navController = navController) }
        composable(Screen.SettingsAppointments.route) { AppointmentSettingsScreen(navController = navController) }

        // lat and lng are declared as nullable strings with a null default, so the picker can be
        // opened with or without starting coordinates.
        composable(
            route = Screen.LocationPicker.route,
            arguments = listOf(
                navArgument("lat") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("lng") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("addressIndex") { type = NavType.IntType; defaultValue = -1 }
            )
        ) { backStackEntry ->
            val lat = backStackEntry.arguments?.getString("lat")?.toDoubleOrNull()
            // Coordinates are parsed from strings here, as lat is above. A missing or unparsable
            // value such as "abc" gives null, while "48.5" gives 48.5.
            val lng = backStackEntry.arguments?.getString("lng")?.toDoubleOrNull()
            // addressIndex defaults to -1 when absent. takeIf turns any negative value into null,
            // so 0 stays 0 and -1 becomes null.
            val addrIdx = backStackEntry.arguments?.getInt("addressIndex")?.takeIf { it >= 0 }
            LocationPickerScreen(
                initialLatitude = lat,
                initialLongitude = lng,
                addressIndex = addrIdx,
                navController = navController
            )
        }

        composable(
            route = Screen.ClientDetail.route,
            arguments = listOf(navArgument("clientId") { type = NavType.StringType })
        ) { backStackEntry ->
            val clientId = backStackEntry.arguments?.getString("clientId") ?: ""
            // clientId is a required argument. The empty-string fallback only covers a null
            // arguments bundle, in which case the screen receives an empty id.
            ClientDetailScreen(clientId = clientId, navController = navController)
        }

        composable(
            route = Screen.AddEditClient.route,
            arguments = listOf(navArgument("clientId") { type = NavType.StringType; nullable = true })
        ) { backStackEntry ->
            val clientId = backStackEntry.arguments?.getString("clientId")
            // The nullable clientId is forwarded as null when the route does not carry it.
            AddEditClientScreen(clientId = clientId, navController = navController)
        }

        composable(
            route = Screen.AppointmentDetail.route,
            arguments = listOf(navArgument("appointmentId") { type = NavType.StringType })
        ) { backStackEntry ->
            val appointmentId = backStackEntry.arguments?.getString("appointmentId") ?: ""
            AppointmentDetailScreen(appointmentId = appointmentId, navController = navController)
        }

        // dateTime and endDateTime default to -1L when absent; this destination forwards only the
        // two ids to the screen.
        composable(
            route = Screen.AddEditAppointment.route,
            arguments = listOf(
                navArgument("appointmentId") { type = NavType.StringType; nullable = true },
                navArgument("clientId") { type = NavType.StringType; nullable = true },
                navArgument("dateTime") { type = NavType.LongType; defaultValue = -1L },
                navArgument("endDateTime") { type = NavType.LongType; defaultValue = -1L }
            )
        ) { backStackEntry ->
            val appointmentId = backStackEntry.arguments?.getString("appointmentId")
            val clientId = backStackEntry.arguments?.getString("clientId")
            AddEditAppointmentScreen(appointmentId = appointmentId, clientId = clientId, navController = navController)
        }

        composable(
            route = Screen.TaskDetail.route,
            arguments = listOf(navArgument("taskId") { type = NavType.StringType })
        ) { backStackEntry ->
            val taskId = backStackEntry.arguments?.getString("taskId") ?: ""
            // Uses the same empty-string fallback as the client detail.
            TaskDetailScreen(taskId = taskId, navController = navController)
        }

        composable(
            route = Screen.AddEditTask.route,
            arguments = listOf(navArgument("taskId") { type = NavType.StringType; nullable = true }, navArgument("clientId") { type = NavType.StringType; nullable = true })
        ) { backStackEntry ->
            val taskId = backStackEntry.arguments?.getString("taskId")
            val clientId = backStackEntry.arguments?.getString("clientId")
            // Both ids may be null and are forwarded as they are.
            AddEditTaskScreen(taskId = taskId, clientId = clientId, navController = navController)
        }

        composable(
            route = Screen.InteractionDetail.route,
            arguments = listOf(navArgument("interactionId") { type = NavType.StringType })
        ) { backStackEntry ->
            val interactionId = backStackEntry.arguments?.getString("interactionId") ?: ""
            // Uses the same empty-string fallback as the other detail screens.
            InteractionDetailScreen(interactionId = interactionId, navController = navController)
        }

        composable(
            route = Screen.AddEditInteraction.route,
            arguments = listOf(navArgument("interactionId") { type = NavType.StringType; nullable = true }, navArgument("clientId") { type = NavType.StringType; nullable = true })
        ) { backStackEntry ->
            val interactionId = backStackEntry.arguments?.getString("interactionId")
            val clientId = backStackEntry.arguments?.getString("clientId")
            // Both ids may be null and are forwarded as they are.
            AddEditInteractionScreen(interactionId = interactionId, clientId = clientId, navController = navController)
        }

        // The route date defaults to -1 when navigated to without a query. The intent handler
        // below fills it with epoch milliseconds.
        composable(
            route = Screen.Route.route,
            arguments = listOf(
                navArgument("date") { type = NavType.LongType; defaultValue = -1L }
            )
        ) { RouteScreen(navController = navController) }
    }

    // Navigate to the appointment detail when an initial appointment id is given
    LaunchedEffect(initialAppointmentId) {
        // The effect restarts only when the id changes, so the same id does not navigate twice. It
        // runs after the composition that sets up the NavHost graph, so the route can be resolved.
        if (initialAppointmentId != null) {
            // The detail is pushed on top of the current stack with no popUpTo, so back returns to
            // the screen underneath.
            navController.navigate(Screen.AppointmentDetail.createRoute(initialAppointmentId))
        }
    }

    // Navigation intentNav : co-located dans AppNavigation — elle ne se ré-applique
    // que si intentNav change, indépendamment des recompositions du contenu.
    LaunchedEffect(intentNav) {
        // A null pair means there is no intent to handle; the effect ends without navigating.
        if (intentNav == null) return@LaunchedEffect
        val (navValue, dateValue) = intentNav
        // "route" with a date builds the query route by hand, for example Date(0) gives
        // "route?date=0". The string must match the pattern of Screen.Route.route. "route" with a
        // null date falls through to the when below and yields null.
        val route = if (navValue == "route" && dateValue != null) {
            "route?date=${dateValue.time}"
        } else {
            // Any other or unknown value, including null, maps to null and causes no navigation.
            when (navValue) {
                "appointments" -> Screen.Appointments.route
                "map" -> Screen.Map.route
                "backup_restore" -> Screen.BackupRestore.route
                "finance" -> Screen.Finance.route
                "advanced" -> Screen.Advanced.route
                else -> null
            }
        }
        if (route != null) {
            // Navigation happens only for a recognised value; the options below shape the back
            // stack.
            navController.navigate(route) {
                // Pops every destination above Home but keeps Home itself. Because saveState is
                // false, the popped screens' state is discarded, and back from the target returns
                // to Home.
                popUpTo(Screen.Home.route) { saveState = false }
                // If the target is already on top of the stack, it is reused rather than pushed a
                // second time.
                launchSingleTop = true
            }
        }
    }
}
