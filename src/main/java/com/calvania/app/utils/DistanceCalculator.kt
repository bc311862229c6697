package com.calvania.app.utils

import java.util.Locale
import kotlin.math.asin
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Distances à vol d'oiseau (haversine, en km) et temps de trajet estimés (en minutes).
 */
object DistanceCalculator {
    private const val EARTH_RADIUS_KM = 6371.0
    // Vitesse moyenne en ville, et ralentissement aux heures de pointe.
    private const val AVERAGE_SPEED_KMH = 40.0
    private const val RUSH_HOUR_FACTOR = 1.5

    fun calculateDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2).pow(2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
        return 2 * EARTH_RADIUS_KM * asin(sqrt(a.coerceIn(0.0, 1.0)))
    }

    /**
     * @param departureHour heure de départ (0-23), -1 si inconnue
     */
    fun estimateTravelTime(distanceKm: Double, departureHour: Int = -1): Int {
        if (distanceKm <= 0.0) return 0
        val rushHour = departureHour in 7..9 || departureHour in 17..19
        val minutes = distanceKm / AVERAGE_SPEED_KMH * 60.0 * (if (rushHour) RUSH_HOUR_FACTOR else 1.0)
        return ceil(minutes).toInt()
    }

    fun formatDistance(km: Double): String =
        if (km < 1.0) "${(km * 1000).toInt()} m" else String.format(Locale.getDefault(), "%.1f km", km)
}
