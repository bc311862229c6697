package com.calvania.app.utils

/**
 * Groupe de RDV proches (indices dans l'itinéraire), avec sa couleur ARGB.
 */
data class RouteCluster(
    val clusterIndex: Int,
    val appointmentIndices: List<Int>,
    val color: Int
)
