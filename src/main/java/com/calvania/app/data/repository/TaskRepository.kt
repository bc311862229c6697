/*
 * Gives view models access to stored tasks as a thin layer over TaskDao. Reads come in two kinds:
 * Flow queries that callers collect, and suspend one-shot reads such as getTaskById and
 * getTasksWithReminders. Writes are suspend calls, so they must run inside a coroutine. Time-based
 * methods take System.currentTimeMillis() at call time, and updateTask is the only method that
 * stamps updatedAt itself.
 */
package com.calvania.app.data.repository

import com.calvania.app.data.dao.TaskDao
import com.calvania.app.data.entities.Task
import com.calvania.app.data.entities.TaskPriority
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/**
 * One shared instance per injection scope. Every method forwards to taskDao.
 */
@Singleton
class TaskRepository @Inject constructor(
    private val taskDao: TaskDao
) {
    /**
     * Runs the same DAO query as the allTasks property, and each call returns a fresh Flow.
     */
    fun getAllTasks(): Flow<List<Task>> = taskDao.getAllTasks()

    // Property form read by FinanceViewModel and CalendarViewModel.
    @get:JvmName("allTasksFlow")
    val allTasks: Flow<List<Task>>
        get() = taskDao.getAllTasks()

    /**
     * One-shot read. Use getTaskByIdFlow to keep observing the row.
     */
    suspend fun getTaskById(id: String): Task? = taskDao.getTaskById(id)

    fun getTaskByIdFlow(id: String): Flow<Task?> = taskDao.getTaskByIdFlow(id)

    fun getTasksByClient(clientId: String): Flow<List<Task>> = taskDao.getTasksByClient(clientId)

    fun getTasksByAppointment(appointmentId: String): Flow<List<Task>> =
        taskDao.getTasksByAppointment(appointmentId)

    fun getPendingTasks(): Flow<List<Task>> = taskDao.getPendingTasks()

    fun getCompletedTasks(): Flow<List<Task>> = taskDao.getCompletedTasks()

    /**
     * The cutoff is read once, when this is called.
     */
    fun getOverdueTasks(): Flow<List<Task>> = taskDao.getOverdueTasks(System.currentTimeMillis())

    fun getTasksDueBetween(startTime: Long, endTime: Long): Flow<List<Task>> =
        taskDao.getTasksDueBetween(startTime, endTime)

    fun getTasksByPriority(priority: TaskPriority): Flow<List<Task>> =
        taskDao.getTasksByPriority(priority)

    fun getPendingTaskCount(): Flow<Int> = taskDao.getPendingTaskCount()

    /**
     * Returns a plain list once, with the current time as the cutoff on each call.
     */
    suspend fun getTasksWithReminders(): List<Task> =
        taskDao.getTasksWithReminders(System.currentTimeMillis())

    /**
     * The result type allows null, so callers must handle a missing total.
     */
    fun getTotalRevenueForClient(clientId: String): Flow<Double?> =
        taskDao.getTotalRevenueForClient(clientId)

    fun getTotalProfitForClient(clientId: String): Flow<Double?> =
        taskDao.getTotalProfitForClient(clientId)

    fun getCompletedTasksForClient(clientId: String): Flow<List<Task>> =
        taskDao.getCompletedTasksForClient(clientId)

    suspend fun insertTask(task: Task) = taskDao.insertTask(task)

    suspend fun insertTasks(tasks: List<Task>) = taskDao.insertTasks(tasks)

    /**
     * Stamps updatedAt on a copy. The caller's instance keeps its old value.
     */
    suspend fun updateTask(task: Task) =
        taskDao.updateTask(task.copy(updatedAt = System.currentTimeMillis()))

    /**
     * Unlike updateTask, this fills in no timestamps: the caller supplies completedAt and
     * updatedAt.
     */
    suspend fun setTaskCompleted(id: String, completed: Boolean, completedAt: Long?, updatedAt: Long) =
        taskDao.setTaskCompleted(id, completed, completedAt, updatedAt)

    suspend fun deleteTask(task: Task) = taskDao.deleteTask(task)

    suspend fun deleteTaskById(id: String) = taskDao.deleteTaskById(id)

    suspend fun deleteTasksByClient(clientId: String) = taskDao.deleteTasksByClient(clientId)

    suspend fun deleteAllTasks() = taskDao.deleteAllTasks()
}
