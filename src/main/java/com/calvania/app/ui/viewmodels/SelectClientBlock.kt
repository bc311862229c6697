/*
 * Sends the parsed input on when no client is chosen. Queries go to handleQuery with the client
 * filter cleared, and everything else goes straight to the date and time check.
 */
package com.calvania.app.ui.viewmodels

import com.calvania.app.utils.IntentType
import com.calvania.app.utils.ParsedAppointmentData

/** Continues handling the parsed input without a selected client. */
class SelectClientBlock(
    private val parsed: ParsedAppointmentData,
    private val viewModel: SmartInputViewModel
) {
    suspend fun run() {
        if (parsed.intentType == IntentType.QUERY) {
            viewModel.handleQuery(parsed.copy(clientQuery = null))
        } else {
            viewModel.proceedToDateTimeCheck(null, parsed)
        }
    }
}
