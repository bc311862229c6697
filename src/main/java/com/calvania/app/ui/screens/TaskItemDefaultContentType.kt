package com.calvania.app.ui.screens

// ============ ЛЕНИВЫЙ ELEMENT: задача — contentType по умолчанию ============

object TaskItemDefaultContentType : (Any?) -> Nothing? {
    /**
     * Always returns null, so every task row shares one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
