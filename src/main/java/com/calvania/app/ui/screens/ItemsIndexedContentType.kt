package com.calvania.app.ui.screens

/**
 * Content-type function for an indexed lazy list; every item has a null content type.
 */
internal class ItemsIndexedContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        // The unused read still throws for an index outside the list.
        items[i]
        return null
    }
}
