package com.calvania.app.ui.screens

/**
 * Yields null for every input, so no item is told apart.
 */
object DefaultItemKey2 : Function1<Any?, Any?> {
    // The 'invoke' method is the entry point for the lambda's code
    override fun invoke(p1: Any?): Any? {
        // Every item yields null
        return null
    }
}
