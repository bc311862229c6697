/*
 * Renders the client type at a list index as a ClientTypeItem. Edit and delete taps write that
 * type into the editing or delete-dialog state handed in by the caller.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.calvania.app.data.entities.ClientType

internal class ClientTypesItemContent(
    private val items: List<ClientType>,
    private val editingType: MutableState<ClientType?>,
    private val showDeleteTypeDialog: MutableState<ClientType?>
) {
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        // Read once, so both callbacks capture this same type; an index outside items throws.
        val type = items[index]
        ClientTypeItem(
            clientType = type,
            onEdit = { editingType.value = type },
            onDelete = { showDeleteTypeDialog.value = type }
        )
    }
}
