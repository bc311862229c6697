/*
 * Renders the client at a given list index as a ClientCard and builds its three actions. The cast
 * means every list entry must be a Client, or it throws ClassCastException. Delete does not remove
 * anything here; it only sets showDeleteDialog to the client.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.calvania.app.data.entities.Client
import com.calvania.app.ui.navigation.Screen
import com.calvania.app.ui.viewmodels.ClientsUiState
import com.calvania.app.ui.viewmodels.ClientsViewModel

internal class ClientsScreenItemContent(
	private val items: List<*>,
	private val navController: NavController,
	private val viewModel: ClientsViewModel,
	private val uiState: State<ClientsUiState>,
	private val showDeleteDialog: MutableState<Client?>
) {
	@Composable
	operator fun invoke(
		scope: LazyItemScope,
		index: Int
	) {
		val client = items[index] as Client
		// Reading the State value subscribes this item, so new client types recompose it.
		val clientTypes = uiState.value.clientTypes
		// Keyed on client and controller, so recomposition reuses the lambda until either changes.
		val onClick = remember(client, navController) {
			{
				// Clients without an id have no detail screen.
				if (!client.id.isBlank()) {
					navController.navigate(Screen.ClientDetail.createRoute(client.id))
				}
				Unit
			}
		}
		// Delegates favoriting to the view model with the current client.
		val onFavoriteClick = remember(viewModel, client) { { viewModel.toggleFavorite(client) } }
		val onDeleteClick = remember(client) { { showDeleteDialog.value = client } }
		ClientCard(
			client = client,
			clientTypes = clientTypes,
			onClick = onClick,
			onFavoriteClick = onFavoriteClick,
			onDeleteClick = onDeleteClick
		)
	}
}
