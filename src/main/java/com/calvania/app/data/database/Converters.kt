/*
 * Maps six enums to and from their constant names as strings, so Room can store enum columns as
 * TEXT. Each pair is symmetric: writing uses name and reading uses valueOf. Because names are
 * stored and not ordinals, reordering constants leaves existing rows readable, but renaming or
 * removing a constant makes rows that hold the old name fail to load.
 */
package com.calvania.app.data.database

import androidx.room.TypeConverter
import com.calvania.app.data.entities.AppointmentPriority
import com.calvania.app.data.entities.AppointmentStatus
import com.calvania.app.data.entities.InteractionStatus
import com.calvania.app.data.entities.InteractionType
import com.calvania.app.data.entities.PaidStatus
import com.calvania.app.data.entities.TaskPriority

/**
 * Convertisseurs de types pour Room.
 * Permet de stocker les enums dans la base de données SQLite.
 */
class Converters {
    
    // ============ TaskPriority Converters ============
    
    @TypeConverter
    fun fromTaskPriority(priority: TaskPriority): String {
        // Writes the exact constant name, so HIGH is stored as "HIGH".
        return priority.name
    }
    
    @TypeConverter
    fun toTaskPriority(value: String): TaskPriority {
        // valueOf is case-sensitive and throws IllegalArgumentException for any string that does
        // not exactly match a constant, such as "high".
        return TaskPriority.valueOf(value)
    }
    
    // ============ InteractionType Converters ============
    
    @TypeConverter
    fun fromInteractionType(type: InteractionType): String {
        // The stored text matches the constant name one to one.
        return type.name
    }
    
    @TypeConverter
    fun toInteractionType(value: String): InteractionType {
        // Throws on any stored name that is missing from InteractionType.
        return InteractionType.valueOf(value)
    }
    
    // ============ AppointmentStatus Converters ============
    
    @TypeConverter
    fun fromAppointmentStatus(status: AppointmentStatus): String {
        return status.name
    }
    
    @TypeConverter
    fun toAppointmentStatus(value: String): AppointmentStatus {
        // A stored "CANCELLED" reads back as AppointmentStatus.CANCELLED.
        return AppointmentStatus.valueOf(value)
    }
    
    // ============ AppointmentPriority Converters ============
    
    @TypeConverter
    fun fromAppointmentPriority(priority: AppointmentPriority): String {
        // This enum shares its constant names with TaskPriority, but each has its own converter
        // pair, and Room picks the pair by type.
        return priority.name
    }
    
    @TypeConverter
    fun toAppointmentPriority(value: String): AppointmentPriority {
        return AppointmentPriority.valueOf(value)
    }

    // ============ PaidStatus Converters ============

    @TypeConverter
    fun fromPaidStatus(status: PaidStatus): String {
        return status.name
    }

    @TypeConverter
    fun toPaidStatus(value: String): PaidStatus {
        // An unknown stored name makes the row fail to load instead of falling back to UNPAID.
        return PaidStatus.valueOf(value)
    }

    // ============ InteractionStatus Converters ============

    @TypeConverter
    fun fromInteractionStatus(status: InteractionStatus): String {
        return status.name
    }

    @TypeConverter
    fun toInteractionStatus(value: String): InteractionStatus {
        // Mirrors fromInteractionStatus, so every written value reads back unchanged.
        return InteractionStatus.valueOf(value)
    }
}
