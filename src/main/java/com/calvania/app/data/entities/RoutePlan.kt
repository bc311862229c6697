/*
 * Room entity for a route plan: a date timestamp, the appointment order stored as one string, and
 * optional notes.
 */
package com.calvania.app.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

@Entity(tableName = "route_plans")
data class RoutePlan(
    @PrimaryKey
    val id: String = UUID.randomUUID().toString(),
    val date: Long,
    val appointmentOrder: String,
    val createdAt: Long = System.currentTimeMillis(),
    val notes: String? = null
)
