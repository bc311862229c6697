package com.calvania.app.ui.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.calvania.app.ui.screens.AddEditAppointmentScreen
import com.calvania.app.ui.screens.AddEditClientScreen
import com.calvania.app.ui.screens.AddEditInteractionScreen
import com.calvania.app.ui.screens.AddEditTaskScreen
import com.calvania.app.ui.screens.AdvancedScreen
import com.calvania.app.ui.screens.AboutScreen
import com.calvania.app.ui.screens.AppearanceSettingsScreen
import com.calvania.app.ui.screens.AppointmentDetailScreen
import com.calvania.app.ui.screens.AppointmentSettingsScreen
import com.calvania.app.ui.screens.AppointmentsScreen
import com.calvania.app.ui.screens.AssistantScreen
import com.calvania.app.ui.screens.BackupRestoreScreen
import com.calvania.app.ui.screens.CalendarScreen
import com.calvania.app.ui.screens.ClientDetailScreen
import com.calvania.app.ui.screens.ClientTypesSettingsScreen
import com.calvania.app.ui.screens.ClientsScreen
import com.calvania.app.ui.screens.FinanceScreen
import com.calvania.app.ui.screens.HelpScreen
import com.calvania.app.ui.screens.HomeScreen
import com.calvania.app.ui.screens.InteractionDetailScreen
import com.calvania.app.ui.screens.InteractionsScreen
import com.calvania.app.ui.screens.LocationPickerScreen
import com.calvania.app.ui.screens.MapScreen
import com.calvania.app.ui.screens.NotificationsSettingsScreen
import com.calvania.app.ui.screens.RouteScreen
import com.calvania.app.ui.screens.SettingsScreen
import com.calvania.app.ui.screens.TaskDetailScreen
import com.calvania.app.ui.screens.TasksScreen
import com.calvania.app.ui.viewmodels.CalendarDisplayMode
import java.util.Date

@Composable
fun AppNavigation(
    navController: NavHostController,
    intentNav: Pair<String?, Date?>? = null,
    useFullPadding: Boolean = false,
    calendarDisplayMode: CalendarDisplayMode = CalendarDisplayMode.AGENDA
) {
    // Navigation intentNav : co-located dans AppNavigation — elle ne se ré-applique
    // que si intentNav change, indépendamment des recompositions du contenu.
    LaunchedEffect(intentNav) {
        if (intentNav == null) return@LaunchedEffect
        val (navValue, dateValue) = intentNav
        // The date goes into the query as epoch milliseconds from Date.time. Without a date, a
        // "route" value matches no branch of the when and no navigation happens.
        val route = if (navValue == "route" && dateValue != null) {
            "route?date=${dateValue.time}"
        } else {
            // Unknown values and a null navValue give null, so the intent is ignored.
            when (navValue) {
                "appointments" -> Screen.Appointments.route
                "map" -> Screen.Map.route
                "backup_restore" -> Screen.BackupRestore.route
                "finance" -> Screen.Finance.route
                "advanced" -> Screen.Advanced.route
                else -> null
            }
        }
        // If route is null, the current destination and back stack are left unchanged.
        if (route != null) {
            navController.navigate(route) {
                // Everything above Home is popped but Home itself stays, so Back from the target
                // returns to Home. saveState = false means the popped screens' state is not kept
                // for a later restore.
                popUpTo(Screen.Home.route) { saveState = false }
                // If the target is already on top, it is reused instead of stacked a second time.
                launchSingleTop = true
            }
        }
    }

    // ── État de recherche et de filtre par écran (conservé entre recompositions) ──
    val clientSearch      = remember { mutableStateOf("") }
    // This state lives in AppNavigation, not in the destinations. Filters and queries therefore
    // survive leaving and re-entering a screen. Because remember is used, not rememberSaveable,
    // they reset when AppNavigation leaves composition or the activity is recreated.
    val clientSortOrder   = remember { mutableIntStateOf(0) }
    val clientFilter      = remember { mutableIntStateOf(0) }
    val taskSearch        = remember { mutableStateOf("") }
    val taskFilter        = remember { mutableIntStateOf(0) }
    val apptSearch        = remember { mutableStateOf("") }
    val apptFilter        = remember { mutableIntStateOf(0) }
    val interactionSearch = remember { mutableStateOf("") }
    val interactionFilter = remember { mutableIntStateOf(0) }
    val mapSelectedIndex  = remember { mutableIntStateOf(0) }
    // Starts at -1, while the selected tab index starts at 0.
    val mapFocusIndex     = remember { mutableIntStateOf(-1) }

    // NavHost placé dans le contenu du Scaffold ; chaque écran lit son état au moment de sa composition.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        contentWindowInsets = WindowInsets(0)
    ) { innerPadding ->
        NavHost(
            navController = navController,
            startDestination = Screen.Home.route,
            modifier = if (useFullPadding) Modifier.padding(innerPadding)
                       else Modifier.padding(bottom = innerPadding.calculateBottomPadding())
        ) {
            composable(Screen.Home.route) { HomeScreen(navController = navController) }
            composable(Screen.Assistant.route) { com.calvania.app.ui.screens.AssistantScreen(navController = navController) }
            composable(Screen.Clients.route) {
                // The state is read inside the destination lambda, so a change recomposes only
                // this destination.
                val searchText = clientSearch.value
                ClientsScreen(
                    navController        = navController,
                    searchQuery          = searchText,
                    sortOrder            = clientSortOrder.intValue,
                    filter               = clientFilter.intValue
                )
            }
            // The display mode comes from the caller, so changing it recomposes this destination
            // with the new mode.
            composable(Screen.Calendar.route) { CalendarScreen(navController = navController, mode = calendarDisplayMode) }
            composable(Screen.Tasks.route) {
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

            composable(Screen.SettingsAppearance.route) { AppearanceSettingsScreen(navController = navController) }
            composable(Screen.SettingsNotifications.route) { NotificationsSettingsScreen(navController = navController) }
            composable(Screen.SettingsClientTypes.route) { ClientTypesSettingsScreen(navController = navController) }
            composable(Screen.SettingsHelp.route) { HelpScreen(navController = navController) }
            composable(Screen.About.route) { AboutScreen(navController = navController) }
            composable(Screen.SettingsAppointments.route) { AppointmentSettingsScreen(navController = navController) }

            composable(
                route = Screen.LocationPicker.route,
                arguments = listOf(
                    navArgument("lat") { type = NavType.StringType; nullable = true; defaultValue = null },
                    navArgument("lng") { type = NavType.StringType; nullable = true; defaultValue = null },
                    navArgument("addressIndex") { type = NavType.IntType; defaultValue = -1 }
                )
            ) { backStackEntry ->
                val lat = backStackEntry.arguments?.getString("lat")?.toDoubleOrNull()
                val lng = backStackEntry.arguments?.getString("lng")?.toDoubleOrNull()
                // addressIndex defaults to -1, and negative values become null, so the picker sees
                // "no index" instead of a sentinel.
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
                ClientDetailScreen(clientId = clientId, navController = navController)
            }

            // clientId is nullable here, so the same screen handles both creating (null) and
            // editing.
            composable(
                route = Screen.AddEditClient.route,
                arguments = listOf(navArgument("clientId") { type = NavType.StringType; nullable = true })
            ) { backStackEntry ->
                val clientId = backStackEntry.arguments?.getString("clientId")
                AddEditClientScreen(clientId = clientId, navController = navController)
            }

            composable(
                route = Screen.AppointmentDetail.route,
                arguments = listOf(navArgument("appointmentId") { type = NavType.StringType })
            ) { backStackEntry ->
                val appointmentId = backStackEntry.arguments?.getString("appointmentId") ?: ""
                AppointmentDetailScreen(appointmentId = appointmentId, navController = navController)
            }

            // dateTime and endDateTime must be declared so routes carrying them match, and -1
            // marks "not given". Only the id arguments are passed on to the screen.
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
                TaskDetailScreen(taskId = taskId, navController = navController)
            }

            composable(
                route = Screen.AddEditTask.route,
                arguments = listOf(navArgument("taskId") { type = NavType.StringType; nullable = true }, navArgument("clientId") { type = NavType.StringType; nullable = true })
            ) { backStackEntry ->
                val taskId = backStackEntry.arguments?.getString("taskId")
                val clientId = backStackEntry.arguments?.getString("clientId")
                AddEditTaskScreen(taskId = taskId, clientId = clientId, navController = navController)
            }

            composable(
                route = Screen.InteractionDetail.route,
                arguments = listOf(navArgument("interactionId") { type = NavType.StringType })
            ) { backStackEntry ->
                val interactionId = backStackEntry.arguments?.getString("interactionId") ?: ""
                InteractionDetailScreen(interactionId = interactionId, navController = navController)
            }

            composable(
                route = Screen.AddEditInteraction.route,
                arguments = listOf(navArgument("interactionId") { type = NavType.StringType; nullable = true }, navArgument("clientId") { type = NavType.StringType; nullable = true })
            ) { backStackEntry ->
                val interactionId = backStackEntry.arguments?.getString("interactionId")
                val clientId = backStackEntry.arguments?.getString("clientId")
                AddEditInteractionScreen(interactionId = interactionId, clientId = clientId, navController = navController)
            }

            // The route date defaults to -1 when navigated to without a query. The intent handler
            // above fills it with epoch milliseconds.
            composable(
                route = Screen.Route.route,
                arguments = listOf(
                    navArgument("date") { type = NavType.LongType; defaultValue = -1L }
                )
            ) { RouteScreen(navController = navController) }
        }
    }
}
