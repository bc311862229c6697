package com.calvania.app.ui.screens

// ============ ЛЕНИВЫЙ ELEMENT: клиент — contentType по умолчанию ============

object ClientItemDefaultContentType : (Any?) -> Nothing? {
    /**
     * Always returns null, so every client row shares one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
