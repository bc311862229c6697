/*
 * Returns contentType applied to the item at the given list index.
 */
package com.calvania.app.ui.screens

class ExportContactsItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
