/*
 * Room data-access interface for the tasks table. Sorted queries use dueDate ascending, where
 * SQLite puts NULL dueDates first; the completed lists are the exception and sort by completedAt,
 * newest first. Completion is the isCompleted flag stored as 0 or 1. setTaskCompleted changes it
 * together with two timestamps without rewriting the whole row.
 */
package com.calvania.app.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.calvania.app.data.entities.Task
import com.calvania.app.data.entities.TaskPriority
import kotlinx.coroutines.flow.Flow

@Dao
interface TaskDao {

    @Query("SELECT * FROM tasks ORDER BY dueDate ASC")
    fun getAllTasks(): Flow<List<Task>>

    @Query("SELECT * FROM tasks WHERE id = :id")
    suspend fun getTaskById(id: String): Task?

    @Query("SELECT * FROM tasks WHERE id = :id")
    fun getTaskByIdFlow(id: String): Flow<Task?>

    @Query("SELECT * FROM tasks WHERE clientId = :clientId ORDER BY dueDate ASC")
    fun getTasksByClient(clientId: String): Flow<List<Task>>

    @Query("SELECT * FROM tasks WHERE appointmentId = :appointmentId ORDER BY dueDate ASC")
    fun getTasksByAppointment(appointmentId: String): Flow<List<Task>>

    @Query("SELECT * FROM tasks WHERE isCompleted = 0 ORDER BY dueDate ASC")
    fun getPendingTasks(): Flow<List<Task>>

    @Query("SELECT * FROM tasks WHERE isCompleted = 1 ORDER BY completedAt DESC")
    fun getCompletedTasks(): Flow<List<Task>>

    /**
     * The due time must be strictly before now and the task not completed. A task with a NULL
     * dueDate never matches.
     */
    @Query("SELECT * FROM tasks WHERE dueDate < :now AND isCompleted = 0 ORDER BY dueDate ASC")
    fun getOverdueTasks(now: Long): Flow<List<Task>>

    @Query("SELECT * FROM tasks WHERE dueDate BETWEEN :startTime AND :endTime ORDER BY dueDate ASC")
    fun getTasksDueBetween(startTime: Long, endTime: Long): Flow<List<Task>>

    /**
     * Returns only open tasks of the given priority; completed ones are skipped.
     */
    @Query("SELECT * FROM tasks WHERE priority = :priority AND isCompleted = 0 ORDER BY dueDate ASC")
    fun getTasksByPriority(priority: TaskPriority): Flow<List<Task>>

    @Query("SELECT COUNT(*) FROM tasks WHERE isCompleted = 0")
    fun getPendingTaskCount(): Flow<Int>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTask(task: Task)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTasks(tasks: List<Task>)

    @Update
    suspend fun updateTask(task: Task)

    /**
     * Touches only isCompleted, completedAt and updatedAt. completedAt is nullable, so reopening a
     * task can clear it. An unknown id updates nothing.
     */
    @Query("UPDATE tasks SET isCompleted = :completed, completedAt = :completedAt, updatedAt = :updatedAt WHERE id = :id")
    suspend fun setTaskCompleted(id: String, completed: Boolean, completedAt: Long?, updatedAt: Long)

    @Delete
    suspend fun deleteTask(task: Task)

    @Query("DELETE FROM tasks WHERE id = :id")
    suspend fun deleteTaskById(id: String)

    @Query("DELETE FROM tasks WHERE clientId = :clientId")
    suspend fun deleteTasksByClient(clientId: String)

    /**
     * reminderMinutes is turned into milliseconds and subtracted from dueDate, keeping tasks whose
     * reminder moment is still ahead. Example: dueDate 10:00 and reminderMinutes 15 give 09:45, so
     * the task matches only while now is before 09:45. A NULL dueDate makes the expression NULL,
     * and that task never matches.
     */
    @Query("SELECT * FROM tasks WHERE reminderMinutes IS NOT NULL AND dueDate - reminderMinutes * 60000 > :now AND isCompleted = 0")
    suspend fun getTasksWithReminders(now: Long): List<Task>

    /**
     * Sums amount over all of the client's tasks, completed or not. With no tasks, SUM gives NULL,
     * hence Double?.
     */
    @Query("SELECT SUM(amount) FROM tasks WHERE clientId = :clientId")
    fun getTotalRevenueForClient(clientId: String): Flow<Double?>

    @Query("SELECT SUM(profit) FROM tasks WHERE clientId = :clientId")
    fun getTotalProfitForClient(clientId: String): Flow<Double?>

    @Query("SELECT * FROM tasks WHERE clientId = :clientId AND isCompleted = 1 ORDER BY completedAt DESC")
    fun getCompletedTasksForClient(clientId: String): Flow<List<Task>>

    @Query("DELETE FROM tasks")
    suspend fun deleteAllTasks()
}
