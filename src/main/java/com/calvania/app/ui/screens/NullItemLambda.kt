package com.calvania.app.ui.screens

// Default content type: every item maps to null.
internal object NullItemLambda : (Any?) -> Any? {
    /**
     * Ignores its argument, so every item gets the same null type.
     */
    override operator fun invoke(item: Any?): Any? = null
}
