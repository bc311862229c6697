/*
 * Pairs an Interaction with a client name string in one value.
 */
package com.calvania.app.ui.viewmodels

import com.calvania.app.data.entities.Interaction

data class InteractionWithClient(
    val interaction: Interaction,
    val clientName: String
)
