/*
 * A content-type function that returns null for every item it gets.
 */
package com.calvania.app.ui.screens

object ImportContactsNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
