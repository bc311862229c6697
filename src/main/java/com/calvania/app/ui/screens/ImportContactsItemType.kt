/*
 * Turns a per-item content-type function into a lookup by index over items, which may return null.
 */
package com.calvania.app.ui.screens

class ImportContactsItemType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
