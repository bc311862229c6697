package com.calvania.app.ui.screens

/** Type de contenu de l’élément à l’index donné, calculé par [contentType] sur `items[index]`. */
class ItemContentTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * Index must be within items, or the lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
