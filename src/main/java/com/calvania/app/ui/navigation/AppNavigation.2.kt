package com.calvania.app.ui.navigation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.calvania.app.ui.viewmodels.CalendarDisplayMode
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppNavigation(
    initialAppointmentId: String? = null,
    calendarDisplayMode: CalendarDisplayMode? = CalendarDisplayMode.ALL,
    onCalendarDisplayModeChange: (CalendarDisplayMode) -> Unit = {},
) {
    val navController = rememberNavController()
    val currentEntry by navController.currentBackStackEntryAsState()
    val currentDestination = currentEntry?.destination
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // State shared by the top bar and the screen content
    val firstActionTrigger = remember { mutableIntStateOf(0) }
    // Remembered here so the top bar and the screen body read and write the same instances. Values
    // persist across recompositions but not across activity recreation.
    val secondActionTrigger = remember { mutableIntStateOf(0) }
    val searchQueryClients = remember { mutableStateOf("") }
    val searchQueryAppointments = remember { mutableStateOf("") }
    val searchQueryInteractions = remember { mutableStateOf("") }
    val searchQueryTasks = remember { mutableStateOf("") }
    val menuExpanded = remember { mutableStateOf(false) }
    val clientsTrigger = remember { mutableIntStateOf(0) }
    val clientsSecondTrigger = remember { mutableIntStateOf(0) }
    val appointmentsTrigger = remember { mutableIntStateOf(0) }
    val interactionsTrigger = remember { mutableIntStateOf(0) }
    val tasksTrigger = remember { mutableIntStateOf(0) }

    // Navigate to the appointment detail when an initial appointment id is given
    LaunchedEffect(initialAppointmentId) {
        // Keyed on the id, so the detail screen opens once per distinct id, not on every
        // recomposition. A null id leaves the start destination showing, and the detail is pushed
        // on top of it, so Back returns there.
        if (initialAppointmentId != null) {
            navController.navigate(Screen.AppointmentDetail.createRoute(initialAppointmentId))
        }
    }

    // Whether the current route is one of the drawer's destinations (shows the top bar)
    val drawerRoutes = drawerMenuItems.map { it.screen.route }
    // The route is null until the back stack has an entry. A null route is not in the list, so the
    // top bar stays hidden.
    val isDrawerRoute = currentDestination?.route in drawerRoutes

    // Top-level list routes
    val topLevelRoutes = setOf(
        Screen.Clients.route,
        Screen.Appointments.route,
        Screen.Interactions.route,
        Screen.Tasks.route
    )
    val currentRoute = currentDestination?.route
    // Only the four list screens count here. Other drawer routes still get the top bar, but
    // appTopBarTitle and appTopBarActions receive false.
    val isBottomBarRoute = currentDestination?.route in topLevelRoutes

    // Enable gestures only while the drawer is open
    val gesturesEnabled = drawerState.isOpen

    // Handle back button to close drawer
    BackHandler(enabled = drawerState.isOpen) {
        closeDrawer(scope, drawerState)
    }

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
                    NavigationDrawerItem(
                        label = { Text(stringResource(item.labelResId)) },
                        selected = selected,
                        onClick = {
                            onDrawerItemClick(scope, drawerState, navController, item)
                        },
                        icon = { Icon(item.icon, contentDescription = null) },
                        modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding)
                    )

                    if (item.isDividerAfter) {
                        HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
                    }
                }
            }
        },
        drawerState = drawerState,
        gesturesEnabled = gesturesEnabled
    ) {
        Scaffold(
            topBar = {
                if (isDrawerRoute) {
                    TopAppBar(
                        title = {
                            appTopBarTitle(
                                isBottomBarRoute,
                                currentRoute, currentDestination,
                                searchQueryClients, searchQueryAppointments, searchQueryInteractions, searchQueryTasks,
                            )
                        },
                        navigationIcon = {
                            IconButton(onClick = {
                                if (drawerState.isClosed) openDrawer(scope, drawerState)
                            }) {
                                Icon(
                                    imageVector = Icons.Default.Menu,
                                    contentDescription = "Ouvrir le menu"
                                )
                            }
                        },
                        actions = {
                            appTopBarActions(
                                currentRoute,
                                isBottomBarRoute,
                                secondActionTrigger, firstActionTrigger, menuExpanded,
                                onCalendarDisplayModeChange, calendarDisplayMode, navController,
                                clientsTrigger, clientsSecondTrigger, appointmentsTrigger, interactionsTrigger, tasksTrigger,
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
                searchQueryClients, clientsTrigger, clientsSecondTrigger,
                searchQueryTasks, tasksTrigger,
                searchQueryAppointments, appointmentsTrigger,
                searchQueryInteractions, interactionsTrigger,
                firstActionTrigger, secondActionTrigger,
                innerPadding,
            )
        }
    }
}

/**
 * Close the drawer safely with animation
 */
@OptIn(ExperimentalMaterial3Api::class)
private fun closeDrawer(scope: kotlinx.coroutines.CoroutineScope, drawerState: androidx.compose.material3.DrawerState) {
    // DrawerState.close() suspends for the animation, so it needs a coroutine. The scope comes
    // from rememberCoroutineScope, so the animation is cancelled if AppNavigation leaves the
    // composition.
    scope.launch {
        drawerState.close()
    }
}

/**
 * Open the drawer safely with animation
 */
@OptIn(ExperimentalMaterial3Api::class)
private fun openDrawer(scope: kotlinx.coroutines.CoroutineScope, drawerState: androidx.compose.material3.DrawerState) {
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
    // The close animation runs in its own coroutine, so navigation starts at once instead of
    // waiting for the drawer to finish closing.
    closeDrawer(scope, drawerState)
    // Popping to the start destination keeps the back stack at the start screen plus one drawer
    // screen. saveState and restoreState keep each drawer screen's state when switching away and
    // back, and launchSingleTop stops a repeated tap on the current item from stacking a second
    // copy.
    navController.navigate(item.screen.route) {
        // Keep navigation shallow - don't stack screens for drawer items
        popUpTo(navController.graph.startDestinationId) { saveState = true }
        launchSingleTop = true
        restoreState = true
    }
}
