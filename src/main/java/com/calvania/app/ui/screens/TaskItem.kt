/*
 * Draws one task row of a lazy list as a TaskResultCard. The card's click opens that task's edit
 * screen.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.calvania.app.data.entities.Task
import java.text.SimpleDateFormat

// ============ ЛЕНИВЫЙ ELEMENT: задача ============

class TaskItem(
    private val items: List<*>,
    private val dateFormat: SimpleDateFormat,
    private val navController: NavController
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // The entry at i must be a Task, or the cast throws.
        val task = items[i] as Task
        // Keyed on navController and task, so the card gets the same click object until either
        // changes.
        val onClick = remember(navController, task) { TaskEditNavigation(navController, task) }
        TaskResultCard(task, dateFormat, onClick)
    }
}
