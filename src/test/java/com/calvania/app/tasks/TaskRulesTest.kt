/*
 * Unit-tests the pure task rules with no UI or database. filterTasks takes tasks, clients and a
 * TasksUiState and decides which tasks the list shows and in what order. isTaskOverdue judges one
 * task against a given clock. Every list test filters the same fixed list through titles, so only
 * the state changes between cases.
 */
package com.calvania.app.tasks

import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.Task
import com.calvania.app.data.entities.TaskPriority
import com.calvania.app.ui.viewmodels.TaskStatus
import com.calvania.app.ui.viewmodels.TasksUiState
import com.calvania.app.ui.viewmodels.filterTasks
import com.calvania.app.ui.viewmodels.isTaskOverdue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** What the task list shows for a status/priority/search filter, and what counts as overdue. */
class TaskRulesTest {
    /**
     * A fixed clock; the due dates below lie a few milliseconds either side of it, so only the
     * sign of the difference matters.
     */
    private val now = 1_000_000_000L
    private val client = Client(id = "c1", name = "Acme Bakery", phone = "0612")
    private val open = Task(title = "Send quote", dueDate = now + 5, priority = TaskPriority.HIGH, clientId = "c1")
    private val late = Task(title = "Call back", description = "about the QUOTE", dueDate = now - 5, priority = TaskPriority.LOW)
    private val done = Task(title = "Invoice", dueDate = now - 9, isCompleted = true)
    private val undated = Task(title = "Tidy files")
    /**
     * Listed out of the expected order, so any order the assertions see comes from filterTasks
     * itself.
     */
    private val all = listOf(undated, done, late, open)

    private fun titles(state: TasksUiState) = filterTasks(all, listOf(client), state).map { it.title }

    @Test
    fun defaultShowsPendingTasksLatestDueFirstUndatedLast() {
        // Pending only by default, so the completed Invoice drops out; dated tasks run from latest
        // due (now + 5) to earliest (now - 5), and the undated one comes last.
        assertEquals(listOf("Send quote", "Call back", "Tidy files"), titles(TasksUiState()))
    }

    @Test
    fun statusAndPriorityFiltersCombine() {
        assertEquals(listOf("Invoice"), titles(TasksUiState(selectedStatuses = setOf(TaskStatus.COMPLETED))))
        assertEquals(4, titles(TasksUiState(selectedStatuses = emptySet())).size)
        assertEquals(
            listOf("Send quote", "Invoice", "Tidy files"),
            titles(TasksUiState(selectedStatuses = TaskStatus.entries.toSet(), selectedPriorities = setOf(TaskPriority.HIGH, TaskPriority.MEDIUM)))
        )
        // Unlike an empty status set, which shows every task, an empty priority set shows no task.
        assertEquals(emptyList<String>(), titles(TasksUiState(selectedPriorities = emptySet())))
    }

    @Test
    fun searchMatchesTitleDescriptionAndClientIgnoringCase() {
        assertEquals(listOf("Send quote", "Call back"), titles(TasksUiState(searchQuery = "quote")))
        assertEquals(listOf("Send quote"), titles(TasksUiState(searchQuery = "acme")))
        assertEquals(listOf("Send quote"), titles(TasksUiState(searchQuery = "0612")))
    }

    @Test
    fun overdueMeansPendingAndPastItsDueDate() {
        assertTrue(isTaskOverdue(late, now))
        assertFalse(isTaskOverdue(open, now))
        assertFalse(isTaskOverdue(done, now))
        assertFalse(isTaskOverdue(undated, now))
    }
}
