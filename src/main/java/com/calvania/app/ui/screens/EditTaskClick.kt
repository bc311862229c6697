/*
 * Zero-argument callback that holds a NavController and a Task; invoking it navigates to the
 * AddEditTask route built from the task's id, passing null as the second route argument.
 */
package com.calvania.app.ui.screens

import androidx.navigation.NavController
import com.calvania.app.data.entities.Task
import com.calvania.app.ui.navigation.Screen

// Click handler that opens a task for editing.
internal class EditTaskClick(
    private val navController: NavController,
    private val task: Task
) : Function0<Unit> {

    override fun invoke() {
        navController.navigate(Screen.AddEditTask.createRoute(task.id, null))
    }
}
