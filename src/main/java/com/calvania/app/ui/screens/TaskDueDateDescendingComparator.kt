package com.calvania.app.ui.screens

import com.calvania.app.data.entities.Task

// Latest due date first; tasks without a due date count as 0.
class TaskDueDateDescendingComparator<T> : java.util.Comparator<T> {
    /**
     * Example: due dates 5, null and 9 sort as 9, 5, null.
     */
    override fun compare(a: T, b: T): Int = compareValues((b as Task).dueDate ?: 0L, (a as Task).dueDate ?: 0L)
}
