/*
 * Turns a per-item key function into a lookup by index over the client types.
 */
package com.calvania.app.ui.screens

import com.calvania.app.data.entities.ClientType

internal class ClientTypesKeyProvider(
    private val key: (ClientType) -> Any,
    private val items: List<ClientType>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
