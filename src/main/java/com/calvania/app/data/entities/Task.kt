/*
 * Defines the Room row for a task in the tasks table, with optional links to a client and an
 * appointment. Deleting either parent sets the link to null rather than removing the task.
 */
package com.calvania.app.data.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * The three indices serve lookups by client, appointment and due date, and keep foreign-key checks
 * on the child columns from scanning the table.
 */
@Entity(
    tableName = "tasks",
    foreignKeys = [
        ForeignKey(
            entity = Client::class,
            parentColumns = ["id"],
            childColumns = ["clientId"],
            onDelete = ForeignKey.SET_NULL
        ),
        ForeignKey(
            entity = Appointment::class,
            parentColumns = ["id"],
            childColumns = ["appointmentId"],
            onDelete = ForeignKey.SET_NULL
        )
    ],
    indices = [Index("clientId"), Index("appointmentId"), Index("dueDate")]
)
/**
 * The id, createdAt and updatedAt defaults are evaluated once at construction, so copy() keeps
 * them unless they are passed explicitly.
 */
data class Task(
    @PrimaryKey
    val id: String = UUID.randomUUID().toString(),
    val title: String,
    val description: String? = null,
    val clientId: String? = null,
    val appointmentId: String? = null,
    val dueDate: Long? = null, // timestamp
    val priority: TaskPriority = TaskPriority.MEDIUM,
    val isCompleted: Boolean = false,
    val completedAt: Long? = null,
    val reminderMinutes: Int? = null,
    val tags: String? = null,
    val amount: Double? = null,
    val profit: Double? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis()
)
