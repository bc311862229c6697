package com.calvania.app.ui.viewmodels

import com.calvania.app.R
import com.calvania.app.data.entities.Task
import com.calvania.app.data.entities.TaskPriority
import com.calvania.app.utils.ParsedAppointmentData
import kotlinx.coroutines.flow.update

suspend fun SmartInputViewModel.createTask(state: SmartInputUiState, parsed: ParsedAppointmentData) {
        try {
            val name = state.selectedClient?.name ?: ""
            val task = Task(
                id = java.util.UUID.randomUUID().toString(),
                title = buildTitle(parsed, name),
                notes = parsed.notes,
                relatedClientId = state.selectedClient?.id,
                dueDateTime = parsed.date?.timeInMillis,
                priority = TaskPriority.MEDIUM,
                earnings = parsed.amount,
                profit = parsed.profit
            )
            taskRepository.insertTask(task)
            addBotMessage("✓ Η εργασία δημιουργήθηκε!")
            // The task id goes into createdAppointmentId, the same field appointments use.
            _uiState.update { it.copy(currentStep = SmartInputStep.DONE, isCreating = false, createdAppointmentId = task.id) }
        } catch (e: Exception) {
            addBotMessage("❌ ${getString(R.string.error)}: ${e.message}")
            _uiState.update { it.copy(isCreating = false) }
        }
    }
