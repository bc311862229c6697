package com.calvania.app.utils

/**
 * Conflit détecté sur l'arrêt [index] de l'itinéraire.
 */
data class RouteConflict(
    val index: Int,
    val type: ConflictType,
    val travelTimeMinutes: Int = 0,
    val availableTimeMinutes: Int = 0,
    val lateMinutes: Int = 0
)
