/*
 * Maps a list index to the content type of the breakdown item there.
 */
package com.calvania.app.ui.screens

internal class FinancialBreakdownContentTypeLookup(
	private val contentType: (Any?) -> Any?,
	private val items: List<*>
) : (Int) -> Any? {
	override fun invoke(index: Int): Any? {
		return contentType(items[index])
	}
}
