/*
 * Maps a lazy-list index to the content type that the supplied function returns for the entry at
 * that index.
 */
package com.calvania.app.ui.screens

// ============ ЛЕНИВЫЙ ELEMENT: запись — contentType ============

class AppointmentItemContentType(private val contentType: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
