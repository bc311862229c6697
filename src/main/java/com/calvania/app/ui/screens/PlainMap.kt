/*
 * Plain Compose map: a stand-in for a tile renderer. The app names no map library and map tiles need a server, so
 * the map screens project coordinates (Web Mercator) onto a Canvas with a graticule: drag to pan, pinch or +/- to
 * zoom, tap to pick a point. Markers, the user's position and a picked pin are drawn over it.
 */
package com.calvania.app.ui.screens

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.calvania.app.R
import com.google.android.gms.location.LocationServices
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin

/** Web Mercator: latitude/longitude to pixels of a world 256·2^zoom pixels wide, and back. */
object MapProjection {
    /**
     * The world is 256 pixels wide at zoom 0 and doubles with each zoom level.
     */
    private const val TILE_SIZE = 256.0
    /**
     * Latitudes beyond this limit, where the square Web Mercator world ends, are clamped to it.
     */
    private const val MAX_LATITUDE = 85.05112878

    /**
     * For example, zoom 2 gives 256 · 4 = 1024 pixels; fractional zooms give sizes in between.
     */
    fun worldSize(zoom: Double): Double = TILE_SIZE * 2.0.pow(zoom)

    /**
     * For example, (0, 0) at zoom 0 gives (128, 128), the middle of the world. x grows eastward
     * and y grows southward.
     */
    fun toWorld(latitude: Double, longitude: Double, zoom: Double): Pair<Double, Double> {
        val size = worldSize(zoom)
        // The clamp keeps s strictly between -1 and 1, so the logarithm below stays finite at the
        // poles.
        val s = sin(latitude.coerceIn(-MAX_LATITUDE, MAX_LATITUDE) * PI / 180)
        val x = (longitude + 180.0) / 360.0 * size
        val y = (0.5 - ln((1 + s) / (1 - s)) / (4 * PI)) * size
        return x to y
    }

    /**
     * Inverse of toWorld through the atan(exp) form; feeding toWorld's output back in returns the
     * clamped latitude and the longitude.
     */
    fun fromWorld(x: Double, y: Double, zoom: Double): Pair<Double, Double> {
        val size = worldSize(zoom)
        val longitude = x / size * 360.0 - 180.0
        val latitude = atan(exp(PI * (1 - 2 * y / size))) * 360.0 / PI - 90.0
        return latitude to longitude
    }
}

/** Centre and zoom of a [PlainMap]; screen positions are taken relative to the map's size in pixels. */
@Stable
class PlainMapState(latitude: Double, longitude: Double, zoom: Double) {
    /**
     * The setters are private, so the centre and zoom change only through centerOn, which clamps
     * the zoom.
     */
    var centerLatitude by mutableDoubleStateOf(latitude)
        private set
    var centerLongitude by mutableDoubleStateOf(longitude)
        private set
    var zoom by mutableDoubleStateOf(zoom)
        private set
    /**
     * The map's size in pixels. 1080×1080 is assumed until PlainMap's onSizeChanged reports the
     * real size, so a fit or a screen conversion before the first layout uses that square.
     */
    var size by mutableStateOf(IntSize(1080, 1080))

    /**
     * One world pixel is one screen pixel, offset so the centre lands mid-view; the centre point
     * itself maps to (width/2, height/2).
     */
    fun toScreen(latitude: Double, longitude: Double): Offset {
        val (cx, cy) = MapProjection.toWorld(centerLatitude, centerLongitude, zoom)
        val (x, y) = MapProjection.toWorld(latitude, longitude, zoom)
        return Offset((x - cx + size.width / 2.0).toFloat(), (y - cy + size.height / 2.0).toFloat())
    }

    /**
     * Inverse of toScreen; a tap in the middle of the view returns the current centre.
     */
    fun fromScreen(offset: Offset): Pair<Double, Double> {
        val (cx, cy) = MapProjection.toWorld(centerLatitude, centerLongitude, zoom)
        return MapProjection.fromWorld(cx + offset.x - size.width / 2.0, cy + offset.y - size.height / 2.0, zoom)
    }

    /**
     * Latitude and longitude are stored as given; only the zoom is clamped, to the range 2 to 18.
     */
    fun centerOn(latitude: Double, longitude: Double, zoom: Double = this.zoom) {
        centerLatitude = latitude
        centerLongitude = longitude
        this.zoom = zoom.coerceIn(MIN_ZOOM, MAX_ZOOM)
    }

    /**
     * Moves the centre to the point dx, dy pixels away from it. For example, dx = 100 shifts the
     * centre 100 screen pixels east at the current zoom.
     */
    fun panBy(dx: Float, dy: Float) {
        val (lat, lng) = fromScreen(Offset(size.width / 2f + dx, size.height / 2f + dy))
        centerOn(lat, lng)
    }

    /**
     * Factor 2 adds one level, 0.5 removes one, and 1 changes nothing. The centre stays fixed
     * rather than the pinch point.
     */
    fun zoomBy(factor: Double) = centerOn(centerLatitude, centerLongitude, zoom + log2(factor))

    /** Centres on the points with the largest zoom that shows them all. */
    fun fit(points: List<Pair<Double, Double>>) {
        // An empty list leaves the view unchanged.
        if (points.isEmpty()) return
        val world = points.map { MapProjection.toWorld(it.first, it.second, 0.0) }
        val minX = world.minOf { it.first }; val maxX = world.maxOf { it.first }
        val minY = world.minOf { it.second }; val maxY = world.maxOf { it.second }
        val (lat, lng) = MapProjection.fromWorld((minX + maxX) / 2, (minY + maxY) / 2, 0.0)
        // Divides the view by the points' span at zoom 0 and keeps 70% of it as margin. For
        // example, a 10-pixel span in a 1000-pixel view gives log2(70) ≈ 6.13. A single point
        // divides by zero, which gives an infinite result.
        val spanZoom = log2(minOf(size.width / (maxX - minX), size.height / (maxY - minY)) * 0.7)
        // An infinite result falls back to 15. Finite results are floored, capped at 15, and then
        // raised to at least 2 by centerOn.
        centerOn(lat, lng, if (spanZoom.isFinite()) floor(spanZoom).coerceAtMost(15.0) else 15.0)
    }

    companion object {
        const val MIN_ZOOM = 2.0
        const val MAX_ZOOM = 18.0
    }
}

/**
 * remember has no keys, so the arguments are used only on first composition.
 */
@Composable
fun rememberPlainMapState(latitude: Double = 0.0, longitude: Double = 0.0, zoom: Double = PlainMapState.MIN_ZOOM) =
    remember { PlainMapState(latitude, longitude, zoom) }

/**
 * badge > 0 draws a count bubble on the marker; id is how onMarkerClick results are matched back
 * to data.
 */
data class MapMarker(val id: String, val label: String, val latitude: Double, val longitude: Double, val color: Color, val badge: Int = 0)

@Composable
fun PlainMap(
    state: PlainMapState,
    modifier: Modifier = Modifier,
    markers: List<MapMarker> = emptyList(),
    userLocation: Pair<Double, Double>? = null,
    pin: Pair<Double, Double>? = null,
    onMarkerClick: (MapMarker) -> Unit = {},
    onTap: (Double, Double) -> Unit = { _, _ -> }
) {
    val density = LocalDensity.current
    val mapDescription = stringResource(R.string.nav_map)
    val gridColor = MaterialTheme.colorScheme.outlineVariant
    val landColor = MaterialTheme.colorScheme.surfaceContainerHigh
    val userColor = Color(0xFF1E88E5)
    // onSizeChanged keeps state.size current for all conversions. Both pointerInput blocks restart
    // only when a different state object is passed.
    Box(
        modifier = modifier
            .clip(MaterialTheme.shapes.small)
            .background(landColor)
            .onSizeChanged { state.size = it }
            .semantics { contentDescription = mapDescription }
            .pointerInput(state) { detectTransformGestures { _, pan, zoom, _ -> state.panBy(-pan.x, -pan.y); state.zoomBy(zoom.toDouble()) } }
            .pointerInput(state) { detectTapGestures { offset -> state.fromScreen(offset).let { onTap(it.first, it.second) } } }
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Graticule: about four lines across the view, at a round step of degrees.
            val (north, west) = state.fromScreen(Offset.Zero)
            val (south, east) = state.fromScreen(Offset(size.width, size.height))
            // step is 10^floor(log10(width/4)), which gives at least 4 and fewer than 40
            // meridians. For example, 30° wide gives step 1 and about 30 lines, while 8° wide
            // gives step 1 and 8 lines.
            val step = 10.0.pow(floor(kotlin.math.log10((east - west).coerceAtLeast(1e-6) / 4)))
            // Starts at the multiple of step at or just west of the view's edge, so lines stay on
            // round values while panning.
            var lng = floor(west / step) * step
            while (lng <= east) {
                val x = state.toScreen(north, lng).x
                drawLine(gridColor, Offset(x, 0f), Offset(x, size.height))
                lng += step
            }
            var lat = floor(south / step) * step
            while (lat <= north) {
                val y = state.toScreen(lat, west).y
                drawLine(gridColor, Offset(0f, y), Offset(size.width, y))
                lat += step
            }
            // The user's position is drawn on the canvas, beneath the marker composables.
            userLocation?.let {
                val p = state.toScreen(it.first, it.second)
                drawCircle(userColor.copy(alpha = 0.25f), radius = 18.dp.toPx(), center = p)
                drawCircle(Color.White, radius = 8.dp.toPx(), center = p)
                drawCircle(userColor, radius = 6.dp.toPx(), center = p)
            }
        }
        // Markers are real composables rather than canvas drawings, so each one can be clicked and
        // described for accessibility.
        markers.forEach { marker ->
            val p = state.toScreen(marker.latitude, marker.longitude)
            // Half of the 28dp circle, so the circle's centre sits on the point.
            val half = with(density) { 14.dp.toPx() }
            Column(
                // Centred on the point horizontally, the marker's middle on it vertically.
                modifier = Modifier.layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints.copy(minWidth = 0, minHeight = 0))
                    layout(placeable.width, placeable.height) {
                        placeable.place((p.x - placeable.width / 2f).roundToInt(), (p.y - half).roundToInt())
                    }
                },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box {
                    Box(
                        modifier = Modifier
                            .size(28.dp)
                            .clip(CircleShape)
                            .background(marker.color)
                            .border(2.dp, Color.White, CircleShape)
                            .clickable { onMarkerClick(marker) }
                            .semantics { contentDescription = marker.label }
                    )
                    // No bubble is drawn for zero or a negative count.
                    if (marker.badge > 0) {
                        Box(
                            modifier = Modifier.align(Alignment.TopEnd).offset(6.dp, (-6).dp).size(16.dp)
                                .clip(CircleShape).background(MaterialTheme.colorScheme.error),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(marker.badge.toString(), color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }
                Text(marker.label, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold)
            }
        }
        pin?.let {
            val p = state.toScreen(it.first, it.second)
            // The icon is shifted by half its width and its full height, so its bottom-centre tip
            // marks the point.
            val iconSize = with(density) { 40.dp.toPx() }
            Icon(
                Icons.Default.Place, null, tint = MaterialTheme.colorScheme.error,
                modifier = Modifier.size(40.dp).offset { IntOffset((p.x - iconSize / 2).roundToInt(), (p.y - iconSize).roundToInt()) }
            )
        }
        // Each button changes the zoom by exactly one level, within the 2 to 18 clamp.
        Column(modifier = Modifier.align(Alignment.BottomEnd).padding(12.dp)) {
            SmallFloatingActionButton(onClick = { state.zoomBy(2.0) }) { Icon(Icons.Default.Add, null) }
            SmallFloatingActionButton(onClick = { state.zoomBy(0.5) }) { Icon(Icons.Default.Remove, null) }
        }
    }
}

/**
 * Requested together; granting either one lets requestUserLocation proceed.
 */
val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

/**
 * The device's last known position, through LocationServices as RouteScreen asks for it. Where Google Play
 * services cannot answer (the task fails), the platform LocationManager's last fix is used.
 */
@SuppressLint("MissingPermission")
fun requestUserLocation(context: Context, onLocation: (Double, Double) -> Unit) {
    // Any one grant is enough; without a grant the function returns and onLocation is never
    // called.
    val granted = LOCATION_PERMISSIONS.any { ContextCompat.checkSelfPermission(context, it) == android.content.pm.PackageManager.PERMISSION_GRANTED }
    if (!granted) return
    // A SecurityException, for example from a permission revoked meanwhile, is swallowed, and
    // onLocation is not called.
    try {
        // A successful task with no cached fix yields null, and then nothing is reported.
        LocationServices.getFusedLocationProviderClient(context).lastLocation
            .addOnSuccessListener { loc -> loc?.let { onLocation(it.latitude, it.longitude) } }
            .addOnFailureListener {
                // The fallback takes the newest last fix among the enabled providers, and reports
                // nothing if none has one.
                val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
                    ?.let { onLocation(it.latitude, it.longitude) }
            }
    } catch (_: SecurityException) { }
}
