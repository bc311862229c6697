package com.calvania.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.calvania.app.R
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.ClientType
import com.calvania.app.ui.viewmodels.parseClientTypeIds

/** Colour of a client type ("#RRGGBB"), or the theme's primary when it does not parse. */
@Composable
internal fun clientTypeColor(type: ClientType?): Color =
    type?.let { runCatching { Color(android.graphics.Color.parseColor(it.color)) }.getOrNull() }
        ?: MaterialTheme.colorScheme.primary

/** The client's types, primary first. */
internal fun typesOfClient(client: Client, clientTypes: List<ClientType>): List<ClientType> {
    val ids = (listOfNotNull(client.primaryTypeId) + parseClientTypeIds(client.clientTypes)).distinct()
    return ids.mapNotNull { id -> clientTypes.find { it.id == id } }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ClientTypeChips(types: List<ClientType>, primaryTypeId: String?) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        types.forEach { type ->
            val color = clientTypeColor(type)
            Text(
                text = if (type.id == primaryTypeId) "★ ${type.name}" else type.name,
                style = MaterialTheme.typography.labelSmall,
                color = color,
                modifier = Modifier
                    .background(color.copy(alpha = 0.15f), RoundedCornerShape(8.dp))
                    .padding(horizontal = 8.dp, vertical = 2.dp)
            )
        }
    }
}

// Client row: initial in the primary type's colour, name, company, phone, type chips, favourite and delete.
@Composable
fun ClientCard(
    client: Client,
    clientTypes: List<ClientType>,
    onClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onDeleteClick: () -> Unit
) {
    val types = typesOfClient(client, clientTypes)
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier.size(40.dp).background(clientTypeColor(types.firstOrNull()), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = client.name.take(1).uppercase(),
                    color = Color.White,
                    style = MaterialTheme.typography.titleMedium
                )
            }
            Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(client.name, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                listOfNotNull(client.company, client.phone).filter { it.isNotBlank() }.forEach {
                    Text(
                        it,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                if (types.isNotEmpty()) {
                    ClientTypeChips(types, client.primaryTypeId)
                }
            }
            IconButton(onClick = onFavoriteClick) {
                Icon(
                    if (client.isFavorite) Icons.Default.Star else Icons.Default.StarBorder,
                    contentDescription = stringResource(if (client.isFavorite) R.string.remove_favorite else R.string.add_favorite),
                    tint = if (client.isFavorite) Color(0xFFFFC107) else MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            IconButton(onClick = onDeleteClick) {
                Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.delete), tint = MaterialTheme.colorScheme.error)
            }
        }
    }
}
