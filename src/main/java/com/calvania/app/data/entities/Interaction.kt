/*
 * Room entity for a check-in or follow-up logged against a client. It starts PENDING, with its
 * timestamps taken when it is constructed. Rows are deleted along with their client, and clientId
 * and dateTime are indexed.
 */
package com.calvania.app.data.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.UUID

@Entity(
    tableName = "interactions",
    foreignKeys = [ForeignKey(
        entity = Client::class,
        parentColumns = ["id"],
        childColumns = ["clientId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("clientId"), Index("dateTime")]
)
/**
 * updatedAt is set only by its default at construction, so a copy() keeps the old value unless
 * updatedAt is passed explicitly.
 */
data class Interaction(
    @PrimaryKey
    val id: String = UUID.randomUUID().toString(),
    val clientId: String,
    val type: InteractionType,
    val dateTime: Long = System.currentTimeMillis(),
    val durationMinutes: Int? = null,
    val notes: String? = null,
    val outcome: String? = null,
    val status: InteractionStatus = InteractionStatus.PENDING,
    val notifications: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis()
)
