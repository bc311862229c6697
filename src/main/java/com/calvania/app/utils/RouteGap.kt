package com.calvania.app.utils

/**
 * Représente un gap entre deux RDV consécutifs dans l'ordre de la journée.
 *
 * @param afterIndex index du RDV après lequel le gap apparaît.
 * @param gapMinutes durée du gap en minutes.
 * @param suggestSplit `true` si l'utilisateur doit envisager de scinder la journée.
 */
data class RouteGap(
    val afterIndex: Int,
    val gapMinutes: Int,
    val suggestSplit: Boolean
)
