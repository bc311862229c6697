package com.calvania.app.ui.screens

/** Clé de l’élément à l’index donné, calculée par [key] sur `items[index]`. */
class ItemKeyAt(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    /**
     * Index must be within items; the key must be unique among items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
