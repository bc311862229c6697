/*
 * Parses a new message in the device language and stores it as parsedData. It then routes by
 * detected intent. Queries, cancel searches and update searches go to their handlers. Tasks,
 * check-ins and follow-ups go to their flows with the matched clients. For appointments, the
 * client match decides the next step.
 */
package com.calvania.app.ui.viewmodels

import com.calvania.app.R
import com.calvania.app.utils.IntentType
import com.calvania.app.utils.NaturalLanguageParser
import java.util.Locale
import kotlinx.coroutines.flow.update

internal suspend fun SmartInputViewModel.processUserInput(input: String) {
    val language = Locale.getDefault().language
    val parsed = NaturalLanguageParser.parse(input, language)
    // Stored before routing, so processFollowUpInput can later merge new replies over this first
    // parse.
    _uiState.update { it.copy(parsedData = parsed) }

    // Route based on detected intent
    when (parsed.intentType) {
        IntentType.QUERY -> {
            handleQuery(parsed)
        }
        // Both cancel intents share one search path. The flag selects cancellation instead of
        // update.
        IntentType.CANCEL_APPOINTMENT, IntentType.CANCEL -> {
            handleAppointmentSearch(parsed, isCancellation = true)
        }
        IntentType.UPDATE_APPOINTMENT, IntentType.UPDATE -> {
            handleAppointmentSearch(parsed, isCancellation = false)
        }
        IntentType.TASK -> {
            val clients = findClients(parsed)
            handleTaskFlow(clients, parsed)
        }
        IntentType.CHECK_IN, IntentType.FOLLOW_UP -> {
            val clients = findClients(parsed)
            handleInteractionFlow(clients, parsed)
        }
        IntentType.APPOINTMENT -> {
            val clients = findClients(parsed)

            // A name was given but matched nobody. The user chooses between going on without a
            // client or searching.
            if (clients.isEmpty() && parsed.clientQuery != null) {
                val options = listOf(
                    ChatOption("👤 Χωρίς Πελάτη", "standalone"),
                    ChatOption("🔍 Αναζήτηση Πελάτη", "search")
                )
                addBotMessage(
                    "Δεν βρήκα πελάτη με το όνομα '${parsed.clientQuery}'. Τι θέλετε να κάνετε;",
                    options
                )
                _uiState.update { it.copy(step = SmartInputStep.WAITING_CLIENT_SELECTION, isProcessing = false) }
                return
            }

            when {
                // A single match is selected at once, with no question asked.
                clients.size == 1 -> {
                    _uiState.update { it.copy(selectedClient = clients[0]) }
                    proceedToDateTimeCheck(clients[0], parsed)
                }
                clients.size > 1 -> {
                    // Each label is the name, plus the phone in brackets when present. Each id is
                    // the client id.
                    val options = clients.map { client ->
                        ChatOption(
                            label = "${client.name}${client.phone?.let { " ($it)" } ?: ""}",
                            id = client.id
                        )
                    }
                    addBotMessage(
                        getString(R.string.smart_multiple_clients, clients.size.toString()),
                        options
                    )
                    _uiState.update {
                        it.copy(
                            step = SmartInputStep.WAITING_CLIENT_SELECTION,
                            isProcessing = false,
                            matchedClients = clients
                        )
                    }
                }
                else -> {
                    // Reached only when no name was given, so the appointment continues without a
                    // client.
                    proceedToDateTimeCheck(null, parsed)
                }
            }
        }
    }
}
