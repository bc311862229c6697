package com.calvania.app.ui.screens

// Default content type for the clients list.
internal object ClientsScreenDefaultContentType : (Any?) -> Nothing? {
	/**
	 * Always null, so every client row shares one content type.
	 */
	override fun invoke(item: Any?): Nothing? = null
}
