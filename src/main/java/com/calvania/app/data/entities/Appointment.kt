package com.calvania.app.data.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * Entité Appointment - Représente un rendez-vous dans la base de données.
 * 
 * @property id Identifiant unique du rendez-vous
 * @property title Titre du rendez-vous
 * @property clientId Identifiant du client associé (peut être null)
 * @property dateTime Date et heure de début (timestamp en millisecondes)
 * @property durationMinutes Durée du rendez-vous en minutes
 * @property location Adresse ou lieu de la prestation (note texte)
 * @property latitude Latitude GPS du lieu de l'intervention
 * @property longitude Longitude GPS du lieu de l'intervention
 * @property notes Notes additionnelles
 * @property color Couleur de l'étiquette (format hex, ex: "#FF5733")
 * @property reminderMinutes Minutes avant le rendez-vous pour rappel (null = pas de rappel)
 * @property status Statut du rendez-vous (PENDING, COMPLETED, CANCELLED)
 * @property priority Priorité du rendez-vous (LOW, MEDIUM, HIGH)
 * @property amount Montant total de la prestation
 * @property profit Bénéfice net calculé
 * @property amountPaid Montant effectivement payé
 * @property paidStatus Statut de paiement
 * @property isStandalone Si true, indique qu'il ne s'agit pas d'un RDV client mais d'un service non lié
 * @property isFlexibleTime Si true, indique que l'heure est flexible
 * @property isAllDay Si true, c'est un événement sur toute la journée (sans heure)
 * @property recurrenceRule Règle de récurrence
 * @property recurrenceId ID commun entre tous les événements d'une séquence récurrente
 * @property createdAt Date de création
 * @property updatedAt Date de dernière modification
 */
@Entity(
    tableName = "appointments",
    foreignKeys = [ForeignKey(
        entity = Client::class,
        parentColumns = ["id"],
        childColumns = ["clientId"],
        onDelete = ForeignKey.SET_NULL
    )],
    indices = [Index("clientId"), Index("dateTime")]
)
data class Appointment(
    @PrimaryKey
    val id: String = UUID.randomUUID().toString(),
    val title: String,
    val clientId: String? = null,
    val dateTime: Long, // Timestamp en millisecondes
    val endDateTime: Long? = null,
    val durationMinutes: Int = 60,
    val location: String? = null,
    val notes: String? = null,
    val color: String = "#2196F3", // Bleu par défaut
    val reminderMinutes: Int? = 30, // 30 min. par défaut, null = pas de rappel
    val status: AppointmentStatus = AppointmentStatus.PENDING,
    val priority: AppointmentPriority = AppointmentPriority.MEDIUM,
    val amount: Double? = null,
    val profit: Double? = null,
    val amountPaid: Double? = null, // Montant effectivement payé
    val paidStatus: PaidStatus = PaidStatus.UNPAID,
    val isStandalone: Boolean = false,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val isFlexibleTime: Boolean = false,
    val isAllDay: Boolean = false,
    val recurrenceRule: String? = null,
    val recurrenceId: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis()
)
