/*
 * Records a check-in or follow-up for a client from parsed input and stores it through the
 * interaction repository. It then posts a confirmation bot message and moves the flow to DONE. The
 * intent type decides both type and status: CHECK_IN gives a completed CHECKIN, and any other
 * intent gives a pending FOLLOWUP.
 */
package com.calvania.app.ui.viewmodels

import com.calvania.app.R
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.Interaction
import com.calvania.app.data.entities.InteractionStatus
import com.calvania.app.data.entities.InteractionType
import com.calvania.app.utils.IntentType
import com.calvania.app.utils.ParsedAppointmentData
import kotlinx.coroutines.flow.update
import java.util.Calendar
import java.util.UUID

suspend fun SmartInputViewModel.createInteraction(parsed: ParsedAppointmentData, client: Client) {
        try {
            val isCheckIn = parsed.intentType == IntentType.CHECK_IN
            // The parsed calendar is changed in place by the hour set below, not copied, so
            // parsed.date itself moves to the new time.
            val calendar = parsed.date
            // Without a parsed date the current time is used and the parsed hour is ignored
            val dateTime = if (calendar != null) {
                if (parsed.hour != null) {
                    // The minute defaults to 0, so hour 9 with no minute gives 09:00. Seconds and
                    // milliseconds stay as they were parsed.
                    calendar.set(Calendar.HOUR_OF_DAY, parsed.hour)
                    calendar.set(Calendar.MINUTE, parsed.minute ?: 0)
                }
                calendar.timeInMillis
            } else System.currentTimeMillis()

            val interaction = Interaction(
                id = UUID.randomUUID().toString(),
                clientId = client.id,
                type = if (isCheckIn) InteractionType.CHECKIN else InteractionType.FOLLOWUP,
                dateTime = dateTime,
                durationMinutes = parsed.durationMinutes,
                notes = parsed.notes,
                status = if (isCheckIn) InteractionStatus.COMPLETED else InteractionStatus.PENDING
            )
            interactionRepository.insertInteraction(interaction)

            // Unlike the error path, these confirmations are fixed text rather than string
            // resources.
            val msg = if (isCheckIn) "✓ Check-in καταγράφηκε!" else "✓ Follow-up προστέθηκε!"
            addBotMessage(msg)
            _uiState.update { it.copy(step = SmartInputStep.DONE, isProcessing = false) }
        } catch (e: Exception) {
            // On failure the step is left unchanged and only isProcessing is cleared.
            addBotMessage("❌ ${getString(R.string.error)}: ${e.message}")
            _uiState.update { it.copy(isProcessing = false) }
        }
    }
