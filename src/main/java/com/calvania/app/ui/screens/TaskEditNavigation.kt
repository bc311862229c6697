/*
 * Turns a click into navigation: invoking the object opens Screen.AddEditTask for the captured
 * task's id.
 */
package com.calvania.app.ui.screens

import androidx.navigation.NavController
import com.calvania.app.data.entities.Task
import com.calvania.app.ui.navigation.Screen

// ============ НАВИГАЦИЯ: редактирование задачи ============

internal class TaskEditNavigation(
    private val navController: NavController,
    private val task: Task
) : () -> Unit {
    override fun invoke() {
        // The route is built from task.id at each call.
        navController.navigate(Screen.AddEditTask.createRoute(task.id))
    }
}
