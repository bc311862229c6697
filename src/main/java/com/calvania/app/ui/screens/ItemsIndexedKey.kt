package com.calvania.app.ui.screens

/**
 * Item-key function for an indexed lazy list: maps a position to the key of its item.
 */
internal class ItemsIndexedKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * Indexes items directly, so an index outside the list throws IndexOutOfBoundsException.
     */
    override fun invoke(i: Int): Any = key(i, items[i])
}
