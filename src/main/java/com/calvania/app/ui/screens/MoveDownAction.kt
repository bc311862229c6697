/*
 * Callback that moves the stop at index one place later in the optimized route.
 */
package com.calvania.app.ui.screens

import androidx.compose.runtime.State
import com.calvania.app.ui.viewmodels.RouteUiState
import com.calvania.app.ui.viewmodels.RouteViewModel

internal class MoveDownAction(
    private val index: Int,
    private val viewModel: RouteViewModel,
    private val uiState: State<RouteUiState>
) : () -> Unit {
    override fun invoke() {
        // The state is read at call time, so the last stop (for example index 4 of five) stays
        // put.
        if (index < uiState.value.optimizedRoute.lastIndex) {
            viewModel.reorderRoute(index, index + 1)
        }
    }
}
