/*
 * Adapts a per-item content-type function to lookup by index over the tasks.
 */
package com.calvania.app.ui.screens

import com.calvania.app.data.entities.Task

internal class TasksContentTypeProvider(
    private val contentType: (Task) -> Any?,
    private val items: List<Task>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
