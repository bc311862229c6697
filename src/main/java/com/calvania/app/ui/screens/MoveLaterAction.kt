/*
 * Callback that passes its fixed index to the view model's moveLater when invoked.
 */
package com.calvania.app.ui.screens

import com.calvania.app.ui.viewmodels.RouteViewModel

internal class MoveLaterAction(
    private val viewModel: RouteViewModel,
    private val index: Int
) : () -> Unit {

    override fun invoke() {

        viewModel.moveLater(index)
    }
}
