/*
 * Runs one free-text search across clients, appointments, tasks and interactions. The query lives
 * in a StateFlow, and results combines it with the four repository flows, so the search re-runs
 * when the user types and again whenever stored data changes. Matching and sorting happen in the
 * companion's search, which needs no ViewModel state. Both the query and every searched field are
 * normalized (decomposed, combining marks stripped, lowercased) before a plain substring test.
 * Interactions are also found through their client's name.
 */
package com.calvania.app.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.Interaction
import com.calvania.app.data.entities.Task
import com.calvania.app.data.repository.AppointmentRepository
import com.calvania.app.data.repository.ClientRepository
import com.calvania.app.data.repository.InteractionRepository
import com.calvania.app.data.repository.TaskRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.Normalizer
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

// Recherche avancée : une requête sur les clients, rendez-vous, tâches et interactions.
@HiltViewModel
class AdvancedViewModel @Inject constructor(
    clientRepository: ClientRepository,
    appointmentRepository: AppointmentRepository,
    taskRepository: TaskRepository,
    interactionRepository: InteractionRepository
) : ViewModel() {

    /**
     * Only onQueryChange and clearSearch write the query, and every write feeds the combine below.
     */
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * Used twice: as a search target and, inside search, as the id-to-name lookup for
     * interactions.
     */
    private val clients = clientRepository.getAllClients()

    /**
     * The combine emits nothing until all five sources have emitted once, and until then
     * collectors see the empty initial results. WhileSubscribed(5000) keeps the upstream flows
     * collected for five seconds after the last collector leaves, so a quick screen rotation does
     * not restart every query.
     */
    val results: StateFlow<AdvancedSearchResults> = combine(
        _searchQuery,
        clients,
        appointmentRepository.getAllAppointments(),
        taskRepository.getAllTasks(),
        interactionRepository.getAllInteractions()
    ) { query, clients, appointments, tasks, interactions ->
        search(query, clients, appointments, tasks, interactions)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AdvancedSearchResults())

    fun onQueryChange(query: String) {
        _searchQuery.value = query
    }

    fun clearSearch() {
        _searchQuery.value = ""
    }

    /**
     * Search and its helpers need only their arguments, so they can be called without building the
     * ViewModel.
     */
    companion object {
        /** Lower case without accents, so "Σπύρος" matches "σπυρος" and "Élodie" matches "elodie". */
        fun normalize(text: String): String =
            Normalizer.normalize(text, Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "").lowercase()

        /**
         * The term must already be normalized, and search guarantees that. Null fields are
         * skipped, and one matching field is enough.
         */
        private fun matches(term: String, vararg fields: String?): Boolean =
            fields.any { it != null && normalize(it).contains(term) }

        /** A blank query gives no results; newest appointments/interactions and latest due tasks first. */
        fun search(
            query: String,
            clients: List<Client>,
            appointments: List<Appointment>,
            tasks: List<Task>,
            interactions: List<Interaction>
        ): AdvancedSearchResults {
            // The query is trimmed before normalizing, so "  Élo " becomes "elo" and matches
            // "Élodie".
            val term = normalize(query.trim())
            // An empty or whitespace-only query returns empty lists rather than every item.
            if (term.isEmpty()) return AdvancedSearchResults()
            // If two clients share an id, the later one's name wins. An interaction whose clientId
            // has no entry gets null here and can match only on its notes.
            val clientNames = clients.associate { it.id to it.name }
            // Each list is filtered on its own. Clients keep repository order. Appointments and
            // interactions come newest dateTime first. Tasks come latest due first, with an
            // undated task mapped to Long.MIN_VALUE so it sorts last.
            return AdvancedSearchResults(
                clients = clients.filter {
                    // Phones are compared as plain normalized text, so "06 12" does not match a
                    // stored "0612".
                    matches(term, it.name, it.company, it.phone, it.phone2, it.phone3, it.email, it.email2, it.email3)
                },
                appointments = appointments.filter { matches(term, it.title, it.location, it.notes) }
                    .sortedByDescending { it.dateTime },
                tasks = tasks.filter { matches(term, it.title, it.description) }
                    .sortedByDescending { it.dueDate ?: Long.MIN_VALUE },
                interactions = interactions.filter { matches(term, it.notes, clientNames[it.clientId]) }
                    .sortedByDescending { it.dateTime }
            )
        }
    }
}
