package com.calvania.app.ui.screens

/**
 * Yields null for every input, so every item shares one content type.
 */
object DefaultContentType : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        // Every item yields null
        return null
    }
}
