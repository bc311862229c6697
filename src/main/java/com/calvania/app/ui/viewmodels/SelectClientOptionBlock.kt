/*
 * Sends the parsed input on by intent type once the user has picked a client. Tasks, check-ins and
 * follow-ups hide the suggestion list before their own confirmation step. Queries run again
 * filtered by the client's name, and every other intent goes to the date and time check with this
 * client.
 */
package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.Client
import com.calvania.app.utils.IntentType
import com.calvania.app.utils.ParsedAppointmentData
import kotlinx.coroutines.flow.update

/** Continues handling the parsed input with the client the user selected. */
class SelectClientOptionBlock(
    private val parsed: ParsedAppointmentData,
    private val viewModel: SmartInputViewModel,
    private val client: Client
) {
    suspend fun run() {
        when (parsed.intentType) {
            IntentType.TASK -> {
                viewModel._uiState.update { it.copy(showSuggestions = false) }
                viewModel.showTaskConfirmation(client, parsed)
            }
            IntentType.CHECK_IN, IntentType.FOLLOW_UP -> {
                viewModel._uiState.update { it.copy(showSuggestions = false) }
                viewModel.showInteractionConfirmation(client, parsed)
            }
            IntentType.QUERY -> {
                // Replaces any typed client query with the chosen client's exact name.
                viewModel.handleQuery(parsed.copy(clientQuery = client.name))
            }
            else -> {
                viewModel.proceedToDateTimeCheck(client, parsed)
            }
        }
    }
}
