package com.calvania.app.ui.screens

import androidx.navigation.NavController
import com.calvania.app.data.entities.Task
import com.calvania.app.ui.navigation.Screen

// This class represents what the compiler generates for a lambda
internal class EditTaskClick(
    // These are the captured variables ('navController' and 'task')
    private val navController: NavController,
    private val task: Task
) : Function0<Unit> { // It implements the 'Function0' interface, which is like a generic lambda

    // The 'invoke' method is the entry point for the lambda's code
    override fun invoke() {
        // Opens the task add/edit route keyed by this task's id, always passing null as the second
        // argument.
        navController.navigate(Screen.AddEditTask.createRoute(task.id, null))
    }
}
