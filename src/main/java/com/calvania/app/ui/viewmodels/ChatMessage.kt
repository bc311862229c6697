package com.calvania.app.ui.viewmodels

import java.util.UUID

/**
 * Message du chatbot.
 */
data class ChatMessage(
    val id: String = UUID.randomUUID().toString(),
    val text: String,
    val isUser: Boolean,
    val options: List<ChatOption> = emptyList(),
    val isConfirmation: Boolean = false
)
