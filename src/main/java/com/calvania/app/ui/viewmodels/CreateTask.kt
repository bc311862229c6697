/*
 * Builds a medium-priority task from parsed input and the selected client, then inserts it through
 * the task repository. It then posts a confirmation and marks the flow done. On any exception it
 * posts the error and only clears isProcessing.
 */
package com.calvania.app.ui.viewmodels

import com.calvania.app.R
import com.calvania.app.data.entities.Task
import com.calvania.app.data.entities.TaskPriority
import com.calvania.app.utils.ParsedAppointmentData
import java.util.UUID
import kotlinx.coroutines.flow.update

suspend fun SmartInputViewModel.createTask(state: SmartInputUiState, parsed: ParsedAppointmentData) {
        try {
            val name = state.selectedClient?.name ?: ""
            // With no selected client, the name is empty and clientId is null. dueDate is null
            // when no date was parsed.
            val task = Task(
                id = UUID.randomUUID().toString(),
                title = buildTitle(parsed, name),
                description = parsed.notes,
                clientId = state.selectedClient?.id,
                dueDate = parsed.date?.timeInMillis,
                priority = TaskPriority.MEDIUM,
                amount = parsed.amount,
                profit = parsed.profit
            )
            taskRepository.insertTask(task)
            addBotMessage("✓ Η εργασία δημιουργήθηκε!")
            _uiState.update { it.copy(step = SmartInputStep.DONE, isProcessing = false) }
        } catch (e: Exception) {
            addBotMessage("❌ ${getString(R.string.error)}: ${e.message}")
            _uiState.update { it.copy(isProcessing = false) }
        }
    }
