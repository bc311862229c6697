package com.calvania.app.ui.screens

/**
 * Maps an index to the key of that item; an out-of-range index throws.
 */
class ItemKeyLookup3(
    // These are the captured variables
    private val key: Function1<Any, Any>,
    private val items: List<Any>
) : Function1<Int, Any> {

    // The 'invoke' method is the entry point for the lambda's code
    override fun invoke(index: Int): Any {
        // Calls the key function with the item from the list at the given index.
        return key(items[index])
    }
}
