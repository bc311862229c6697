/*
 * Callback that moves the stop at index one place earlier in the route order.
 */
package com.calvania.app.ui.screens

import com.calvania.app.ui.viewmodels.RouteViewModel

internal class MoveUpAction(
    private val index: Int,
    private val viewModel: RouteViewModel
) : () -> Unit {
    override fun invoke() {
        // Index 0 is left unchanged.
        if (index > 0) {
            viewModel.reorderRoute(index, index - 1)
        }
    }
}
