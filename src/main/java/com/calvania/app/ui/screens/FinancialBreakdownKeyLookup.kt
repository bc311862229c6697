/*
 * Maps a list index to the key computed for the breakdown item there.
 */
package com.calvania.app.ui.screens

internal class FinancialBreakdownKeyLookup(
	private val key: (Any?) -> Any,
	private val items: List<*>
) : (Int) -> Any {
	override fun invoke(index: Int): Any {
		return key(items[index])
	}
}
