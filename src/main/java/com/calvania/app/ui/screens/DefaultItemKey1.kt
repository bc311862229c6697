package com.calvania.app.ui.screens

// This class represents what the compiler generates for the default provider of items { }.
// It implements Function1<Any?, Any?>
object DefaultItemKey1 : Function1<Any?, Any?> {
    // The 'invoke' method is the entry point for the lambda's code
    override fun invoke(p1: Any?): Any? {
        // Every item yields null
        return null
    }
}
