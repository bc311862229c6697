/*
 * Gives every client type the same null content type, whatever the item.
 */
package com.calvania.app.ui.screens

import com.calvania.app.data.entities.ClientType

internal object ClientTypesDefaultContentType : (ClientType) -> Any? {
    override fun invoke(@Suppress("UNUSED_PARAMETER") item: ClientType): Any? = null
}
