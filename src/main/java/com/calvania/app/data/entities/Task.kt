package com.calvania.app.data.entities

import java.util.UUID

/**
 * Defaults run per construction: each Task gets a fresh UUID, and createdAt and updatedAt read the
 * clock separately.
 */
data class Task(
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
