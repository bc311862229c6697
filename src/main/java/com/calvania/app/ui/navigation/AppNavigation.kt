/*
 * Builds the app's navigation shell: a modal drawer listing the entries of drawerMenuItems,
 * wrapped around a Scaffold whose top bar appears on drawer routes and whose body is drawn by
 * appBodyContent. AppNavigation remembers the nav controller, drawer state, a coroutine scope and
 * a set of state holders (one search query per list screen, the overflow-menu flag and integer
 * counters). It hands the same holder instances to both the top bar and the body, so a change made
 * in the bar reaches the screen through shared state rather than callbacks. Drawer opening and
 * closing are suspend calls, so they are launched on the remembered scope. The title slot switches
 * between a per-route search field and a title looked up in drawerMenuItems, and the dropdown
 * entries change the body by incrementing counters.
 */
package com.calvania.app.ui.navigation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.EventNote
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.Forum
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.calvania.app.R
import com.calvania.app.ui.viewmodels.CalendarDisplayMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Date

/**
 * Drawer entries in display order. The same list decides which routes show the top bar
 * (drawerRoutes) and which label getCurrentScreenTitle uses, so adding an entry here also gives
 * its route a top bar and a title.
 */
val drawerMenuItems = listOf(
    DrawerMenuItem(Screen.Home, R.string.nav_home, Icons.Filled.Home),
    DrawerMenuItem(Screen.Assistant, R.string.nav_assistant, Icons.Filled.AutoAwesome),
    DrawerMenuItem(Screen.Clients, R.string.nav_clients, Icons.Filled.People),
    DrawerMenuItem(Screen.Appointments, R.string.nav_appointments, Icons.Filled.Event),
    DrawerMenuItem(Screen.Interactions, R.string.nav_interactions, Icons.Filled.Forum),
    DrawerMenuItem(Screen.Tasks, R.string.nav_tasks, Icons.Filled.CheckCircle),
    DrawerMenuItem(Screen.Map, R.string.nav_map, Icons.Filled.Map),
    DrawerMenuItem(Screen.Finance, R.string.nav_finance, Icons.Filled.AccountBalance),
    DrawerMenuItem(Screen.Calendar, R.string.nav_calendar, Icons.Filled.CalendarMonth),
    DrawerMenuItem(Screen.Settings, R.string.nav_settings, Icons.Filled.Settings)
)

/**
 * Root composable that owns all navigation state. Because the holders below use remember rather
 * than rememberSaveable, they last across recompositions but not across activity recreation.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppNavigation(
    initialAppointmentId: String? = null,
    intentNav: Pair<String?, Date?>? = null,
    calendarDisplayMode: CalendarDisplayMode = CalendarDisplayMode.ALL,
    onCalendarDisplayModeChange: (CalendarDisplayMode) -> Unit = {},
) {
    val navController = rememberNavController()
    // Collected as state, so every push or pop on the back stack recomposes this function and
    // recomputes currentDestination, isDrawerRoute and isListRoute.
    val currentEntry by navController.currentBackStackEntryAsState()
    val currentDestination = currentEntry?.destination
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // State shared by the top bar and the screen content
    val mapListTrigger = remember { mutableIntStateOf(0) }
    // Counters used as signals: each press increments one by one (for example 0 to 1, then 1 to
    // 2), so a watcher keyed on the value sees every press, even two identical presses in a row.
    val mapLocateTrigger = remember { mutableIntStateOf(0) }
    val searchQueryClients = remember { mutableStateOf("") }
    val searchQueryAppointments = remember { mutableStateOf("") }
    val searchQueryInteractions = remember { mutableStateOf("") }
    val searchQueryTasks = remember { mutableStateOf("") }
    // Shared by the top bar actions and the dropdown entries; every dropdown entry resets it to
    // false after acting.
    val menuExpanded = remember { mutableStateOf(false) }
    val clientsSortTrigger = remember { mutableIntStateOf(0) }
    val clientsFilterTrigger = remember { mutableIntStateOf(0) }
    val appointmentsTrigger = remember { mutableIntStateOf(0) }
    val interactionsTrigger = remember { mutableIntStateOf(0) }
    val tasksTrigger = remember { mutableIntStateOf(0) }

    // Whether the current route is one of the drawer's destinations (shows the top bar)
    val drawerRoutes = drawerMenuItems.map { it.screen.route }
    // Exact string match against the drawer routes. A null destination (before the graph is set)
    // and any route that is not a drawer entry both give false, so the bar is hidden there.
    val isDrawerRoute = currentDestination?.route in drawerRoutes

    // Top-level list routes
    val topLevelRoutes = setOf(
        Screen.Clients.route,
        Screen.Appointments.route,
        Screen.Interactions.route,
        Screen.Tasks.route
    )
    val currentRoute = currentDestination?.route
    // True for the four list routes only. Map, Finance, Calendar and the other drawer routes still
    // get a top bar, but with a plain title instead of a search field.
    val isListRoute = currentDestination?.route in topLevelRoutes

    // Enable gestures only while the drawer is open
    val gesturesEnabled = drawerState.isOpen

    // Handle back button to close drawer
    BackHandler(enabled = drawerState.isOpen) {
        // The handler is active only while the drawer is open, so back closes the drawer first.
        // When the drawer is closed, back falls through to normal navigation.
        closeDrawer(scope, drawerState)
    }

    // Because gesturesEnabled follows drawerState.isOpen, a swipe from the edge cannot open a
    // closed drawer; the menu button opens it. An open drawer can still be swiped shut.
    ModalNavigationDrawer(
        drawerContent = {
            ModalDrawerSheet(
                modifier = Modifier.width(280.dp)
            ) {
                DrawerHeader()
                HorizontalDivider()

                // Menu items from drawerMenuItems
                drawerMenuItems.forEach { item ->
                    val selected = currentDestination?.hierarchy?.any { it.route == item.screen.route } == true
                    // Matching on the destination hierarchy also marks an item selected when its
                    // route is a parent graph of the current destination, not just when the routes
                    // are equal.
                    NavigationDrawerItem(
                        label = { Text(stringResource(item.labelResId)) },
                        selected = selected,
                        onClick = {
                            onDrawerItemClick(scope, drawerState, navController, item)
                        },
                        icon = { Icon(item.icon, contentDescription = null) },
                        modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding)
                    )

                    // Draws an extra padded separator after any item whose isDividerAfter flag is
                    // set.
                    if (item.isDividerAfter) {
                        HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
                    }
                }
            }
        },
        drawerState = drawerState,
        gesturesEnabled = gesturesEnabled
    ) {
        // WindowInsets(0) stops the Scaffold from adding system-bar insets, so innerPadding
        // reflects only the top bar's height, or zero where the bar is hidden.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            contentWindowInsets = WindowInsets(0),
            topBar = {
                if (isDrawerRoute) {
                    // Drawn only on drawer routes. On any other route the body takes the full
                    // height with no bar and no menu button.
                    TopAppBar(
                        title = {
                            appTopBarTitle(
                                isListRoute,
                                currentRoute, currentDestination,
                                searchQueryClients, searchQueryAppointments, searchQueryInteractions, searchQueryTasks,
                            )
                        },
                        navigationIcon = {
                            IconButton(onClick = {
                                if (drawerState.isClosed) openDrawer(scope, drawerState)
                            }) {
                                // The click handler launches open only when the drawer reports
                                // closed, so repeated taps do not start a second open animation.
                                Icon(
                                    imageVector = Icons.Default.Menu,
                                    contentDescription = stringResource(R.string.open_menu)
                                )
                            }
                        },
                        actions = {
                            appTopBarActions(
                                currentRoute,
                                isListRoute,
                                mapLocateTrigger, mapListTrigger, menuExpanded,
                                onCalendarDisplayModeChange, calendarDisplayMode, navController,
                                clientsSortTrigger, clientsFilterTrigger, appointmentsTrigger, interactionsTrigger, tasksTrigger,
                            )
                        },
                        colors = TopAppBarDefaults.topAppBarColors(
                            containerColor = MaterialTheme.colorScheme.primaryContainer,
                            titleContentColor = MaterialTheme.colorScheme.onPrimaryContainer
                        )
                    )
                }

                // Note: No bottom bar navigation - only the hamburger menu in the top bar
            }
        ) { innerPadding ->
            appBodyContent(
                navController,
                isDrawerRoute,
                calendarDisplayMode,
                searchQueryClients, clientsSortTrigger, clientsFilterTrigger,
                searchQueryTasks, tasksTrigger,
                searchQueryAppointments, appointmentsTrigger,
                searchQueryInteractions, interactionsTrigger,
                mapListTrigger, mapLocateTrigger,
                innerPadding,
                initialAppointmentId, intentNav,
            )
        }
    }
}

/**
 * Close the drawer safely with animation
 */
@OptIn(ExperimentalMaterial3Api::class)
private fun closeDrawer(scope: kotlinx.coroutines.CoroutineScope, drawerState: androidx.compose.material3.DrawerState) {
    // DrawerState.close suspends until the animation ends, so it runs in a coroutine on the
    // composition-bound scope. This function returns at once, and callers continue before the
    // drawer has finished closing.
    scope.launch {
        drawerState.close()
    }
}

/**
 * Open the drawer safely with animation
 */
@OptIn(ExperimentalMaterial3Api::class)
private fun openDrawer(scope: kotlinx.coroutines.CoroutineScope, drawerState: androidx.compose.material3.DrawerState) {
    // Same pattern as closeDrawer: open suspends for the animation, and the caller is not blocked.
    scope.launch {
        drawerState.open()
    }
}

/**
 * Handles drawer item clicks: closes the drawer and navigates to the item's screen
 */
@OptIn(ExperimentalMaterial3Api::class)
private fun onDrawerItemClick(
    scope: kotlinx.coroutines.CoroutineScope,
    drawerState: androidx.compose.material3.DrawerState,
    navController: NavHostController,
    item: DrawerMenuItem
) {
    // The close is launched, not awaited, so the navigate below runs while the drawer animates
    // shut.
    closeDrawer(scope, drawerState)
    // popUpTo the start destination with saveState, together with restoreState, keeps the stack at
    // the start entry plus the chosen screen. Each screen's own back stack is saved and brought
    // back: going Clients, then Tasks, then Clients returns to the saved Clients stack.
    // launchSingleTop stops a second copy when the current item is tapped again.
    navController.navigate(item.screen.route) {
        // Keep navigation shallow - don't stack screens for drawer items
        popUpTo(navController.graph.startDestinationId) { saveState = true }
        launchSingleTop = true
        restoreState = true
    }
}

// Accessors for the state holders remembered by AppNavigation.
private fun readFirstIntState(state: MutableIntState): Int {
    // A plain read of intValue. When it is called during composition, the caller subscribes to the
    // holder and recomposes when it changes.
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
    // Writing value notifies every composable that read this holder, which causes them to
    // recompose.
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
    // AppNavigation passes isListRoute as isSearchMode, so in this branch currentRoute is one of
    // the four list routes and the else arms below are not taken from that caller.
    if (isSearchMode) {
        // Placeholder text for the field, chosen per list route.
        val currentRouteValue = when (currentRoute) {
            Screen.Clients.route -> stringResource(id = R.string.search_clients)
            Screen.Appointments.route -> stringResource(id = R.string.search_appointments)
            Screen.Interactions.route -> stringResource(id = R.string.search_interactions)
            Screen.Tasks.route -> stringResource(id = R.string.search_tasks)
            else -> ""
        }
        // Reads the holder for the current route during composition, so each keystroke stored into
        // it recomposes this field with the new text.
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
                    // The handler is remembered per route and captures the holders passed when
                    // that route was first shown; AppNavigation keeps those same instances for its
                    // lifetime. A route outside the four matches no arm, and the typed text is
                    // discarded.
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
                    // The clear button appears only while the current route's query is non-empty,
                    // and it clears only that route's query. Example: typing "ab" on Clients,
                    // switching to Tasks (empty field) and returning to Clients shows "ab" again,
                    // because each route has its own holder in AppNavigation.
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

/**
 * Launches close on the given scope and returns before the animation finishes, the same way
 * closeDrawer does.
 */
private fun launchCloseDrawer(
    scope: CoroutineScope,
    drawerState: androidx.compose.material3.DrawerState
) {
    scope.launch { drawerState.close() }
}

/**
 * Launches open on the given scope without waiting for the animation.
 */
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
    // navigate is not a suspend call, so the close on the last line starts right after the
    // navigation request. popUpTo the Tasks route keeps Tasks itself (inclusive = false), and
    // unlike onDrawerItemClick no state is saved or restored.
    scope.launch {
        navController.navigate(item.screen.route) {
            popUpTo(Screen.Tasks.route) { inclusive = false }
            launchSingleTop = true
        }
        drawerState.close()
    }
}

/** Dropdown entries for the current route; each entry closes the menu after acting. */
@Composable
fun ColumnScope.routeDropdownItems(
    route: String?,
    controller: NavHostController,
    clientsSortCount: MutableIntState,
    menuExpanded: MutableState<Boolean>,
    clientsFilterCount: MutableIntState,
    appointmentsFilterCount: MutableIntState,
    interactionsFilterCount: MutableIntState,
    tasksFilterCount: MutableIntState
) {
    // The entries depend on the route; for any route other than the four list routes, no entries
    // are produced.
    when (route) {
        Screen.Clients.route -> {
            // value++ stores the old count plus one. The consumer of the counter reacts to the
            // change, not to the number itself, and the menu is closed in the same click.
            DropdownMenuItem(text = { Text(stringResource(R.string.sort)) }, leadingIcon = { Icon(Icons.Default.Star, null) }, onClick = { clientsSortCount.value++; menuExpanded.value = false })
            DropdownMenuItem(text = { Text(stringResource(R.string.filters)) }, leadingIcon = { Icon(Icons.Default.Settings, null) }, onClick = { clientsFilterCount.value++; menuExpanded.value = false })
        }
        Screen.Appointments.route -> {
            DropdownMenuItem(text = { Text(stringResource(R.string.filters)) }, leadingIcon = { Icon(Icons.Default.Info, null) }, onClick = { appointmentsFilterCount.value++; menuExpanded.value = false })
            // Pushes the route-planning destination built from the current time in milliseconds.
            // No popUpTo is set, so back returns to Appointments.
            DropdownMenuItem(text = { Text(stringResource(R.string.route_planning)) }, leadingIcon = { Icon(Icons.Default.Add, null) }, onClick = { controller.navigate(Screen.Route.createRoute(System.currentTimeMillis())); menuExpanded.value = false })
            // A plain push onto the back stack, so back returns to Appointments.
            DropdownMenuItem(text = { Text(stringResource(R.string.appointment_settings)) }, leadingIcon = { Icon(Icons.Default.Settings, null) }, onClick = { controller.navigate(Screen.SettingsAppointments.route); menuExpanded.value = false })
        }
        Screen.Interactions.route -> { DropdownMenuItem(text = { Text(stringResource(R.string.filters)) }, leadingIcon = { Icon(Icons.Default.MoreVert, null) }, onClick = { interactionsFilterCount.value++; menuExpanded.value = false }) }
        Screen.Tasks.route -> { DropdownMenuItem(text = { Text(stringResource(R.string.filters)) }, leadingIcon = { Icon(Icons.Default.Info, null) }, onClick = { tasksFilterCount.value++; menuExpanded.value = false }) }
    }
}

// Title slot of the shell's top bar: the search field on the four list routes, the screen title elsewhere.
@Composable
private fun appTopBarTitle(
    isSearchMode: Boolean,
    currentRoute: String?,
    destination: NavDestination?,
    clientsSearchQuery: MutableState<String>,
    appointmentsSearchQuery: MutableState<String>,
    interactionsSearchQuery: MutableState<String>,
    tasksSearchQuery: MutableState<String>
) {
    // Thin wrapper that keeps the TopAppBar call in AppNavigation short. All behaviour is in
    // SearchOrTitle.
    SearchOrTitle(
        isSearchMode, currentRoute, destination,
        clientsSearchQuery, appointmentsSearchQuery, interactionsSearchQuery, tasksSearchQuery
    )
}

// The drawer label of the route, or the app name for any other route.
@Composable
private fun getCurrentScreenTitle(route: String?): String {
    // First drawer entry whose route equals the given route exactly. For example, Screen.Map.route
    // gives nav_map, while null or a non-drawer route gives no item and the app name is shown.
    val item = drawerMenuItems.firstOrNull { it.screen.route == route }
    return stringResource(item?.labelResId ?: R.string.app_name)
}

private fun setClientsSearchQuery(state: MutableState<String>, value: String) {
    // Every write recomposes whatever read the clients query, both the search field and any body
    // content that reads it.
    state.value = value
}

private fun setAppointmentsSearchQuery(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setInteractionsSearchQuery(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setTasksSearchQuery(state: MutableState<String>, value: String) {
    state.value = value
}

@Composable
private fun DrawerHeader() {
    // Header row at the top of the drawer sheet: a 48dp primary-coloured circle holding a 28dp
    // icon, a 16dp gap, then the app name.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(48.dp)
                .background(MaterialTheme.colorScheme.primary, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The icon's content description is null, and the tint is fixed to white rather than
            // taken from the theme, so it shows against the primary circle in any scheme.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.EventNote,
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = Color.White
            )
        }
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            text = stringResource(R.string.app_name),
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.primary
        )
    }
}
