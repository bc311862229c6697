/*
 * Callback that forwards its fixed index to the view model's splitRoute when invoked.
 */
package com.calvania.app.ui.screens

import com.calvania.app.ui.viewmodels.RouteViewModel

internal class SplitRouteAction(
    private val viewModel: RouteViewModel,
    private val index: Int
) : () -> Unit {

    override fun invoke() {

        viewModel.splitRoute(index)
    }
}
