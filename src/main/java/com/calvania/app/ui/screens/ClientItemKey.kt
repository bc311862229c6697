/*
 * Maps a lazy-list index to the key that the supplied function returns for that entry.
 */
package com.calvania.app.ui.screens

// ============ ЛЕНИВЫЙ ELEMENT: клиент — ключ ============

class ClientItemKey(private val key: (Any?) -> Any, private val items: List<*>) : (Int) -> Any {
    /**
     * Keys must be unique among the items.
     */
    override fun invoke(i: Int): Any = key(items[i])
}
