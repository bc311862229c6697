package com.calvania.app.data.entities

/**
 * État d'un rendez-vous.
 */
enum class AppointmentStatus {
    /**
     * Default for new appointments; stored by name, so renaming breaks existing rows.
     */
    PENDING,    // À venir
    COMPLETED,  // Terminé
    CANCELLED   // Annulé
}
