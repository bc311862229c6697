/*
 * Turns a per-item key function into a lookup by index over the tasks.
 */
package com.calvania.app.ui.screens

import com.calvania.app.data.entities.Task

internal class TasksKeyProvider(
    private val key: (Task) -> Any,
    private val items: List<Task>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
