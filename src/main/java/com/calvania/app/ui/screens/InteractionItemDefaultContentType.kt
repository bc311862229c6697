package com.calvania.app.ui.screens

// ============ ЛЕНИВЫЙ ELEMENT: взаимодействие — contentType по умолчанию ============

object InteractionItemDefaultContentType : (Any?) -> Nothing? {
    /**
     * Always returns null, so every interaction row shares one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
