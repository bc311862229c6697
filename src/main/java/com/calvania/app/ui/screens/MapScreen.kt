/*
 * Shows the clients from MapViewModel's uiState either as coloured markers on a PlainMap or as a
 * list sorted by distance from the user. A selected marker opens a card with actions to view the
 * client, get directions or close the card. The user's position comes from the permission launcher
 * through requestUserLocation into onLocation. Two tab indices from the top bar act as counters: a
 * change in one toggles the list, and a change in the other recentres on the user. The map view is
 * restored from PreferencesManager on entry and written back after each pause in movement.
 */
package com.calvania.app.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Directions
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.LocationOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.calvania.app.R
import com.calvania.app.data.PreferencesManager
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.ClientType
import com.calvania.app.ui.navigation.Screen
import com.calvania.app.ui.viewmodels.FilterOperator
import com.calvania.app.ui.viewmodels.MapUiState
import com.calvania.app.ui.viewmodels.MapViewModel
import com.calvania.app.utils.DistanceCalculator
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first

// Map of the clients (a plain Compose map, see PlainMap.kt) and, toggled from the top bar, the list by distance.
@OptIn(FlowPreview::class)
@Composable
fun MapScreen(
    navController: NavHostController,
    selectedTabIndex: Int,
    focusTabIndex: Int,
    viewModel: MapViewModel = hiltViewModel()
) {
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // Remembered, so the restore and the save flow below share one instance.
    val preferences = remember { PreferencesManager(context.applicationContext) }
    // Held above the list/map switch, so the view survives toggling to the list and back.
    val mapState = rememberPlainMapState()
    var userLocation by remember { mutableStateOf<Pair<Double, Double>?>(null) }
    var showList by remember { mutableStateOf(false) }
    // Holds the Client found in filteredClients for the tapped marker. It is cleared by a tap on
    // empty map or by the card's close button.
    var selected by remember { mutableStateOf<Client?>(null) }
    // Set only by the focus action. It makes the next fix recentre at zoom 14 or more, and is then
    // cleared by onLocation.
    var centreOnUser by remember { mutableStateOf(false) }

    val onLocation: (Double, Double) -> Unit = { lat, lng ->
        userLocation = lat to lng
        if (centreOnUser) {
            mapState.centerOn(lat, lng, maxOf(mapState.zoom, 14.0))
            centreOnUser = false
        }
    }
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (result.values.any { it }) requestUserLocation(context, onLocation)
    }
    // Asks on entry. After a grant, the blue dot and the list distances appear once a fix arrives.
    LaunchedEffect(Unit) { permissionLauncher.launch(LOCATION_PERMISSIONS) }

    // The two top-bar actions are counters: each change after the first value is one tap.
    var seenSelected by remember { mutableIntStateOf(selectedTabIndex) }
    // For example, an initial value of 0 does nothing; a change to 1 shows the list, and a change
    // to 2 hides it again.
    LaunchedEffect(selectedTabIndex) {
        if (selectedTabIndex != seenSelected) { seenSelected = selectedTabIndex; showList = !showList }
    }
    var seenFocus by remember { mutableIntStateOf(focusTabIndex) }
    LaunchedEffect(focusTabIndex) {
        // The value from the first composition equals seenFocus, so entering the screen does not
        // recentre.
        if (focusTabIndex != seenFocus) {
            seenFocus = focusTabIndex
            showList = false
            centreOnUser = true
            // Asks again so that a fresh fix consumes centreOnUser. If permission is refused the
            // flag stays set, and any later fix still recentres.
            permissionLauncher.launch(LOCATION_PERMISSIONS)
        }
    }

    // Opens on the last map position, or on all located clients the first time; every move is stored again.
    LaunchedEffect(Unit) {
        val lat = preferences.lastMapLat.first()
        val lng = preferences.lastMapLng.first()
        // A stored (0, 0) is read as "nothing saved yet".
        if (lat != 0.0 || lng != 0.0) {
            mapState.centerOn(lat, lng, preferences.lastMapZoom.first().toDouble())
        } else {
            // first() suspends until loading ends, then fits every client in allClients, not only
            // the filtered ones. fit does nothing for an empty list, which leaves the map at (0,
            // 0), zoom 2.
            mapState.fit(viewModel.uiState.first { !it.isLoading }.allClients.map { it.latitude!! to it.longitude!! })
        }
        // drop(1) skips the view that was just restored, and debounce(500) saves only after the
        // view has stayed still for half a second, so one drag writes once rather than on every
        // frame. Collection lasts until the screen leaves composition.
        snapshotFlow { Triple(mapState.centerLatitude, mapState.centerLongitude, mapState.zoom) }
            .drop(1)
            .debounce(500)
            .collect { (la, ln, z) -> preferences.setLastMapPosition(la, ln, z.toFloat()) }
    }

    // Recomputed only when the type list changes; each type id maps to its parsed colour.
    val typeColors = remember(state.clientTypes) { state.clientTypes.associate { it.id to mapTypeColor(it) } }
    // Used for clients whose primaryTypeId has no entry in typeColors.
    val defaultColor = MaterialTheme.colorScheme.primary

    Column(modifier = Modifier.fillMaxSize().navigationBarsPadding()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The filter summary is appended in parentheses only when it is not empty.
            AssistChip(
                onClick = { viewModel.setShowFilterDialog(true) },
                label = {
                    Text(stringResource(R.string.filter_by_type) + state.filterSummary.let { if (it.isEmpty()) "" else " ($it)" })
                },
                leadingIcon = { Icon(Icons.Default.FilterList, null) }
            )
            // Counts filteredClients, so the number follows the active type filter.
            Text(
                "${stringResource(R.string.clients_with_location)}: ${state.filteredClients.size}",
                style = MaterialTheme.typography.labelMedium,
                modifier = Modifier.weight(1f).padding(start = 12.dp)
            )
        }
        if (showList) {
            // Tapping a row navigates to the detail route built from that client's id.
            MapClientList(state, userLocation) { navController.navigate(Screen.ClientDetail.createRoute(it.id)) }
        } else {
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // Markers are rebuilt from filteredClients on each recomposition. A pending count
                // of 0 means PlainMap draws no badge.
                PlainMap(
                    state = mapState,
                    modifier = Modifier.fillMaxSize(),
                    markers = state.filteredClients.map { client ->
                        MapMarker(
                            id = client.id,
                            label = client.name,
                            latitude = client.latitude!!,
                            longitude = client.longitude!!,
                            color = typeColors[client.primaryTypeId] ?: defaultColor,
                            badge = state.pendingAppointmentCounts[client.id] ?: 0
                        )
                    },
                    userLocation = userLocation,
                    onMarkerClick = { marker -> selected = state.filteredClients.find { it.id == marker.id } },
                    onTap = { _, _ -> selected = null }
                )
                // Checks allClients rather than filteredClients, so a filter that hides every
                // client shows an empty map without this message.
                if (!state.isLoading && state.allClients.isEmpty()) {
                    Box(modifier = Modifier.align(Alignment.Center)) {
                        EmptyState(Icons.Default.LocationOff, stringResource(R.string.no_clients_with_location))
                    }
                }
                // The card sits at the bottom-left over the map for as long as a client is
                // selected.
                selected?.let { client ->
                    SelectedClientCard(
                        client = client,
                        pending = state.pendingAppointmentCounts[client.id] ?: 0,
                        modifier = Modifier.align(Alignment.BottomStart).padding(12.dp),
                        onOpen = { navController.navigate(Screen.ClientDetail.createRoute(client.id)) },
                        onDirections = {
                            val uri = Uri.parse("https://www.google.com/maps/dir/?api=1&destination=${client.latitude},${client.longitude}")
                            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                        },
                        onClose = { selected = null }
                    )
                }
            }
        }
    }

    // Composed after the column so it overlays the screen; whether it shows is held in the view
    // model.
    if (state.showFilterDialog) MapFilterDialog(state, viewModel)
}

/**
 * parseColor throws for a string it cannot parse, and runCatching turns that into the fixed
 * fallback colour instead of an error.
 */
private fun mapTypeColor(type: ClientType): Color =
    runCatching { Color(android.graphics.Color.parseColor(type.color)) }.getOrDefault(Color(0xFF2196F3))

@Composable
private fun MapClientList(state: MapUiState, userLocation: Pair<Double, Double>?, onOpen: (Client) -> Unit) {
    // Pairs each client with its distance from the user, or with null while no position is known.
    val rows = state.filteredClients.map { client ->
        client to userLocation?.let { DistanceCalculator.calculateDistance(it.first, it.second, client.latitude!!, client.longitude!!) }
    }.let { list -> if (userLocation != null) list.sortedBy { it.second } else list }
    LazyColumn(contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item { Text(stringResource(R.string.nearby_clients), style = MaterialTheme.typography.titleMedium) }
        if (rows.isEmpty()) item { EmptyState(Icons.Default.LocationOff, stringResource(R.string.no_clients_with_location)) }
        // Keyed by client id, so rows keep their identity when a new fix re-sorts them.
        items(rows, key = { it.first.id }) { (client, km) ->
            Card(modifier = Modifier.fillMaxWidth().clickable { onOpen(client) }) {
                Column(modifier = Modifier.padding(12.dp)) {
                    Text(client.name, fontWeight = FontWeight.Bold)
                    client.address?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                    // A null distance shows the location-unavailable text instead of a number.
                    Text(
                        if (km != null) "${stringResource(R.string.distance_from_you)}: ${DistanceCalculator.formatDistance(km)}"
                        else stringResource(R.string.location_unavailable),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }
        }
    }
}

/**
 * The caller places the card through modifier; the card then fills that width.
 */
@Composable
private fun SelectedClientCard(
    client: Client,
    pending: Int,
    modifier: Modifier,
    onOpen: () -> Unit,
    onDirections: () -> Unit,
    onClose: () -> Unit
) {
    Card(modifier = modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(client.name, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                IconButton(onClick = onClose) { Icon(Icons.Default.Close, stringResource(R.string.close)) }
            }
            client.address?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            // Shown only for a positive count, the same rule PlainMap applies to marker badges.
            if (pending > 0) Text("${stringResource(R.string.pending)}: $pending", style = MaterialTheme.typography.bodySmall)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton(onClick = onOpen) { Text(stringResource(R.string.view_client)) }
                TextButton(onClick = onDirections) {
                    Icon(Icons.Default.Directions, null)
                    Text(stringResource(R.string.open_directions))
                }
            }
        }
    }
}

/**
 * Each chip tap goes straight to the view model, so Apply only closes the dialog and dismissing
 * keeps whatever was chosen.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun MapFilterDialog(state: MapUiState, viewModel: MapViewModel) {
    AlertDialog(
        onDismissRequest = { viewModel.setShowFilterDialog(false) },
        title = { Text(stringResource(R.string.filter_by_type)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Each type's label is drawn in that type's own colour, through the same
                    // fallback as the markers.
                    state.clientTypes.forEach { type ->
                        FilterChip(
                            selected = type.id in state.selectedTypeFilters,
                            onClick = { viewModel.toggleTypeFilter(type.id) },
                            label = { Text(type.name, color = mapTypeColor(type)) }
                        )
                    }
                }
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // One chip per FilterOperator entry, with exactly the current operator
                    // selected. An underscore in the enum name is shown as a slash.
                    FilterOperator.entries.forEach { op ->
                        FilterChip(
                            selected = op == state.typeFilterOperator,
                            onClick = { viewModel.setTypeFilterOperator(op) },
                            label = { Text(op.name.replace('_', '/')) }
                        )
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { viewModel.setShowFilterDialog(false) }) { Text(stringResource(R.string.apply)) }
        },
        dismissButton = {
            TextButton(onClick = { state.selectedTypeFilters.forEach { viewModel.toggleTypeFilter(it) } }) {
                // This button toggles each currently selected type once, which empties the
                // selection. It iterates the set held by this composition's state.
                Text(stringResource(R.string.all_types))
            }
        }
    )
}
