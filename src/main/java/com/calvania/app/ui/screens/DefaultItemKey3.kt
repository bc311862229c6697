package com.calvania.app.ui.screens

// This is the 'static' version of the class that implements the default provider.
// It maps directly to the signature Function1<Any?, Any?>
object DefaultItemKey3 : Function1<Any?, Any?> {
    // The 'invoke' method is the entry point for the lambda's code
    override fun invoke(p1: Any?): Any? {
        // Every item yields null
        return null
    }
}
