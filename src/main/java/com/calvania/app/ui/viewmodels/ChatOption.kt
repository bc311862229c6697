package com.calvania.app.ui.viewmodels

/**
 * Option de réponse rapide dans le chat.
 */
data class ChatOption(
    val label: String,
    val id: String
)
