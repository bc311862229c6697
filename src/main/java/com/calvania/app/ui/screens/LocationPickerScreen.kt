/*
 * Lets the user place a pin on a PlainMap and send its coordinates back to the screen that opened
 * the picker. A given point seeds both the map and the pin. Without one, the map opens on the last
 * stored map position and then moves to the user's position once a fix arrives. Fixes arrive
 * through the permission launcher, requestUserLocation and onLocation, and two one-shot flags
 * decide whether a fix moves the map, the pin or only the blue dot. Confirm writes the pin into
 * the previous back-stack entry and then pops the screen.
 */
package com.calvania.app.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.calvania.app.R
import com.calvania.app.data.PreferencesManager
import kotlinx.coroutines.flow.first
import java.util.Locale

/**
 * Picks a point on the plain map (PlainMap.kt). Confirm hands "latitude", "longitude" and "addressIndex" (-1 for the
 * main address) to the screen that opened the picker, through its back-stack entry's SavedStateHandle.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LocationPickerScreen(
    initialLatitude: Double?,
    initialLongitude: Double?,
    addressIndex: Int?,
    navController: NavHostController
) {
    val context = LocalContext.current
    // The point counts only when both coordinates are given; one coordinate without the other is
    // treated as no point at all.
    val initial = if (initialLatitude != null && initialLongitude != null) initialLatitude to initialLongitude else null
    // With a point the map opens at zoom 15 on it; without one it opens fully zoomed out on (0,
    // 0). rememberPlainMapState keeps these values only from the first composition, so later
    // argument changes do not move the map.
    val mapState = rememberPlainMapState(initial?.first ?: 0.0, initial?.second ?: 0.0, if (initial != null) 15.0 else PlainMapState.MIN_ZOOM)
    // The pin starts on the given point, so Confirm is enabled at once when an existing location
    // is being edited.
    var pin by remember { mutableStateOf(initial) }
    var userLocation by remember { mutableStateOf<Pair<Double, Double>?>(null) }
    // Without a given point the map goes to the user's location once it is known; "my location" also drops the pin there.
    var goToUser by remember { mutableStateOf(initial == null) }
    // Set only by the my-location button while no position is known yet, so that the next fix also
    // drops the pin there.
    var pinOnUser by remember { mutableStateOf(false) }

    // Runs for each fix that requestUserLocation delivers. Each flag is cleared after use, so
    // later fixes only move the blue dot and never drag the map or the pin again.
    val onLocation: (Double, Double) -> Unit = { lat, lng ->
        userLocation = lat to lng
        if (goToUser) { mapState.centerOn(lat, lng, maxOf(mapState.zoom, 15.0)); goToUser = false }
        if (pinOnUser) { pin = lat to lng; pinOnUser = false }
    }
    // Asks for fine and coarse location together; one granted permission is enough to read a
    // position. A refusal leaves userLocation null.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (result.values.any { it }) requestUserLocation(context, onLocation)
    }
    // Runs once when the screen enters composition.
    LaunchedEffect(Unit) {
        if (initial == null) {
            val preferences = PreferencesManager(context.applicationContext)
            val lat = preferences.lastMapLat.first()
            val lng = preferences.lastMapLng.first()
            // A stored (0, 0) is read as "never saved" and skipped. Otherwise the map jumps to the
            // stored view until a granted fix recentres it through goToUser.
            if (lat != 0.0 || lng != 0.0) mapState.centerOn(lat, lng, preferences.lastMapZoom.first().toDouble())
        }
        // Launched after the restore, so a fix that arrives later wins over the stored position.
        permissionLauncher.launch(LOCATION_PERMISSIONS)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.select_location)) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back))
                    }
                }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // Each tap moves the pin to the tapped point; panning and zooming never move it.
                PlainMap(
                    state = mapState,
                    modifier = Modifier.fillMaxSize(),
                    userLocation = userLocation,
                    pin = pin,
                    onTap = { lat, lng -> pin = lat to lng }
                )
                SmallFloatingActionButton(
                    onClick = {
                        val known = userLocation
                        if (known != null) {
                            // With a known position the button acts at once. It zooms in to at
                            // least 15 but never zooms out, and it puts the pin on the user.
                            mapState.centerOn(known.first, known.second, maxOf(mapState.zoom, 15.0))
                            pin = known
                        } else {
                            // Without a position both flags are armed and permission is asked
                            // again, so onLocation centres and pins when a fix arrives. If
                            // permission stays refused or no last fix exists, nothing happens.
                            goToUser = true
                            pinOnUser = true
                            permissionLauncher.launch(LOCATION_PERMISSIONS)
                        }
                    },
                    modifier = Modifier.align(Alignment.TopEnd).padding(12.dp)
                ) { Icon(Icons.Default.MyLocation, stringResource(R.string.my_location)) }
            }
            Surface(tonalElevation = 3.dp) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // A local copy lets the null checks below smart-cast one value of the
                    // delegated state.
                    val picked = pin
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            stringResource(if (picked != null) R.string.selected_location else R.string.tap_to_select_location),
                            style = MaterialTheme.typography.titleSmall
                        )
                        if (picked != null) {
                            // Locale.US keeps a decimal point whatever the device language; for
                            // example (48.8566, 2.3522) shows as "48.856600, 2.352200".
                            Text(String.format(Locale.US, "%.6f, %.6f", picked.first, picked.second), style = MaterialTheme.typography.bodyMedium)
                        }
                    }
                    // Disabled until a pin exists; the null check inside onClick repeats that
                    // guard for the lambda.
                    Button(
                        enabled = picked != null,
                        onClick = {
                            if (picked != null) {
                                // The opener reads the result from its own SavedStateHandle. With
                                // no previous entry nothing is written, but the screen still pops.
                                navController.previousBackStackEntry?.savedStateHandle?.apply {
                                    set("latitude", picked.first)
                                    set("longitude", picked.second)
                                    set("addressIndex", addressIndex ?: -1)
                                }
                                navController.popBackStack()
                            }
                        }
                    ) {
                        Icon(Icons.Default.Check, null)
                        Text(stringResource(R.string.confirm))
                    }
                }
            }
        }
    }
}
