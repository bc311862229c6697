package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.models.AppointmentWithLocation
import com.calvania.app.utils.RouteCluster
import com.calvania.app.utils.RouteConflict
import com.calvania.app.utils.RouteGap
import java.util.Calendar

/**
 * État de l'interface utilisateur pour l'optimisation d'itinéraire
 * 
 * @param selectedDate Date sélectionnée pour l'optimisation
 * @param appointments Liste des rendez-vous disponibles pour la date sélectionnée
 * @param optimizedRoute Itinéraire optimisé des rendez-vous
 * @param totalDistance Distance totale du parcours
 * @param totalTravelTime Temps total de trajet en minutes
 * @param isOptimizing Indicateur d'optimisation en cours
 * @param isLoading Indicateur de chargement des données
 * @param error Message d'erreur, null si aucun
 * @param userLatitude Latitude de la position de départ (optionnelle)
 * @param userLongitude Longitude de la position de départ (optionnelle)
 * @param conflicts Liste des conflits détectés dans l'itinéraire
 * @param hasSavedPlan Indique si un plan optimisé est sauvegardé pour la date sélectionnée
 * @param planSavedMessage Message d'information après sauvegarde du plan
 * @param calendarMonth Mois affiché dans le calendrier
 * @param appointmentsForMonth Rendez-vous groupés par jour du mois
 * @param breakStartHour Heure de début de la pause (null si non définie)
 * @param breakStartMinute Minute de début de la pause
 * @param breakEndHour Heure de fin de la pause (null si non définie)
 * @param breakEndMinute Minute de fin de la pause
 * @param breakEnabled Indique si la pause est activée
 * @param clusters Groupes de proximité géographique
 * @param routeGaps Plages libres dans la journee
 * @param isSplitMode Mode decoupage : l'utilisateur selectionne au-dela de quelle stop commence le 2eme trajet
 * @param splitIndex Index de la derniere stop du 1er trajet (-1 = pas de decoupage)
 * @param suggestedTimes Suggestions d'horaires (appointmentId to suggestedStartTime)
 */
data class RouteUiState(
    val selectedDate: Long = System.currentTimeMillis(),
    val appointments: List<AppointmentWithLocation> = emptyList(),
    val optimizedRoute: List<AppointmentWithLocation> = emptyList(),
    val totalDistance: Double = 0.0,
    val totalTravelTime: Int = 0,
    val isOptimizing: Boolean = false,
    val isLoading: Boolean = true,
    val error: String? = null,
    val userLatitude: Double? = null,
    val userLongitude: Double? = null,
    val conflicts: List<RouteConflict> = emptyList(),
    val hasSavedPlan: Boolean = false,
    val planSavedMessage: String? = null,
    val calendarMonth: Calendar = Calendar.getInstance(),
    val appointmentsForMonth: Map<Int, List<Appointment>> = emptyMap(),
    val breakStartHour: Int? = null,
    val breakStartMinute: Int = 0,
    val breakEndHour: Int? = null,
    val breakEndMinute: Int = 0,
    val breakEnabled: Boolean = false,
    val clusters: List<RouteCluster> = emptyList(),
    val routeGaps: List<RouteGap> = emptyList(),
    val isSplitMode: Boolean = false,
    val splitIndex: Int = -1,
    val suggestedTimes: Map<String, Long> = emptyMap()
) {
    /**
     * Vérifie si la liste de rendez-vous n'est pas vide
     */
    val hasAppointments: Boolean
        get() = appointments.isNotEmpty()
    
    /**
     * Vérifie si au moins un rendez-vous a une localisation valide
     */
    val hasValidLocations: Boolean
        get() = appointments.any { it.hasValidLocation() }
    
    /**
     * Calcule la durée totale approximative de l'itinéraire
     * Inclut le temps de trajet et la durée des rendez-vous
     */
    val totalDuration: Int
        get() {
            // Only stops in optimizedRoute are counted, not the whole appointments list, so before
            // any optimization (or after it is cleared) this sum is 0 and the total falls back to
            // the travel time alone. Appointments left out of the route add no minutes here, even
            // if they exist for the selected date.
            val appointmentDuration = optimizedRoute.sumOf { 
                it.appointment.durationMinutes 
            }
            // Both terms are in minutes, so the result is minutes too. For example, 45 minutes of
            // travel plus stops of 30 and 60 minutes gives 135. Waiting time between stops and any
            // break set through the break fields are not included. With the default state (no
            // route, travel time 0) this returns 0.
            return totalTravelTime + appointmentDuration
        }
    
    /**
     * Vérifie si la position utilisateur est définie
     */
    val hasUserLocation: Boolean
        get() = userLatitude != null && userLongitude != null
}
