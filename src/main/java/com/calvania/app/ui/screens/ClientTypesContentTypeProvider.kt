/*
 * Adapts a per-item content-type function to lookup by index; indexes outside items throw.
 */
package com.calvania.app.ui.screens

import com.calvania.app.data.entities.ClientType

internal class ClientTypesContentTypeProvider(
    private val contentType: (ClientType) -> Any?,
    private val items: List<ClientType>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
