package com.calvania.app.ui.screens

// Maps a list index to the content type of the item at that index.
internal class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Nullable items go straight to contentType; an out-of-range index throws.
     */
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
