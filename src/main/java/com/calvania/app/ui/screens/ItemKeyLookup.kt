package com.calvania.app.ui.screens

// Maps a list index to the key of the item at that index.
class ItemKeyLookup(
    private val key: Function1<Any, Any>,
    private val items: List<Any>
) : Function1<Int, Any> {

    /**
     * An index outside items throws; key runs again on every call.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
