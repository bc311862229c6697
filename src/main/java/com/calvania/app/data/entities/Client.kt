package com.calvania.app.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * Entité Client. clientTypes, addresses et contactPersons sont des listes sérialisées en texte.
 * No foreign key or index on this table; other tables point at its id.
 */
@Entity(tableName = "clients")
data class Client(
    @PrimaryKey
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val phone: String? = null,
    val phoneType: String? = null,
    val phone2: String? = null,
    val phone2Type: String? = null,
    val phone3: String? = null,
    val phone3Type: String? = null,
    val email: String? = null,
    val emailType: String? = null,
    val email2: String? = null,
    val email2Type: String? = null,
    val email3: String? = null,
    val email3Type: String? = null,
    val company: String? = null,
    val address: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val notes: String? = null,
    val photoPath: String? = null,
    val clientTypes: String? = null,
    val primaryTypeId: String? = null,
    val website: String? = null,
    val facebook: String? = null,
    val instagram: String? = null,
    val linkedin: String? = null,
    val addresses: String? = null,
    val contactPersons: String? = null,
    val locationNotes: String? = null,
    val tags: String? = null,
    val customFields: String? = null,
    val isFavorite: Boolean = false,
    val isArchived: Boolean = false,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis()
)
