/*
 * Room entity for one file attached to a client, with a random UUID string as its default key. Its
 * foreign key cascades, so deleting a client's row also deletes its file rows, and clientId is
 * indexed for that lookup.
 */
package com.calvania.app.data.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.UUID

@Entity(
    tableName = "client_files",
    foreignKeys = [
        ForeignKey(
            entity = Client::class,
            parentColumns = ["id"],
            childColumns = ["clientId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("clientId")]
)
data class ClientFile(
    @PrimaryKey
    val id: String = UUID.randomUUID().toString(),
    val clientId: String,
    val fileName: String,
    val filePath: String,
    val mimeType: String,             // e.g. "image/jpeg", "application/pdf"
    val fileSize: Long = 0,
    val uploadedAt: Long = System.currentTimeMillis()
)
