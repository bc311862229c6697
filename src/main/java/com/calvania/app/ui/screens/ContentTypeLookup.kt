package com.calvania.app.ui.screens

/**
 * Maps an index to the content type of that item; out-of-range indices throw.
 */
class ContentTypeLookup(
    private val contentType: Function1<Any, Any?>,
    private val items: List<Any>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        // Calls the contentType provider with the item from the list at the given index.
        return contentType(items[index])
    }
}
