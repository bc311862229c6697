package com.calvania.app.ui.navigation

/**
 * Routes de navigation de l'application.
 *
 * Utilise une sealed class pour regrouper les routes.
 */
sealed class Screen(val route: String) {

    // === Écrans principaux ===

    /** Tableau de bord - Écran principal */
    object Home : Screen("home")

    /** Liste des rendez-vous */
    object Appointments : Screen("appointments")

    /** Liste des clients */
    object Clients : Screen("clients")

    /** Assistant */
    object Assistant : Screen("assistant")

    // === Écrans détail ===

    /**
     * Détail d'un rendez-vous.
     *
     * @param appointmentId Identifiant du rendez-vous.
     */
    object AppointmentDetail : Screen("appointment/{appointmentId}") {
        /**
         * Fills the {appointmentId} placeholder with the id as given, e.g. "a1" gives
         * "appointment/a1".
         */
        fun createRoute(appointmentId: String) = "appointment/$appointmentId"
    }

    /**
     * Fiche client détaillée.
     *
     * @param clientId Identifiant du client.
     */
    object ClientDetail : Screen("client/{clientId}") {
        fun createRoute(clientId: String) = "client/$clientId"
    }

    // === Écrans secondaires ===

    /** Paramètres de l'application */
    object Settings : Screen("settings")

    // === Paramètres - Sous-sections ===

    /** Paramètres Apparence */
    object SettingsAppearance : Screen("settings/appearance")

    /** Paramètres Rendez-vous */
    object SettingsAppointments : Screen("settings/appointments")

    /** Paramètres Notifications */
    object SettingsNotifications : Screen("settings/notifications")

    /** Gestion des types de clients */
    object SettingsClientTypes : Screen("settings/client-types")

    /** Sauvegarde et restauration */
    object BackupRestore : Screen("settings/backup")

    /** Aide et support */
    object SettingsHelp : Screen("settings/help")

    /** À propos de l'application */
    object About : Screen("settings/about")

    /** Paramètres Avancés */
    object Advanced : Screen("advanced")

    /**
     * Formulaire d'ajout/modification d'un client.
     *
     * @param clientId Identifiant du client à modifier (optionnel pour création).
     */
    object AddEditClient : Screen("client/edit?clientId={clientId}") {
        /**
         * With null the query is dropped entirely, giving "client/edit" for creation.
         */
        fun createRoute(clientId: String? = null): String {
            return if (clientId != null) {
                "client/edit?clientId=$clientId"
            } else {
                "client/edit"
            }
        }
    }

    /**
     * Formulaire d'ajout/modification de rendez-vous.
     *
     * @param appointmentId Identifiant du rendez-vous à modifier (optionnel pour création).
     * @param clientId Identifiant du client pré-sélectionné (optionnel).
     * @param dateTime Date/heure pré-sélectionnée en timestamp (optionnel).
     * @param endDateTime Date/heure de fin pré-sélectionnée en timestamp (optionnel).
     */
    object AddEditAppointment : Screen("appointment/edit?appointmentId={appointmentId}&clientId={clientId}&dateTime={dateTime}&endDateTime={endDateTime}") {
        fun createRoute(
            appointmentId: String? = null,
            clientId: String? = null,
            dateTime: Long? = null,
            endDateTime: Long? = null
        ): String {
            // Only non-null values are added, each keyed with the placeholder name from the route
            // template, always in this order.
            val params = mutableListOf<String>()
            if (appointmentId != null) params.add("appointmentId=$appointmentId")
            if (clientId != null) params.add("clientId=$clientId")
            if (dateTime != null) params.add("dateTime=$dateTime")
            if (endDateTime != null) params.add("endDateTime=$endDateTime")
            // Example: clientId = "c1" and dateTime = 5000 give
            // "appointment/edit?clientId=c1&dateTime=5000"; no values give "appointment/edit" with
            // no "?".
            return if (params.isEmpty()) "appointment/edit" else "appointment/edit?${params.joinToString("&")}"
        }
    }

    /** Calendrier */
    object Calendar : Screen("calendar")

    /**
     * Formulaire d'ajout/modification d'une interaction.
     *
     * @param interactionId Identifiant de l'interaction à modifier (optionnel pour création).
     * @param clientId Identifiant du client (optionnel).
     */
    object AddEditInteraction : Screen("interaction/edit?interactionId={interactionId}&clientId={clientId}") {
        /**
         * Same scheme as AddEditAppointment: absent ids are left out of the query.
         */
        fun createRoute(interactionId: String? = null, clientId: String? = null): String {
            val params = mutableListOf<String>()
            if (interactionId != null) params.add("interactionId=$interactionId")
            if (clientId != null) params.add("clientId=$clientId")
            return if (params.isEmpty()) "interaction/edit" else "interaction/edit?${params.joinToString("&")}"
        }
    }

    /**
     * Détail d'une interaction.
     *
     * @param interactionId Identifiant de l'interaction.
     */
    object InteractionDetail : Screen("interaction/{interactionId}") {
        fun createRoute(interactionId: String) = "interaction/$interactionId"
    }

    /**
     * Liste des interactions.
     */
    object Interactions : Screen("interactions")

    /**
     * Formulaire d'ajout/modification d'une tâche à faire.
     *
     * @param taskId Identifiant de la tâche à modifier (optionnel pour création).
     * @param clientId Identifiant du client lié (optionnel).
     */
    object AddEditTask : Screen("task/edit?taskId={taskId}&clientId={clientId}") {
        /**
         * Example: only clientId = "c1" gives "task/edit?clientId=c1".
         */
        fun createRoute(taskId: String? = null, clientId: String? = null): String {
            val params = mutableListOf<String>()
            if (taskId != null) params.add("taskId=$taskId")
            if (clientId != null) params.add("clientId=$clientId")
            return if (params.isEmpty()) "task/edit" else "task/edit?${params.joinToString("&")}"
        }
    }

    /**
     * Détail d'une tâche.
     *
     * @param taskId Identifiant de la tâche.
     */
    object TaskDetail : Screen("task/{taskId}") {
        fun createRoute(taskId: String) = "task/$taskId"
    }

    /**
     * Liste de toutes les tâches.
     */
    object Tasks : Screen("tasks")

    /**
     * Carte des clients.
     */
    object Map : Screen("map")

    /**
     * Sélecteur de localisation sur carte.
     *
     * @param lat Latitude pré-sélectionnée (optionnel).
     * @param lng Longitude pré-sélectionnée (optionnel).
     * @param addressIndex Index de l'adresse concernée (-1 par défaut).
     */
    object LocationPicker : Screen("location-picker?lat={lat}&lng={lng}&addressIndex={addressIndex}") {
        /**
         * addressIndex is never null, so it is always appended: createRoute() gives
         * "location-picker?addressIndex=-1".
         */
        fun createRoute(lat: Double? = null, lng: Double? = null, addressIndex: Int = -1): String {
            val params = mutableListOf<String>()
            // Coordinates use the Kotlin text form of a Double, e.g. 48.5 becomes "lat=48.5".
            if (lat != null) params.add("lat=$lat")
            if (lng != null) params.add("lng=$lng")
            params.add("addressIndex=$addressIndex")
            return if (params.isEmpty()) "location-picker" else "location-picker?${params.joinToString("&")}"
        }
    }

    /**
     * Tournée d'une date donnée (aujourd'hui par défaut).
     */
    object Route : Screen("route?date={date}") {
        /**
         * The default is evaluated on each call, so createRoute() carries the current time in
         * milliseconds at that moment.
         */
        fun createRoute(date: Long = System.currentTimeMillis()): String {
            return "route?date=$date"
        }
    }

    /**
     * Suivi des finances.
     */
    object Finance : Screen("finance")
}
