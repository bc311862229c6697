/*
 * Renders the task at a list index as a TaskCard. A click navigates to the detail route built from
 * that task's id.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.calvania.app.data.entities.Task
import com.calvania.app.ui.navigation.Screen

internal class TasksItemContent(
    private val items: List<Task>,
    private val navController: NavController
) {
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        // An index outside items throws here.
        val task = items[index]
        TaskCard(
            task = task,
            onClick = { navController.navigate(Screen.TaskDetail.createRoute(task.id)) }
        )
    }
}
