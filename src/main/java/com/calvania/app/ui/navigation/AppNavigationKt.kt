package com.calvania.app.ui.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.navigation.NavHostController
import com.calvania.app.ui.viewmodels.CalendarDisplayMode

// Action buttons and dropdown menus of the top app bar for the current route.
// All dropdown menus share the same open state.
@Composable
private fun RowScope.TopBarActions(
    route: String?,
    showMoreMenu: Boolean,
    mapFirstActionCount: MutableIntState,
    mapSecondActionCount: MutableIntState,
    menuOpen: MutableState<Boolean>,
    controller: NavHostController,
    mode: CalendarDisplayMode,
    onModeSelected: (CalendarDisplayMode) -> Unit,
    pendingCount: MutableIntState,
    selectedCount: MutableIntState,
    dayCount: MutableIntState,
    weekCount: MutableIntState,
    monthCount: MutableIntState,
) {
    // A null route matches no screen, leaving only the more menu as a possible action.
    if (route == Screen.Map.route) {
        // The map buttons only increment counters; whoever observes them reacts to each change,
        // and the value itself is never read here.
        IconButton(onClick = { mapFirstActionCount.intValue += 1 }) {
            MapIcon()
        }
        IconButton(onClick = { mapSecondActionCount.intValue += 1 }) {
            MapListIcon()
        }
    }
    if (route == Screen.Home.route || route == Screen.Finance.route) {
        // The Box anchors the dropdown to its icon button.
        Box(contentAlignment = Alignment.TopStart) {
            IconButton(onClick = { menuOpen.value = true }) {
                HomeMenuIcon()
            }
            DropdownMenu(
                expanded = menuOpen.value,
                onDismissRequest = { menuOpen.value = false },
            ) {
                // The single item only closes the menu.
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
                // One item per CalendarDisplayMode entry, in declaration order; the radio button
                // marks the current mode and has a null onClick, so only the row's click selects
                // and closes the menu.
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
    if (showMoreMenu) {
        Box(contentAlignment = Alignment.TopStart) {
            IconButton(onClick = { menuOpen.value = true }) {
                MoreMenuIcon()
            }
            DropdownMenu(
                expanded = menuOpen.value,
                onDismissRequest = { menuOpen.value = false },
            ) {
                // Receives the dropdown's own scope as `this` and the shared open state, so its
                // items can close the menu themselves.
                moreMenuContent(
                    route,
                    controller,
                    pendingCount,
                    menuOpen,
                    selectedCount,
                    dayCount,
                    weekCount,
                    monthCount,
                    this,
                )
            }
        }
    }
}
