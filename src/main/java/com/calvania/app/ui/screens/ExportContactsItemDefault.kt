/*
 * A function object that ignores its argument and returns null.
 */
package com.calvania.app.ui.screens

object ExportContactsItemDefault : (Any?) -> Nothing? {
    override operator fun invoke(it: Any?): Nothing? = null
}
