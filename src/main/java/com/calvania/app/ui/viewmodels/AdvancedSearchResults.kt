/*
 * Gathers search matches of four entity kinds into one immutable value, with computed checks for
 * an empty result and a total match count.
 */
package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.Interaction
import com.calvania.app.data.entities.Task

// Données pour la recherche avancée
data class AdvancedSearchResults(
        val clients: List<Client> = emptyList(),
        val appointments: List<Appointment> = emptyList(),
        val tasks: List<Task> = emptyList(),
        val interactions: List<Interaction> = emptyList()
) {
    /**
     * True only when all four lists are empty; a single match in any list makes it false.
     */
    val isEmpty: Boolean
        get() =
                clients.isEmpty() &&
                        appointments.isEmpty() &&
                        tasks.isEmpty() &&
                        interactions.isEmpty()
    /**
     * Adds the four list sizes; for example, 2 clients and 3 tasks give 5.
     */
    val totalCount: Int
        get() = clients.size + appointments.size + tasks.size + interactions.size
}
