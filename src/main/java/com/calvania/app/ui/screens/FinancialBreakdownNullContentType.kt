package com.calvania.app.ui.screens

// Default content type for the breakdown list: none.
internal object FinancialBreakdownNullContentType : (Any?) -> Nothing? {
    /**
     * Always null, so every list item shares one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
