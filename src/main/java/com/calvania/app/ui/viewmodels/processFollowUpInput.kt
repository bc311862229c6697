/*
 * Handles a reply given after a first parse. It parses the new text and merges date, hour and
 * minute: new values win, then values resolved earlier, then the first parse. It stores the merge
 * at once, so each reply keeps adding to it. If the date or hour is still missing, it asks for
 * that part and stops. Otherwise it sets the time on the date and continues to
 * proceedToDateTimeCheck.
 */
package com.calvania.app.ui.viewmodels

import com.calvania.app.R
import com.calvania.app.utils.NaturalLanguageParser
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.update

internal suspend fun SmartInputViewModel.processFollowUpInput(input: String) {
    val language = Locale.getDefault().language
    val newParsed = NaturalLanguageParser.parse(input, language)
    val current = _uiState.value.parsedData

    // Merge: newly parsed values take priority over already resolved ones
    val mergedDate = when {
        newParsed.date != null -> newParsed.date
        else -> _uiState.value.resolvedDate ?: current?.date
    }
    val mergedHour = newParsed.hour ?: _uiState.value.resolvedHour ?: current?.hour
    val mergedMinute = newParsed.minute ?: _uiState.value.resolvedMinute ?: current?.minute

    // Update resolved values immediately
    _uiState.update {
        it.copy(
            resolvedDate = mergedDate,
            resolvedHour = mergedHour,
            resolvedMinute = mergedMinute
        )
    }

    // Hour is required but minute is not. When both date and hour are missing, only the missing
    // date is asked for.
    if (mergedDate == null || mergedHour == null) {
        if (mergedDate == null)
            addBotMessage(getString(R.string.smart_no_date))
        else
            addBotMessage(getString(R.string.smart_no_time))
        _uiState.update { it.copy(isProcessing = false) }
        return
    }

    mergedDate.set(Calendar.HOUR_OF_DAY, mergedHour)
    // A missing minute becomes 0. With the lines below, hour 10 alone gives exactly 10:00:00.000.
    mergedDate.set(Calendar.MINUTE, mergedMinute ?: 0)
    mergedDate.set(Calendar.SECOND, 0)
    mergedDate.set(Calendar.MILLISECOND, 0)
    // The first parse is preferred, so its intent and client query carry on. The new parse is used
    // only when no first parse exists.
    proceedToDateTimeCheck(_uiState.value.selectedClient, current ?: newParsed)
}
