/*
 * Returns key applied to the item at the given index, for use as a stable list key.
 */
package com.calvania.app.ui.screens

class ExportContactsItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any {
        return key(items[index])
    }
}
