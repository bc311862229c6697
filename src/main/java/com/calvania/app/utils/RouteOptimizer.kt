package com.calvania.app.utils

import com.calvania.app.data.models.AppointmentWithLocation
import javax.inject.Inject

/**
 * Orders a day's appointments and reports on a route. Appointments with a fixed time keep their
 * chronological order, and flexible ones are chained greedily by nearest neighbour. Route
 * positions are list indices, and every index this class returns refers to the list it was given.
 */
class RouteOptimizer @Inject constructor() {

    /**
     * Optimisation hybride intelligente :
     * - Respecte les RDV à heure fixe (dans l'ordre chronologique)
     * - Optimise les RDV flexibles pour minimiser la distance ou le temps
     * - Insère les RDV flexibles dans les créneaux libres entre les RDV fixes
     *
     * @param optimizeForTime Si true, optimise pour le temps de trajet (heures de pointe)
     *                        Si false, optimise pour la distance (par défaut)
     */
    /**
     * @param startLat Latitude de départ (optionnelle).
     *                 Quand fournie, le premier RDV est choisi en fonction de la distance depuis cette position.
     */
    fun optimize(
        appointments: List<AppointmentWithLocation>,
        startLat: Double? = null,
        startLng: Double? = null,
        optimizeForTime: Boolean = false
    ): List<AppointmentWithLocation> {
        // Zero or one appointment is returned as given, even one without a valid location.
        if (appointments.size <= 1) return appointments

        // Séparer les RDV avec localisation valide
        val withValidLocation = appointments.filter { it.hasValidLocation() }
        // When no appointment has a valid location, the input order is returned unchanged. Once at
        // least one has a location, those without one follow the ordered ones, in input order.
        val withoutLocation = appointments.filterNot { it.hasValidLocation() }
        if (withValidLocation.isEmpty()) return appointments

        // Séparer les RDV à heure fixe des flexibles
        val fixedTimeAppointments = withValidLocation
            .filter { it.hasFixedTime() }
            .sortedBy { it.appointment.dateTime }

        val flexibleAppointments = withValidLocation.filter { !it.hasFixedTime() }

        // Si tous les RDV sont à heure fixe, les garder dans l'ordre chronologique
        if (flexibleAppointments.isEmpty()) {
            // Fixed appointments are sorted by dateTime here, so even without flexibles the input
            // order is not kept.
            return fixedTimeAppointments + withoutLocation
        }

        // Si aucun RDV fixe, optimiser tous les flexibles
        if (fixedTimeAppointments.isEmpty()) {
            // The start coordinates are only used in this branch. The mixed case ignores them and
            // starts from the earliest fixed appointment.
            return optimizeByDistance(flexibleAppointments, startLat, startLng, optimizeForTime) + withoutLocation
        }

        // Cas mixte : insérer les flexibles dans les créneaux libres
        return optimizeMixed(fixedTimeAppointments, flexibleAppointments, optimizeForTime) + withoutLocation
    }

    /**
     * Optimisation par distance (algorithme du plus proche voisin)
     * @param startLat Latitude de départ (optionnelle)
     * @param startLng Longitude de départ (optionnelle)
     * @param optimizeForTime Si true, optimise pour le temps de trajet, sinon pour la distance
     */
    private fun optimizeByDistance(
        appointments: List<AppointmentWithLocation>,
        startLat: Double? = null,
        startLng: Double? = null,
        optimizeForTime: Boolean = false
    ): List<AppointmentWithLocation> {
        if (appointments.size <= 1) return appointments

        val optimized = mutableListOf<AppointmentWithLocation>()
        val remaining = appointments.toMutableList()

        // Trouver le point de départ :
        // - Si coordonnées de départ fournies : le RDV le plus proche du point de départ
        // - Sinon : commencer par le premier RDV de la liste
        val startingPoint = if (startLat != null && startLng != null) {
            // This estimate is made without a departure hour, unlike findNearestByTime, which
            // passes one.
            if (optimizeForTime) {
                // Pour les heures de pointe : le RDV avec le temps de trajet le plus court depuis le départ
                remaining.minByOrNull { appointment ->
                    val distance = DistanceCalculator.calculateDistance(
                        startLat, startLng,
                        appointment.latitude ?: 0.0,
                        appointment.longitude ?: 0.0
                    )
                    DistanceCalculator.estimateTravelTime(distance)
                } ?: remaining.first()
            } else {
                // Pour la distance : le RDV le plus proche du point de départ
                remaining.minByOrNull { appointment ->
                    DistanceCalculator.calculateDistance(
                        startLat, startLng,
                        appointment.latitude ?: 0.0,
                        appointment.longitude ?: 0.0
                    )
                } ?: remaining.first()
            }
        } else {
            // Commencer par le premier RDV de la liste
            remaining.first()
        }

        // The list has at least two items here, so the `?: remaining.first()` fallbacks above are
        // never reached.
        optimized.add(startingPoint)
        remaining.remove(startingPoint)

        // Trouver itérativement le RDV le plus proche ou avec le meilleur temps de trajet
        var current = startingPoint
        // Greedy nearest neighbour: each step scans every remaining candidate, so this is O(n²).
        // It is not guaranteed to find the shortest tour.
        while (remaining.isNotEmpty()) {
            val nearest = if (optimizeForTime) {
                findNearestByTime(current, remaining)
            } else {
                findNearestNeighbor(current, remaining)
            }
            optimized.add(nearest)
            remaining.remove(nearest)
            current = nearest
        }

        return optimized
    }

    /**
     * Optimisation hybride : respecte les RDV fixes et insère les flexibles
     */
    private fun optimizeMixed(
        fixedTimeAppointments: List<AppointmentWithLocation>,
        flexibleAppointments: List<AppointmentWithLocation>,
        optimizeForTime: Boolean = false
    ): List<AppointmentWithLocation> {
        val result = mutableListOf<AppointmentWithLocation>()
        val remaining = flexibleAppointments.toMutableList()

        // Ajouter le premier RDV fixe
        if (fixedTimeAppointments.isNotEmpty()) {
            // The first fixed appointment is added before the loop because each iteration only
            // appends nextFixed. Every fixed appointment therefore appears exactly once.
            result.add(fixedTimeAppointments.first())
        }

        // Parcourir les RDV fixes pour trouver les créneaux libres
        for (i in fixedTimeAppointments.indices) {
            val currentFixed = fixedTimeAppointments[i]
            val nextFixed = fixedTimeAppointments.getOrNull(i + 1)

            if (nextFixed != null) {
                // Calculer le temps disponible entre deux RDV fixes
                val freeTimeMillis = nextFixed.appointment.dateTime - currentFixed.endTime

                // Remplir ce créneau avec des RDV flexibles
                var currentPosition = currentFixed
                val addedInThisSlot = mutableListOf<AppointmentWithLocation>()
                var usedTime = 0L

                // Trouver des RDV flexibles qui tiennent dans ce créneau
                while (remaining.isNotEmpty() && usedTime < freeTimeMillis) {
                    val nearest = if (optimizeForTime) {
                        findNearestByTime(currentPosition, remaining)
                    } else {
                        findNearestNeighbor(currentPosition, remaining)
                    }

                    // Vérifier si on peut ajouter ce RDV sans dépasser le créneau
                    val travelTime = calculateTravelTime(currentPosition, nearest)
                    // The budget for each flexible is the travel to reach it plus its own
                    // duration. For example, 15 min of travel plus a 30 min visit uses 45 min of
                    // the slot. It fits only if the travel on to the next fixed one fits too.
                    val estimatedEndTime = usedTime + travelTime + (nearest.appointment.durationMinutes * 60 * 1000)

                    if (estimatedEndTime + calculateTravelTime(nearest, nextFixed) <= freeTimeMillis) {
                        addedInThisSlot.add(nearest)
                        remaining.remove(nearest)
                        usedTime = estimatedEndTime
                        currentPosition = nearest
                    } else {
                        // Only the nearest candidate is tried. A farther one that would still fit
                        // is not considered for this slot.
                        break // Plus assez de temps dans ce créneau
                    }
                }

                // Ajouter les RDV de ce créneau
                result.addAll(addedInThisSlot)

                // Ajouter le prochain RDV fixe
                result.add(nextFixed)
            } else {
                // Dernier RDV fixe : enchaîner tous les flexibles restants par plus proche voisin
                while (remaining.isNotEmpty()) {
                    // The result always holds at least the first fixed appointment, so lastAdded
                    // is the previous item in the chain.
                    val lastAdded = result.lastOrNull() ?: currentFixed
                    val nearest = if (optimizeForTime) {
                        findNearestByTime(lastAdded, remaining)
                    } else {
                        findNearestNeighbor(lastAdded, remaining)
                    }
                    result.add(nearest)
                    remaining.remove(nearest)
                }
            }
        }

        // Ajouter les RDV restants à la fin
        result.addAll(remaining)

        return result
    }

    /**
     * Trouve le plus proche voisin (par distance à vol d'oiseau)
     */
    private fun findNearestNeighbor(
        current: AppointmentWithLocation,
        candidates: List<AppointmentWithLocation>
    ): AppointmentWithLocation {
        return candidates.minByOrNull { candidate ->
            DistanceCalculator.calculateDistance(
                current.latitude ?: 0.0,
                current.longitude ?: 0.0,
                candidate.latitude ?: 0.0,
                candidate.longitude ?: 0.0
            )
        } ?: candidates.first()
    }

    /**
     * Trouve le RDV avec le temps de trajet estimé le plus court (optimise pour les heures de pointe)
     * Prend en compte l'heure de la journée pour adapter l'estimation du temps de trajet
     */
    private fun findNearestByTime(
        current: AppointmentWithLocation,
        candidates: List<AppointmentWithLocation>
    ): AppointmentWithLocation {
        // L'heure de départ depuis current (qui correspond à l'heure de fin du RDV actuel)
        val departureHour = getDepartureHour(current)

        return candidates.minByOrNull { candidate ->
            val distance = DistanceCalculator.calculateDistance(
                current.latitude ?: 0.0,
                current.longitude ?: 0.0,
                candidate.latitude ?: 0.0,
                candidate.longitude ?: 0.0
            )
            // Estime le temps en fonction de l'heure de départ (pour prendre en compte les départs en heure de pointe)
            DistanceCalculator.estimateTravelTime(distance, departureHour)
        } ?: candidates.first()
    }

    /**
     * Calcule le temps de trajet estimé entre deux RDV en millisecondes
     */
    private fun calculateTravelTime(
        from: AppointmentWithLocation,
        to: AppointmentWithLocation
    ): Long {
        // A missing coordinate is read as 0.0, as in every distance helper here.
        val distance = DistanceCalculator.calculateDistance(
            from.latitude ?: 0.0,
            from.longitude ?: 0.0,
            to.latitude ?: 0.0,
            to.longitude ?: 0.0
        )
        // Utilise l'heure de départ (fin du RDV actuel) pour estimer le temps en heure de pointe
        val departureHour = getDepartureHour(from)
        val travelMinutes = DistanceCalculator.estimateTravelTime(distance, departureHour)
        return travelMinutes * 60 * 1000L // Convertir en millisecondes
    }

    /**
     * Extrait l'heure de départ (heure de la journée) d'un RDV
     * Utilise l'heure de fin du RDV comme approximation du moment de départ
     */
    private fun getDepartureHour(appointment: AppointmentWithLocation): Int {
        val endTime = appointment.endTime
        // A non-positive end time means no departure hour, and -1 is passed on to
        // estimateTravelTime.
        if (endTime <= 0L) return -1

        // This uses the device's default time zone. For example, an end time of 17:30 local time
        // gives 17.
        val calendar = java.util.Calendar.getInstance()
        calendar.timeInMillis = endTime
        return calendar.get(java.util.Calendar.HOUR_OF_DAY)
    }

    /**
     * Calcule la distance totale de l'itinéraire en kilomètres
     */
    fun calculateTotalDistance(route: List<AppointmentWithLocation>): Double {
        // With fewer than two stops there is no leg, so the total is 0.0 km.
        if (route.size < 2) return 0.0

        var total = 0.0
        for (i in 0 until route.size - 1) {
            val from = route[i]
            val to = route[i + 1]
            total += DistanceCalculator.calculateDistance(
                from.latitude ?: 0.0,
                from.longitude ?: 0.0,
                to.latitude ?: 0.0,
                to.longitude ?: 0.0
            )
        }
        return total
    }

    /**
     * Calcule la distance totale de l'itinéraire en partant d'une position de départ
     * @param startLat Latitude de départ (position courante ou domicile)
     * @param startLng Longitude de départ
     * @param route Liste des RDV optimisés
     * @return Distance totale incluant le trajet depuis le départ jusqu'au premier RDV et entre les RDV
     */
    fun calculateTotalDistanceFromStart(
        route: List<AppointmentWithLocation>,
        startLat: Double?,
        startLng: Double?
    ): Double {
        var total = 0.0

        // Ajouter la distance depuis la position de départ jusqu'au premier RDV
        if (startLat != null && startLng != null && route.isNotEmpty()) {
            val firstAppointment = route.first()
            // The start leg is skipped when the first appointment has no valid location. The `!!`
            // relies on that check.
            if (firstAppointment.hasValidLocation()) {
                total += DistanceCalculator.calculateDistance(
                    startLat,
                    startLng,
                    firstAppointment.latitude!!,
                    firstAppointment.longitude!!
                )
            }
        }

        // Ajouter les distances entre les RDV
        total += calculateTotalDistance(route)

        return total
    }

    /**
     * Calcule le temps de trajet total estimé en minutes
     */
    fun calculateTotalTravelTime(route: List<AppointmentWithLocation>): Int {
        val totalDistance = calculateTotalDistance(route)
        // One estimate is made on the summed distance with no departure hour. It can differ from
        // adding up the hour-aware per-leg estimates that analyzeConflicts uses.
        return DistanceCalculator.estimateTravelTime(totalDistance)
    }

    /**
     * Calcule le temps de trajet total estimé en partant d'une position de départ
     * @param startLat Latitude de départ
     * @param startLng Longitude de départ
     * @param route Liste des RDV optimisés
     * @return Temps de trajet total incluant le trajet depuis le départ jusqu'au premier RDV
     */
    fun calculateTotalTravelTimeFromStart(
        route: List<AppointmentWithLocation>,
        startLat: Double?,
        startLng: Double?
    ): Int {
        val totalDistance = calculateTotalDistanceFromStart(route, startLat, startLng)
        return DistanceCalculator.estimateTravelTime(totalDistance)
    }

    /**
     * Analyse l'itinéraire et détecte les conflits (heures impossibles, etc.)
     * @param startLat Latitude de départ (non utilisée)
     * @param startLng Longitude de départ (non utilisée)
     * @param breakStartMillis Heure de début de la pause (optionnel)
     * @param breakEndMillis Heure de fin de la pause (optionnel)
     */
    fun analyzeConflicts(
        route: List<AppointmentWithLocation>,
        startLat: Double? = null,
        startLng: Double? = null,
        breakStartMillis: Long? = null,
        breakEndMillis: Long? = null
    ): List<RouteConflict> {
        val conflicts = mutableListOf<RouteConflict>()

        for (i in route.indices) {
            val appointment = route[i]
            val startTime = appointment.appointment.dateTime
            val endTime = appointment.endTime
            val isFlexible = appointment.appointment.isFlexibleTime

            // Vérifier si le lieu n'a pas de coordonnées valides
            if (!appointment.hasValidLocation()) {
                conflicts.add(
                    RouteConflict(
                        index = i,
                        type = ConflictType.NO_LOCATION
                    )
                )
            }

            // Vérifier si le RDV est pendant la pause
            if (!isFlexible && breakStartMillis != null && breakEndMillis != null) {
                // The intervals are half-open. With a break from 12:00 to 13:00, an appointment
                // from 11:00 to 12:00 or one starting at 13:00 is not flagged.
                val isDuringBreak = startTime < breakEndMillis && endTime > breakStartMillis
                if (isDuringBreak) {
                    conflicts.add(
                        RouteConflict(
                            index = i,
                            type = ConflictType.DURING_BREAK
                        )
                    )
                }
            }

            // Vérifier les heures non réalistes (avant 7h ou après 21h)
            // Sauf si le RDV est flexible
            if (!isFlexible) {
                // The hour is read in the device's time zone. Starts from 07:00 to 20:59 pass,
                // while 06:59 is TOO_EARLY and 21:00 is TOO_LATE.
                val calendar = java.util.Calendar.getInstance()
                calendar.timeInMillis = startTime
                val startHour = calendar.get(java.util.Calendar.HOUR_OF_DAY)

                if (startHour < 7) {
                    conflicts.add(
                        RouteConflict(
                            index = i,
                            type = ConflictType.TOO_EARLY
                        )
                    )
                }
                if (startHour >= 21) {
                    conflicts.add(
                        RouteConflict(
                            index = i,
                            type = ConflictType.TOO_LATE
                        )
                    )
                }
            }

            // Vérifier les trajets longs entre RDV (> 45 min)
            if (i > 0) {
                val prevAppointment = route[i - 1]

                // Vérifier que les deux RDV ont des coordonnées valides
                val travelTime = if (prevAppointment.hasValidLocation() && appointment.hasValidLocation()) {
                    val distance = DistanceCalculator.calculateDistance(
                        prevAppointment.latitude!!,
                        prevAppointment.longitude!!,
                        appointment.latitude!!,
                        appointment.longitude!!
                    )
                    // Utilise l'heure de départ (fin du RDV précédent) pour estimer le temps de trajet
                    // Cela permet de prendre en compte les départs en heure de pointe
                    val departureHour = getDepartureHour(prevAppointment)
                    DistanceCalculator.estimateTravelTime(distance, departureHour)
                } else {
                    // Without both locations the leg counts as 0 min. The lateness check below
                    // then only compares the end of one appointment with the start of the next.
                    0 // Pas de temps de trajet si coordonnées invalides
                }

                // The check is strictly greater than 45, so a leg of exactly 45 minutes is not
                // reported.
                if (travelTime > 45) { // Plus de 45 minutes
                    conflicts.add(
                        RouteConflict(
                            index = i,
                            type = ConflictType.LONG_TRAVEL,
                            travelTimeMinutes = travelTime
                        )
                    )
                }

                // Pour les rendez-vous à heure fixe, vérifier les conflits de planning
                // Les rendez-vous flexibles n'ont pas besoin de ces vérifications
                if (!isFlexible && !prevAppointment.appointment.isFlexibleTime) {
                    val prevEndTime = prevAppointment.endTime
                    // Integer division truncates and can give a negative value when the previous
                    // appointment ends after this one starts.
                    val availableTime = ((startTime - prevEndTime) / 60000L).toInt() // en minutes
                    // This is the arrival time: the previous end plus travel. For example, if the
                    // previous appointment ends at 10:00 and travel is 20 min, arrival is 10:20. A
                    // start at 10:10 gives lateMinutes = 10, which is IMPOSSIBLE when the
                    // appointment lasts under 10 min and LATE_ARRIVAL otherwise.
                    val departureTime = prevEndTime + (travelTime * 60 * 1000L)

                    // An overlap with the previous appointment is reported as such, not as a late arrival.
                    if (departureTime > startTime && prevEndTime <= startTime) {
                        val lateMinutes = ((departureTime - startTime) / 60000L).toInt()
                        // Déterminer le type de conflit selon la gravité du retard
                        val conflictType = if (lateMinutes > appointment.appointment.durationMinutes) {
                            // Retard > durée du RDV : impossible de s'y rendre du tout
                            ConflictType.IMPOSSIBLE
                        } else {
                            // Retard gérable mais problématique
                            ConflictType.LATE_ARRIVAL
                        }
                        conflicts.add(
                            RouteConflict(
                                index = i,
                                type = conflictType,
                                travelTimeMinutes = travelTime,
                                availableTimeMinutes = availableTime,
                                lateMinutes = lateMinutes
                            )
                        )
                    } else if (prevEndTime > startTime) {
                        // Chevauchement avec le RDV précédent
                        val overlapMinutes = ((prevEndTime - startTime) / 60000L).toInt()
                        conflicts.add(
                            RouteConflict(
                                index = i,
                                type = ConflictType.OVERLAP,
                                travelTimeMinutes = travelTime,
                                availableTimeMinutes = availableTime,
                                lateMinutes = overlapMinutes
                            )
                        )
                    }
                }
            }
        }

        return conflicts
    }

    /**
     * Détecte les clusters de rendez-vous (groupes proches géographiquement)
     * @param maxRadiusKm Rayon maximum en km entre deux RDV pour être dans le même cluster
     * @return Liste des clusters détectés
     */
    fun detectClusters(
        route: List<AppointmentWithLocation>,
        maxRadiusKm: Double = 2.0
    ): List<RouteCluster> {
        // Ne considérer que les RDV avec localisation valide
        val validIndices = route.indices.filter { route[it].hasValidLocation() }

        // At least two located appointments are needed to form a cluster of two.
        if (validIndices.size < 2) return emptyList()

        // Union-find : deux RDV proches (transitivement) finissent dans le même cluster
        val parent = IntArray(route.size) { it }

        fun find(index: Int): Int {
            var root = index
            while (parent[root] != root) {
                root = parent[root]
            }
            // Only the queried node is pointed straight at its root. Intermediate nodes keep their
            // old parent, which keeps results correct but only partly shortens the paths.
            parent[index] = root
            return root
        }

        fun union(first: Int, second: Int) {
            parent[find(first)] = find(second)
        }

        // Relier chaque paire de RDV proches
        for (i in validIndices.indices) {
            // Every pair is compared, so this is O(n²). Linking is transitive: A–B at 1.5 km and
            // B–C at 1.5 km put A, B and C together even if A–C is 3 km.
            for (j in i + 1 until validIndices.size) {
                val currentPoint = route[validIndices[i]]
                val otherPoint = route[validIndices[j]]
                val distance = DistanceCalculator.calculateDistance(
                    currentPoint.latitude!!, currentPoint.longitude!!,
                    otherPoint.latitude!!, otherPoint.longitude!!
                )
                if (distance <= maxRadiusKm) {
                    union(validIndices[i], validIndices[j])
                }
            }
        }

        // Ne garder que les clusters avec au moins 2 RDV
        val clusters = validIndices
            .groupBy { find(it) }
            .filterValues { it.size >= 2 }

        // Couleurs pour les clusters
        val colors = listOf(
            0xFF4CAF50.toInt(), // Vert
            0xFF2196F3.toInt(), // Bleu
            0xFFFF9800.toInt(), // Orange
            0xFF9C27B0.toInt(), // Violet
            0xFFE91E63.toInt(), // Rose
            0xFF00BCD4.toInt()  // Cyan
        )

        // Clusters are numbered in order of their first member's index, since groupBy keeps
        // encounter order. Colours repeat after six, so the seventh cluster is green again.
        return clusters.entries.mapIndexed { index, entry ->
            RouteCluster(
                clusterIndex = index,
                appointmentIndices = entry.value.sorted(),
                color = colors[index % colors.size]
            )
        }
    }

    /**
     * Détecte les trous importants dans l'agenda (temps libre entre RDV)
     * @param minGapMinutes Durée minimum en minutes pour considérer un trou
     * @return Liste des trous détectés
     */
    fun detectGaps(
        route: List<AppointmentWithLocation>,
        minGapMinutes: Int = 90
    ): List<RouteGap> {
        val gaps = mutableListOf<RouteGap>()

        // For an empty route, 0 until -1 is an empty range, so nothing is iterated.
        for (i in 0 until route.size - 1) {
            val currentEnd = route[i].endTime
            val nextStart = route[i + 1].appointment.dateTime

            // Pairs where either time is non-positive are skipped. Overlapping pairs give a
            // negative gap, which never reaches a positive minimum.
            if (currentEnd > 0 && nextStart > 0) {
                // With the default minimum, an end at 10:00 and a next start at 11:30 give 90
                // minutes, which counts as a gap.
                val gapMinutes = ((nextStart - currentEnd) / 60000L).toInt()

                if (gapMinutes >= minGapMinutes) {
                    gaps.add(
                        RouteGap(
                            afterIndex = i,
                            gapMinutes = gapMinutes,
                            suggestSplit = true // Par défaut, on peut remplir
                        )
                    )
                }
            }
        }

        return gaps
    }

    /**
     * Calcule les heures de début recommandées pour les RDV flexibles
     * @param dayStartHour Heure de début de la journée (défaut 8h)
     * @return Map des appointmentId -> heure de début suggérée en millis
     */
    fun suggestTimesForFlexible(
        route: List<AppointmentWithLocation>,
        dayStartHour: Int = 8,
        breakStartMillis: Long? = null,
        breakEndMillis: Long? = null
    ): Map<String, Long> {
        val suggestions = mutableMapOf<String, Long>()

        if (route.isEmpty()) return suggestions

        // Construire un nouveau timeline avec les heures suggérées
        var currentMillis = java.util.Calendar.getInstance().apply {
            // The cursor starts at dayStartHour:00:00.000 on the day of the first appointment, in
            // the device's time zone. Only a flexible appointment at index 0 uses this value
            // directly.
            timeInMillis = route.first().appointment.dateTime
            set(java.util.Calendar.HOUR_OF_DAY, dayStartHour)
            set(java.util.Calendar.MINUTE, 0)
            set(java.util.Calendar.SECOND, 0)
            set(java.util.Calendar.MILLISECOND, 0)
        }.timeInMillis

        for (i in route.indices) {
            val appointment = route[i]

            // Fixed appointments get no suggestion. They only move the cursor to their end.
            if (!appointment.appointment.isFlexibleTime) {
                // RDV fixe : utiliser son heure fixe
                currentMillis = appointment.endTime
                continue
            }

            // RDV flexible : calculer une heure suggérée
            if (i > 0) {
                val prevAppointment = route[i - 1]
                val travelTime = calculateTravelTime(prevAppointment, appointment)

                // Heure après le RDV précédent + temps de trajet
                val prevEnd = if (prevAppointment.appointment.isFlexibleTime) {
                    // Si le précédent est flexible, utiliser l'heure suggérée
                    (suggestions[prevAppointment.appointment.id] ?: prevAppointment.appointment.dateTime) +
                            (prevAppointment.appointment.durationMinutes * 60 * 1000L)
                } else {
                    prevAppointment.endTime
                }
                currentMillis = prevEnd + travelTime
            }

            // Vérifier que ça ne tombe pas en pleine pause
            if (breakStartMillis != null && breakEndMillis != null) {
                // Only a start inside [breakStart, breakEnd) is moved to the end of the break.
                // With a 12:00–13:00 break, a start at 12:20 becomes 13:00, while a 30-minute
                // visit at 11:50 stays put and runs into the break.
                if (currentMillis >= breakStartMillis && currentMillis < breakEndMillis) {
                    currentMillis = breakEndMillis
                }
            }

            // The map is keyed by id, so a repeated id keeps only the last suggestion.
            suggestions[appointment.appointment.id] = currentMillis
            currentMillis += appointment.appointment.durationMinutes * 60 * 1000L
        }

        return suggestions
    }

    /**
     * Détecte les clusters qui doivent être splittés
     * Un cluster doit être splitté si les rendez-vous ne sont pas consécutifs dans l'agenda
     * @param clusters Clusters initiaux détectés
     * @return Liste des conflits CLUSTER_SPLIT (au plus un par cluster)
     */
    fun detectClusterSplits(
        route: List<AppointmentWithLocation>,
        clusters: List<RouteCluster>
    ): List<RouteConflict> {
        val splitConflicts = mutableListOf<RouteConflict>()

        for (cluster in clusters) {
            // Vérifier si les RDV du cluster sont consécutifs dans l'agenda
            val clusterIds = cluster.appointmentIndices.map { idx ->
                // Trouver l'index correspondant dans la route actuelle
                route.indexOfFirst { it.appointment.id == route.getOrNull(idx)?.appointment?.id }
            }.filter { it >= 0 }.sorted()

            // Si les indices ne sont pas consécutifs, le cluster devrait être splitté
            val shouldSplit = clusterIds.zipWithNext().any { (a, b) -> b - a > 1 }

            if (shouldSplit) {
                // Créer une conflict pour indiquer qu'il faut splitter
                // On utilise l'index du premier écart
                for (i in 0 until clusterIds.size - 1) {
                    // Only the first gap is reported. For example, members at [1, 2, 5, 6] give a
                    // single CLUSTER_SPLIT at index 5.
                    if (clusterIds[i + 1] - clusterIds[i] > 1) {
                        splitConflicts.add(
                            RouteConflict(
                                index = clusterIds[i + 1],
                                type = ConflictType.CLUSTER_SPLIT
                            )
                        )
                        break
                    }
                }
            }
        }

        return splitConflicts
    }
}
