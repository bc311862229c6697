/*
 * Copies each emitted client list into the view model's allClients, replacing the previous list on
 * every emission.
 */
package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.Client
import kotlinx.coroutines.flow.FlowCollector

class AllClientsCollector(
    private val viewModel: SmartInputViewModel
) : FlowCollector<List<Client>> {
    override suspend fun emit(value: List<Client>) {
        viewModel.allClients = value
    }
}
