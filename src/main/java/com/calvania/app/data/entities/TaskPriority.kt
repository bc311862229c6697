/*
 * Ranks task urgency in three levels, from LOW up to HIGH.
 */
package com.calvania.app.data.entities

enum class TaskPriority {
    LOW, MEDIUM, HIGH
}
