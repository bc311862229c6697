package com.calvania.app.ui.screens

// Default item key/content type for the breakdown list: none.
internal object FinancialBreakdownNullKey : (Any?) -> Nothing? {
    /**
     * Always null, so list items get no key or content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
