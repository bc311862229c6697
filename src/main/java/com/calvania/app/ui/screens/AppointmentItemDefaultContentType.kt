package com.calvania.app.ui.screens

// ============ ЛЕНИВЫЙ ELEMENT: запись — contentType по умолчанию ============

object AppointmentItemDefaultContentType : (Any?) -> Nothing? {
    /**
     * Always returns null, so every appointment row shares one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
