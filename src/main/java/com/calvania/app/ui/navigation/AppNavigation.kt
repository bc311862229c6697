package com.calvania.app.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.Forum
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Settings
import com.calvania.app.R

/**
 * Each entry pairs a Screen destination with a string resource label and a filled Material icon.
 * The list is read-only and keeps the order written here, so adding, removing or reordering drawer
 * destinations means editing this list.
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
