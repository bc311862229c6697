package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.Interaction

/**
 * Defaults describe the state before the first load: no interaction, loading.
 */
data class InteractionDetailUiState(
    val interaction: Interaction? = null,
    val client: Client? = null,
    val isLoading: Boolean = true,
    val error: String? = null,
    val isDeleted: Boolean = false
)
