/*
 * Gives every task the same null content type, whatever the item.
 */
package com.calvania.app.ui.screens

import com.calvania.app.data.entities.Task

internal object TasksDefaultContentType : (Task) -> Any? {
    override fun invoke(@Suppress("UNUSED_PARAMETER") item: Task): Any? = null
}
