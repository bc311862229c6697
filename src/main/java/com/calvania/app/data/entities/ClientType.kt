/*
 * Room entity for a named client category, with a hex display colour, a default flag and a sort
 * position.
 */
package com.calvania.app.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

@Entity(tableName = "client_types")
data class ClientType(
    @PrimaryKey
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val color: String = "#2196F3",   // Hex colour
    val isDefault: Boolean = false,
    val sortOrder: Int = 0
)
