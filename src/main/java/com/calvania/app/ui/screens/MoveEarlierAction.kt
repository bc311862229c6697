package com.calvania.app.ui.screens

import com.calvania.app.ui.viewmodels.RouteViewModel

/**
 * Moves the stop at [index] to an earlier time slot.
 */
internal class MoveEarlierAction(
    private val viewModel: RouteViewModel,
    private val index: Int
) : () -> Unit {

    override fun invoke() {

        // The index is captured at construction; moveEarlier receives it unchanged.
        viewModel.moveEarlier(index)
    }
}
