package com.calvania.app.utils

/** One value per R.string.route_conflict_* text. */
enum class ConflictType {
    NO_LOCATION,
    DURING_BREAK,
    TOO_EARLY,
    TOO_LATE,
    LONG_TRAVEL,
    IMPOSSIBLE,
    LATE_ARRIVAL,
    OVERLAP,
    CLUSTER_SPLIT
}
