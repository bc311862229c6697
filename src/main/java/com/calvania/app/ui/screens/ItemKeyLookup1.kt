package com.calvania.app.ui.screens

// Maps a list index to the key of the item at that index.
private class ItemKeyLookup1(private val key: (Any) -> Any, private val items: List<Any>) : (Int) -> Any {
    /**
     * An index outside items throws; key runs again on every call.
     */
    override operator fun invoke(p1: Int): Any = key(items[p1])
}
