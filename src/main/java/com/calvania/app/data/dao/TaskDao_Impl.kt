/*
 * Stores and queries tasks in the tasks table through Room's connection API, turning each row into
 * a Task and back. A single Converters instance encodes the priority column in both directions.
 * The constructor builds three reusable adapters (insert-or-replace, delete by id, and full-row
 * update by id); every other method prepares its own SQL and closes the statement in finally.
 * Suspend methods run their SQL once inside performSuspending, with writes in a transaction and
 * reads on a read-only connection. Flow methods pass the same read logic to createFlow, which runs
 * it again after writes to the listed table.
 */
package com.calvania.app.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.calvania.app.data.database.Converters
import com.calvania.app.data.entities.Task
import com.calvania.app.data.entities.TaskPriority
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Room implementation of TaskDao over the tasks table. The SQL is the interface SQL on the real
 * columns (dueDate, amount, profit, reminderMinutes). Every flow watches only the tasks table.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class TaskDao_Impl(
  __db: RoomDatabase,
) : TaskDao {
  /**
   * The database handle is passed to every performSuspending and createFlow call; no statement is
   * prepared outside those blocks.
   */
  private val __db: RoomDatabase

  /**
   * One Converters instance is created per DAO and shared by all the adapters and queries. Because
   * the same object encodes priority on insert and update and on the getTasksByPriority filter,
   * the stored text and the text searched for come from the same conversion.
   */
  private val __converters: Converters = Converters()

  /**
   * Shared by insertTask and insertTasks, so the single and batch inserts use the same SQL and
   * binding.
   */
  private val __insertAdapterOfTask: EntityInsertAdapter<Task>

  private val __deleteAdapterOfTask: EntityDeleteOrUpdateAdapter<Task>

  /**
   * Used only by updateTask. It rewrites every column of the row whose id matches the entity's id.
   */
  private val __updateAdapterOfTask: EntityDeleteOrUpdateAdapter<Task>

  init {
    this.__db = __db
    // OR REPLACE makes SQLite delete any row that collides on a unique key before inserting.
    // Calling insertTask on an existing task therefore replaces it completely; it does not fail
    // and does not merge fields.
    this.__insertAdapterOfTask = object : EntityInsertAdapter<Task>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `tasks` (`id`,`title`,`description`,`clientId`,`appointmentId`,`dueDate`,`priority`,`isCompleted`,`completedAt`,`reminderMinutes`,`tags`,`amount`,`profit`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Bindings 1 to 15 must follow the column order in the INSERT text. Each nullable field
      // binds NULL when absent, so that the read side's isNull checks give null back.
      protected override fun bind(statement: SQLiteStatement, entity: Task) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.title)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpDescription)
        }
        val _tmpClientId: String? = entity.clientId
        if (_tmpClientId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpClientId)
        }
        val _tmpAppointmentId: String? = entity.appointmentId
        if (_tmpAppointmentId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpAppointmentId)
        }
        val _tmpDueDate: Long? = entity.dueDate
        if (_tmpDueDate == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpDueDate)
        }
        // priority is never null here. It is stored as the text returned by the shared converter,
        // and the read side decodes it with toTaskPriority.
        statement.bindText(7, __converters.fromTaskPriority(entity.priority))
        // The Boolean is stored as 1 or 0. getPendingTasks and getCompletedTasks compare against
        // exactly these two values.
        val _tmp: Int = if (entity.isCompleted) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        val _tmpCompletedAt: Long? = entity.completedAt
        if (_tmpCompletedAt == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpCompletedAt)
        }
        val _tmpReminderMinutes: Int? = entity.reminderMinutes
        if (_tmpReminderMinutes == null) {
          statement.bindNull(10)
        } else {
          // The Int is widened to Long for binding. Reading it back narrows with toInt, so values
          // written from an Int come back unchanged.
          statement.bindLong(10, _tmpReminderMinutes.toLong())
        }
        val _tmpTags: String? = entity.tags
        if (_tmpTags == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpTags)
        }
        // amount and profit are bound as doubles. A null binds SQL NULL, which the SUM queries for
        // a client skip instead of counting as zero.
        val _tmpAmount: Double? = entity.amount
        if (_tmpAmount == null) {
          statement.bindNull(12)
        } else {
          statement.bindDouble(12, _tmpAmount)
        }
        val _tmpProfit: Double? = entity.profit
        if (_tmpProfit == null) {
          statement.bindNull(13)
        } else {
          statement.bindDouble(13, _tmpProfit)
        }
        // Both timestamps are written exactly as the entity carries them. Nothing in this adapter
        // sets createdAt or updatedAt from a clock.
        statement.bindLong(14, entity.createdAt)
        statement.bindLong(15, entity.updatedAt)
      }
    }
    // Only the id is bound, so a Task with stale field values still deletes the stored row that
    // has its id.
    this.__deleteAdapterOfTask = object : EntityDeleteOrUpdateAdapter<Task>() {
      protected override fun createQuery(): String = "DELETE FROM `tasks` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Task) {
        statement.bindText(1, entity.id)
      }
    }
    // OR ABORT makes a constraint violation stop this statement and undo its changes. The
    // resulting exception ends the surrounding transaction in updateTask.
    this.__updateAdapterOfTask = object : EntityDeleteOrUpdateAdapter<Task>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `tasks` SET `id` = ?,`title` = ?,`description` = ?,`clientId` = ?,`appointmentId` = ?,`dueDate` = ?,`priority` = ?,`isCompleted` = ?,`completedAt` = ?,`reminderMinutes` = ?,`tags` = ?,`amount` = ?,`profit` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?"

      // Positions 1 to 15 bind the same values in the same order as the insert adapter. Position
      // 16 feeds the WHERE clause.
      protected override fun bind(statement: SQLiteStatement, entity: Task) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.title)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpDescription)
        }
        val _tmpClientId: String? = entity.clientId
        if (_tmpClientId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpClientId)
        }
        val _tmpAppointmentId: String? = entity.appointmentId
        if (_tmpAppointmentId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpAppointmentId)
        }
        val _tmpDueDate: Long? = entity.dueDate
        if (_tmpDueDate == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpDueDate)
        }
        statement.bindText(7, __converters.fromTaskPriority(entity.priority))
        val _tmp: Int = if (entity.isCompleted) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        val _tmpCompletedAt: Long? = entity.completedAt
        if (_tmpCompletedAt == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpCompletedAt)
        }
        val _tmpReminderMinutes: Int? = entity.reminderMinutes
        if (_tmpReminderMinutes == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpReminderMinutes.toLong())
        }
        val _tmpTags: String? = entity.tags
        if (_tmpTags == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpTags)
        }
        val _tmpAmount: Double? = entity.amount
        if (_tmpAmount == null) {
          statement.bindNull(12)
        } else {
          statement.bindDouble(12, _tmpAmount)
        }
        val _tmpProfit: Double? = entity.profit
        if (_tmpProfit == null) {
          statement.bindNull(13)
        } else {
          statement.bindDouble(13, _tmpProfit)
        }
        statement.bindLong(14, entity.createdAt)
        statement.bindLong(15, entity.updatedAt)
        // The id is bound both as the new id value and as the WHERE key, so an update never
        // changes a task's id. A Task whose id is not stored matches zero rows: nothing is written
        // and nothing throws, whereas insertTask would add it.
        statement.bindText(16, entity.id)
      }
    }
  }

  /**
   * Runs in a writable transaction, which commits only if the insert completes.
   */
  public override suspend fun insertTask(task: Task): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTask.insert(_connection, task)
  }

  /**
   * The whole list is inserted inside one transaction. If any row throws, the exception leaves the
   * transaction uncommitted and none of the list is kept. An empty list writes nothing. Two
   * entries that collide on a unique key leave only the later one, because each insert replaces
   * the earlier row.
   */
  public override suspend fun insertTasks(tasks: List<Task>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTask.insert(_connection, tasks)
  }

  /**
   * The count of rows that handle changed is dropped, so a caller cannot tell a missing id from a
   * successful update.
   */
  public override suspend fun updateTask(task: Task): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfTask.handle(_connection, task)
  }

  /**
   * The number of deleted rows is not returned, so deleting a task that is already gone looks the
   * same as a real delete.
   */
  public override suspend fun deleteTask(task: Task): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfTask.handle(_connection, task)
  }

  /**
   * createFlow runs the block once when the flow is collected and again after each invalidating
   * write to tasks. In SQLite, ascending order puts NULL first, so tasks with no dueDate come
   * before dated ones. Tasks with equal due dates have no fixed order among themselves.
   */
  public override fun getAllTasks(): Flow<List<Task>> {
    val _sql: String = "SELECT * FROM tasks ORDER BY dueDate ASC"
    return createFlow(__db, false, arrayOf("tasks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // Each run prepares a fresh statement and closes it in finally, so an exception while
      // mapping a row does not leave the statement open.
      try {
        // Column positions are looked up by name on every run instead of being hard-coded, so the
        // column order behind SELECT * does not matter. If a column is missing from the result,
        // getColumnIndexOrThrow throws instead of reading the wrong data.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfAppointmentId: Int = getColumnIndexOrThrow(_stmt, "appointmentId")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfIsCompleted: Int = getColumnIndexOrThrow(_stmt, "isCompleted")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfProfit: Int = getColumnIndexOrThrow(_stmt, "profit")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<Task> = mutableListOf<Task>()
        // step returns true for each result row and false after the last. An empty table gives an
        // empty list, not null.
        while (_stmt.step()) {
          val _item: Task
          val _tmpId: String
          // id and title are read with getText and no NULL check, because Task takes non-null
          // values for them.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpClientId: String?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          }
          val _tmpAppointmentId: String?
          if (_stmt.isNull(_columnIndexOfAppointmentId)) {
            _tmpAppointmentId = null
          } else {
            _tmpAppointmentId = _stmt.getText(_columnIndexOfAppointmentId)
          }
          // The isNull check matters for numeric columns: SQLite reads NULL as 0 through getLong.
          // Without the check, a task with no due date would come back with dueDate 0 instead of
          // null.
          val _tmpDueDate: Long?
          if (_stmt.isNull(_columnIndexOfDueDate)) {
            _tmpDueDate = null
          } else {
            _tmpDueDate = _stmt.getLong(_columnIndexOfDueDate)
          }
          val _tmpPriority: TaskPriority
          // The stored text is turned back into a TaskPriority by the same converter instance that
          // wrote it.
          _tmpPriority = __converters.toTaskPriority(_stmt.getText(_columnIndexOfPriority))
          val _tmpIsCompleted: Boolean
          val _tmp: Int
          // Any non-zero value becomes true: 1 gives true, 0 gives false, and a stored 2 would
          // also give true.
          _tmp = _stmt.getLong(_columnIndexOfIsCompleted).toInt()
          _tmpIsCompleted = _tmp != 0
          val _tmpCompletedAt: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null
          } else {
            _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          }
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            // toInt keeps only the low 32 bits of the Long. Values inserted through this DAO began
            // as Int, so they round-trip exactly.
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
          }
          val _tmpAmount: Double?
          if (_stmt.isNull(_columnIndexOfAmount)) {
            _tmpAmount = null
          } else {
            // amount and profit are read as doubles, with the same isNull guard so that a missing
            // amount stays null and does not become 0.0.
            _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          }
          val _tmpProfit: Double?
          if (_stmt.isNull(_columnIndexOfProfit)) {
            _tmpProfit = null
          } else {
            _tmpProfit = _stmt.getDouble(_columnIndexOfProfit)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // Task is built from positional arguments, so their order must match Task's constructor.
          // Swapping two arguments of the same type, such as createdAt and updatedAt, would still
          // compile but mix up the fields.
          _item = Task(_tmpId,_tmpTitle,_tmpDescription,_tmpClientId,_tmpAppointmentId,_tmpDueDate,_tmpPriority,_tmpIsCompleted,_tmpCompletedAt,_tmpReminderMinutes,_tmpTags,_tmpAmount,_tmpProfit,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        // The completed list becomes the value the flow emits for this run.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the query once on a read-only connection and returns null when no row has the id. Unlike
   * getTaskByIdFlow, it does not follow later changes.
   */
  public override suspend fun getTaskById(id: String): Task? {
    val _sql: String = "SELECT * FROM tasks WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfAppointmentId: Int = getColumnIndexOrThrow(_stmt, "appointmentId")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfIsCompleted: Int = getColumnIndexOrThrow(_stmt, "isCompleted")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfProfit: Int = getColumnIndexOrThrow(_stmt, "profit")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: Task?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpClientId: String?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          }
          val _tmpAppointmentId: String?
          if (_stmt.isNull(_columnIndexOfAppointmentId)) {
            _tmpAppointmentId = null
          } else {
            _tmpAppointmentId = _stmt.getText(_columnIndexOfAppointmentId)
          }
          val _tmpDueDate: Long?
          if (_stmt.isNull(_columnIndexOfDueDate)) {
            _tmpDueDate = null
          } else {
            _tmpDueDate = _stmt.getLong(_columnIndexOfDueDate)
          }
          val _tmpPriority: TaskPriority
          _tmpPriority = __converters.toTaskPriority(_stmt.getText(_columnIndexOfPriority))
          val _tmpIsCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCompleted).toInt()
          _tmpIsCompleted = _tmp != 0
          val _tmpCompletedAt: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null
          } else {
            _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          }
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
          }
          val _tmpAmount: Double?
          if (_stmt.isNull(_columnIndexOfAmount)) {
            _tmpAmount = null
          } else {
            _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          }
          val _tmpProfit: Double?
          if (_stmt.isNull(_columnIndexOfProfit)) {
            _tmpProfit = null
          } else {
            _tmpProfit = _stmt.getDouble(_columnIndexOfProfit)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _result = Task(_tmpId,_tmpTitle,_tmpDescription,_tmpClientId,_tmpAppointmentId,_tmpDueDate,_tmpPriority,_tmpIsCompleted,_tmpCompletedAt,_tmpReminderMinutes,_tmpTags,_tmpAmount,_tmpProfit,_tmpCreatedAt,_tmpUpdatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The bound id is captured for the life of the flow. createFlow runs the query again after
   * writes to tasks, including writes to other rows. After the task is deleted, a run finds no row
   * and yields null.
   */
  public override fun getTaskByIdFlow(id: String): Flow<Task?> {
    val _sql: String = "SELECT * FROM tasks WHERE id = ?"
    return createFlow(__db, false, arrayOf("tasks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfAppointmentId: Int = getColumnIndexOrThrow(_stmt, "appointmentId")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfIsCompleted: Int = getColumnIndexOrThrow(_stmt, "isCompleted")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfProfit: Int = getColumnIndexOrThrow(_stmt, "profit")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: Task?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpClientId: String?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          }
          val _tmpAppointmentId: String?
          if (_stmt.isNull(_columnIndexOfAppointmentId)) {
            _tmpAppointmentId = null
          } else {
            _tmpAppointmentId = _stmt.getText(_columnIndexOfAppointmentId)
          }
          val _tmpDueDate: Long?
          if (_stmt.isNull(_columnIndexOfDueDate)) {
            _tmpDueDate = null
          } else {
            _tmpDueDate = _stmt.getLong(_columnIndexOfDueDate)
          }
          val _tmpPriority: TaskPriority
          _tmpPriority = __converters.toTaskPriority(_stmt.getText(_columnIndexOfPriority))
          val _tmpIsCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCompleted).toInt()
          _tmpIsCompleted = _tmp != 0
          val _tmpCompletedAt: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null
          } else {
            _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          }
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
          }
          val _tmpAmount: Double?
          if (_stmt.isNull(_columnIndexOfAmount)) {
            _tmpAmount = null
          } else {
            _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          }
          val _tmpProfit: Double?
          if (_stmt.isNull(_columnIndexOfProfit)) {
            _tmpProfit = null
          } else {
            _tmpProfit = _stmt.getDouble(_columnIndexOfProfit)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _result = Task(_tmpId,_tmpTitle,_tmpDescription,_tmpClientId,_tmpAppointmentId,_tmpDueDate,_tmpPriority,_tmpIsCompleted,_tmpCompletedAt,_tmpReminderMinutes,_tmpTags,_tmpAmount,_tmpProfit,_tmpCreatedAt,_tmpUpdatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * clientId = ? never matches a NULL column, so tasks with no client never appear here for any
   * argument. The dueDate ascending order puts undated tasks first.
   */
  public override fun getTasksByClient(clientId: String): Flow<List<Task>> {
    val _sql: String = "SELECT * FROM tasks WHERE clientId = ? ORDER BY dueDate ASC"
    return createFlow(__db, false, arrayOf("tasks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The client id is bound as text at position 1, the only placeholder in this query.
        _stmt.bindText(_argIndex, clientId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfAppointmentId: Int = getColumnIndexOrThrow(_stmt, "appointmentId")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfIsCompleted: Int = getColumnIndexOrThrow(_stmt, "isCompleted")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfProfit: Int = getColumnIndexOrThrow(_stmt, "profit")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<Task> = mutableListOf<Task>()
        while (_stmt.step()) {
          val _item: Task
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpClientId: String?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          }
          val _tmpAppointmentId: String?
          if (_stmt.isNull(_columnIndexOfAppointmentId)) {
            _tmpAppointmentId = null
          } else {
            _tmpAppointmentId = _stmt.getText(_columnIndexOfAppointmentId)
          }
          val _tmpDueDate: Long?
          if (_stmt.isNull(_columnIndexOfDueDate)) {
            _tmpDueDate = null
          } else {
            _tmpDueDate = _stmt.getLong(_columnIndexOfDueDate)
          }
          val _tmpPriority: TaskPriority
          _tmpPriority = __converters.toTaskPriority(_stmt.getText(_columnIndexOfPriority))
          val _tmpIsCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCompleted).toInt()
          _tmpIsCompleted = _tmp != 0
          val _tmpCompletedAt: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null
          } else {
            _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          }
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
          }
          val _tmpAmount: Double?
          if (_stmt.isNull(_columnIndexOfAmount)) {
            _tmpAmount = null
          } else {
            _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          }
          val _tmpProfit: Double?
          if (_stmt.isNull(_columnIndexOfProfit)) {
            _tmpProfit = null
          } else {
            _tmpProfit = _stmt.getDouble(_columnIndexOfProfit)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Task(_tmpId,_tmpTitle,_tmpDescription,_tmpClientId,_tmpAppointmentId,_tmpDueDate,_tmpPriority,_tmpIsCompleted,_tmpCompletedAt,_tmpReminderMinutes,_tmpTags,_tmpAmount,_tmpProfit,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns tasks linked to the given appointment, ordered by due date. Tasks whose appointmentId
   * is NULL never match, because equality with NULL is never true in SQL.
   */
  public override fun getTasksByAppointment(appointmentId: String): Flow<List<Task>> {
    val _sql: String = "SELECT * FROM tasks WHERE appointmentId = ? ORDER BY dueDate ASC"
    return createFlow(__db, false, arrayOf("tasks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The appointment id is bound once when the flow is built. The same value is used on every
        // run the flow makes.
        _stmt.bindText(_argIndex, appointmentId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfAppointmentId: Int = getColumnIndexOrThrow(_stmt, "appointmentId")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfIsCompleted: Int = getColumnIndexOrThrow(_stmt, "isCompleted")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfProfit: Int = getColumnIndexOrThrow(_stmt, "profit")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<Task> = mutableListOf<Task>()
        while (_stmt.step()) {
          val _item: Task
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpClientId: String?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          }
          val _tmpAppointmentId: String?
          if (_stmt.isNull(_columnIndexOfAppointmentId)) {
            _tmpAppointmentId = null
          } else {
            _tmpAppointmentId = _stmt.getText(_columnIndexOfAppointmentId)
          }
          val _tmpDueDate: Long?
          if (_stmt.isNull(_columnIndexOfDueDate)) {
            _tmpDueDate = null
          } else {
            _tmpDueDate = _stmt.getLong(_columnIndexOfDueDate)
          }
          val _tmpPriority: TaskPriority
          _tmpPriority = __converters.toTaskPriority(_stmt.getText(_columnIndexOfPriority))
          val _tmpIsCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCompleted).toInt()
          _tmpIsCompleted = _tmp != 0
          val _tmpCompletedAt: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null
          } else {
            _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          }
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
          }
          val _tmpAmount: Double?
          if (_stmt.isNull(_columnIndexOfAmount)) {
            _tmpAmount = null
          } else {
            _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          }
          val _tmpProfit: Double?
          if (_stmt.isNull(_columnIndexOfProfit)) {
            _tmpProfit = null
          } else {
            _tmpProfit = _stmt.getDouble(_columnIndexOfProfit)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Task(_tmpId,_tmpTitle,_tmpDescription,_tmpClientId,_tmpAppointmentId,_tmpDueDate,_tmpPriority,_tmpIsCompleted,_tmpCompletedAt,_tmpReminderMinutes,_tmpTags,_tmpAmount,_tmpProfit,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Selects rows whose isCompleted is exactly 0, which is what the adapters and setTaskCompleted
   * store for false. The list is ordered by due date, with undated tasks first.
   */
  public override fun getPendingTasks(): Flow<List<Task>> {
    val _sql: String = "SELECT * FROM tasks WHERE isCompleted = 0 ORDER BY dueDate ASC"
    return createFlow(__db, false, arrayOf("tasks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfAppointmentId: Int = getColumnIndexOrThrow(_stmt, "appointmentId")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfIsCompleted: Int = getColumnIndexOrThrow(_stmt, "isCompleted")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfProfit: Int = getColumnIndexOrThrow(_stmt, "profit")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<Task> = mutableListOf<Task>()
        while (_stmt.step()) {
          val _item: Task
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpClientId: String?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          }
          val _tmpAppointmentId: String?
          if (_stmt.isNull(_columnIndexOfAppointmentId)) {
            _tmpAppointmentId = null
          } else {
            _tmpAppointmentId = _stmt.getText(_columnIndexOfAppointmentId)
          }
          val _tmpDueDate: Long?
          if (_stmt.isNull(_columnIndexOfDueDate)) {
            _tmpDueDate = null
          } else {
            _tmpDueDate = _stmt.getLong(_columnIndexOfDueDate)
          }
          val _tmpPriority: TaskPriority
          _tmpPriority = __converters.toTaskPriority(_stmt.getText(_columnIndexOfPriority))
          val _tmpIsCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCompleted).toInt()
          _tmpIsCompleted = _tmp != 0
          val _tmpCompletedAt: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null
          } else {
            _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          }
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
          }
          val _tmpAmount: Double?
          if (_stmt.isNull(_columnIndexOfAmount)) {
            _tmpAmount = null
          } else {
            _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          }
          val _tmpProfit: Double?
          if (_stmt.isNull(_columnIndexOfProfit)) {
            _tmpProfit = null
          } else {
            _tmpProfit = _stmt.getDouble(_columnIndexOfProfit)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Task(_tmpId,_tmpTitle,_tmpDescription,_tmpClientId,_tmpAppointmentId,_tmpDueDate,_tmpPriority,_tmpIsCompleted,_tmpCompletedAt,_tmpReminderMinutes,_tmpTags,_tmpAmount,_tmpProfit,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Newest completions come first. In SQLite, descending order puts NULL last, so a task marked
   * done through setTaskCompleted with a null completedAt sorts after every dated completion.
   */
  public override fun getCompletedTasks(): Flow<List<Task>> {
    val _sql: String = "SELECT * FROM tasks WHERE isCompleted = 1 ORDER BY completedAt DESC"
    return createFlow(__db, false, arrayOf("tasks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfAppointmentId: Int = getColumnIndexOrThrow(_stmt, "appointmentId")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfIsCompleted: Int = getColumnIndexOrThrow(_stmt, "isCompleted")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfProfit: Int = getColumnIndexOrThrow(_stmt, "profit")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<Task> = mutableListOf<Task>()
        while (_stmt.step()) {
          val _item: Task
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpClientId: String?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          }
          val _tmpAppointmentId: String?
          if (_stmt.isNull(_columnIndexOfAppointmentId)) {
            _tmpAppointmentId = null
          } else {
            _tmpAppointmentId = _stmt.getText(_columnIndexOfAppointmentId)
          }
          val _tmpDueDate: Long?
          if (_stmt.isNull(_columnIndexOfDueDate)) {
            _tmpDueDate = null
          } else {
            _tmpDueDate = _stmt.getLong(_columnIndexOfDueDate)
          }
          val _tmpPriority: TaskPriority
          _tmpPriority = __converters.toTaskPriority(_stmt.getText(_columnIndexOfPriority))
          val _tmpIsCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCompleted).toInt()
          _tmpIsCompleted = _tmp != 0
          val _tmpCompletedAt: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null
          } else {
            _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          }
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
          }
          val _tmpAmount: Double?
          if (_stmt.isNull(_columnIndexOfAmount)) {
            _tmpAmount = null
          } else {
            _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          }
          val _tmpProfit: Double?
          if (_stmt.isNull(_columnIndexOfProfit)) {
            _tmpProfit = null
          } else {
            _tmpProfit = _stmt.getDouble(_columnIndexOfProfit)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Task(_tmpId,_tmpTitle,_tmpDescription,_tmpClientId,_tmpAppointmentId,_tmpDueDate,_tmpPriority,_tmpIsCompleted,_tmpCompletedAt,_tmpReminderMinutes,_tmpTags,_tmpAmount,_tmpProfit,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The comparison is strict: with now = 1000, a dueDate of 999 is overdue but 1000 is not. A NULL
   * dueDate makes the comparison NULL, so undated tasks are never overdue. Completed tasks are
   * excluded.
   */
  public override fun getOverdueTasks(now: Long): Flow<List<Task>> {
    val _sql: String = "SELECT * FROM tasks WHERE dueDate < ? AND isCompleted = 0 ORDER BY dueDate ASC"
    return createFlow(__db, false, arrayOf("tasks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // now is bound once and kept for the life of the flow. Later runs after writes use the
        // same cutoff, so the list does not change just because time passes.
        _stmt.bindLong(_argIndex, now)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfAppointmentId: Int = getColumnIndexOrThrow(_stmt, "appointmentId")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfIsCompleted: Int = getColumnIndexOrThrow(_stmt, "isCompleted")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfProfit: Int = getColumnIndexOrThrow(_stmt, "profit")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<Task> = mutableListOf<Task>()
        while (_stmt.step()) {
          val _item: Task
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpClientId: String?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          }
          val _tmpAppointmentId: String?
          if (_stmt.isNull(_columnIndexOfAppointmentId)) {
            _tmpAppointmentId = null
          } else {
            _tmpAppointmentId = _stmt.getText(_columnIndexOfAppointmentId)
          }
          val _tmpDueDate: Long?
          if (_stmt.isNull(_columnIndexOfDueDate)) {
            _tmpDueDate = null
          } else {
            _tmpDueDate = _stmt.getLong(_columnIndexOfDueDate)
          }
          val _tmpPriority: TaskPriority
          _tmpPriority = __converters.toTaskPriority(_stmt.getText(_columnIndexOfPriority))
          val _tmpIsCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCompleted).toInt()
          _tmpIsCompleted = _tmp != 0
          val _tmpCompletedAt: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null
          } else {
            _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          }
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
          }
          val _tmpAmount: Double?
          if (_stmt.isNull(_columnIndexOfAmount)) {
            _tmpAmount = null
          } else {
            _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          }
          val _tmpProfit: Double?
          if (_stmt.isNull(_columnIndexOfProfit)) {
            _tmpProfit = null
          } else {
            _tmpProfit = _stmt.getDouble(_columnIndexOfProfit)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Task(_tmpId,_tmpTitle,_tmpDescription,_tmpClientId,_tmpAppointmentId,_tmpDueDate,_tmpPriority,_tmpIsCompleted,_tmpCompletedAt,_tmpReminderMinutes,_tmpTags,_tmpAmount,_tmpProfit,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * BETWEEN includes both ends: with start 100 and end 200, tasks due at 100 and at 200 are both
   * returned. If startTime is greater than endTime, nothing matches. There is no isCompleted
   * filter, so finished tasks are included, while undated tasks are not.
   */
  public override fun getTasksDueBetween(startTime: Long, endTime: Long): Flow<List<Task>> {
    val _sql: String = "SELECT * FROM tasks WHERE dueDate BETWEEN ? AND ? ORDER BY dueDate ASC"
    return createFlow(__db, false, arrayOf("tasks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, startTime)
        // Positions must follow the order of the placeholders: 1 is the lower bound and 2 the
        // upper. Swapping them would return an empty list whenever start is less than end.
        _argIndex = 2
        _stmt.bindLong(_argIndex, endTime)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfAppointmentId: Int = getColumnIndexOrThrow(_stmt, "appointmentId")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfIsCompleted: Int = getColumnIndexOrThrow(_stmt, "isCompleted")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfProfit: Int = getColumnIndexOrThrow(_stmt, "profit")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<Task> = mutableListOf<Task>()
        while (_stmt.step()) {
          val _item: Task
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpClientId: String?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          }
          val _tmpAppointmentId: String?
          if (_stmt.isNull(_columnIndexOfAppointmentId)) {
            _tmpAppointmentId = null
          } else {
            _tmpAppointmentId = _stmt.getText(_columnIndexOfAppointmentId)
          }
          val _tmpDueDate: Long?
          if (_stmt.isNull(_columnIndexOfDueDate)) {
            _tmpDueDate = null
          } else {
            _tmpDueDate = _stmt.getLong(_columnIndexOfDueDate)
          }
          val _tmpPriority: TaskPriority
          _tmpPriority = __converters.toTaskPriority(_stmt.getText(_columnIndexOfPriority))
          val _tmpIsCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCompleted).toInt()
          _tmpIsCompleted = _tmp != 0
          val _tmpCompletedAt: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null
          } else {
            _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          }
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
          }
          val _tmpAmount: Double?
          if (_stmt.isNull(_columnIndexOfAmount)) {
            _tmpAmount = null
          } else {
            _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          }
          val _tmpProfit: Double?
          if (_stmt.isNull(_columnIndexOfProfit)) {
            _tmpProfit = null
          } else {
            _tmpProfit = _stmt.getDouble(_columnIndexOfProfit)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Task(_tmpId,_tmpTitle,_tmpDescription,_tmpClientId,_tmpAppointmentId,_tmpDueDate,_tmpPriority,_tmpIsCompleted,_tmpCompletedAt,_tmpReminderMinutes,_tmpTags,_tmpAmount,_tmpProfit,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns only pending tasks with the given priority, ordered by due date.
   */
  public override fun getTasksByPriority(priority: TaskPriority): Flow<List<Task>> {
    val _sql: String = "SELECT * FROM tasks WHERE priority = ? AND isCompleted = 0 ORDER BY dueDate ASC"
    return createFlow(__db, false, arrayOf("tasks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The filter value is encoded by the same converter used on insert, so it matches the
        // stored text exactly.
        _stmt.bindText(_argIndex, __converters.fromTaskPriority(priority))
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfAppointmentId: Int = getColumnIndexOrThrow(_stmt, "appointmentId")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfIsCompleted: Int = getColumnIndexOrThrow(_stmt, "isCompleted")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfProfit: Int = getColumnIndexOrThrow(_stmt, "profit")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<Task> = mutableListOf<Task>()
        while (_stmt.step()) {
          val _item: Task
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpClientId: String?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          }
          val _tmpAppointmentId: String?
          if (_stmt.isNull(_columnIndexOfAppointmentId)) {
            _tmpAppointmentId = null
          } else {
            _tmpAppointmentId = _stmt.getText(_columnIndexOfAppointmentId)
          }
          val _tmpDueDate: Long?
          if (_stmt.isNull(_columnIndexOfDueDate)) {
            _tmpDueDate = null
          } else {
            _tmpDueDate = _stmt.getLong(_columnIndexOfDueDate)
          }
          val _tmpPriority: TaskPriority
          _tmpPriority = __converters.toTaskPriority(_stmt.getText(_columnIndexOfPriority))
          val _tmpIsCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCompleted).toInt()
          _tmpIsCompleted = _tmp != 0
          val _tmpCompletedAt: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null
          } else {
            _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          }
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
          }
          val _tmpAmount: Double?
          if (_stmt.isNull(_columnIndexOfAmount)) {
            _tmpAmount = null
          } else {
            _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          }
          val _tmpProfit: Double?
          if (_stmt.isNull(_columnIndexOfProfit)) {
            _tmpProfit = null
          } else {
            _tmpProfit = _stmt.getDouble(_columnIndexOfProfit)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Task(_tmpId,_tmpTitle,_tmpDescription,_tmpClientId,_tmpAppointmentId,_tmpDueDate,_tmpPriority,_tmpIsCompleted,_tmpCompletedAt,_tmpReminderMinutes,_tmpTags,_tmpAmount,_tmpProfit,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * COUNT(*) always produces one row, even for an empty table, so the 0 fallback below only covers
   * a step that returns no row.
   */
  public override fun getPendingTaskCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM tasks WHERE isCompleted = 0"
    return createFlow(__db, false, arrayOf("tasks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          // The count is read by position 0, because the result's single column is not looked up
          // by name. The Long is narrowed to Int.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Changes only isCompleted, completedAt and updatedAt for one id; all other columns stay as
   * stored. An id with no row changes nothing and does not throw. Passing a null completedAt
   * stores NULL, and getCompletedTasks sorts such rows last.
   */
  public override suspend fun setTaskCompleted(id: String, completed: Boolean, completedAt: Long?, updatedAt: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE tasks SET isCompleted = ?, completedAt = ?, updatedAt = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // The flag is encoded as 1 or 0, the same as the adapters, so the pending and completed
      // filters see the change.
      val _tmp: Int = if (completed) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 2
      if (completedAt == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindLong(_argIndex, completedAt)
      }
      // Positions 2 to 4 must follow the order of the placeholders in the SQL: completedAt, then
      // updatedAt, then the id in the WHERE clause.
      _argIndex = 3
      _stmt.bindLong(_argIndex, updatedAt)
      _argIndex = 4
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes by id alone, without needing a full Task. A missing id deletes nothing and raises no
   * error.
   */
  public override suspend fun deleteTaskById(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM tasks WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every task for the client in one statement, within one transaction. Tasks with a NULL
   * clientId are never removed, whatever the argument.
   */
  public override suspend fun deleteTasksByClient(clientId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM tasks WHERE clientId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, clientId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * The reminder time is dueDate minus reminderMinutes; only reminders still ahead of now are returned.
   */
  public override suspend fun getTasksWithReminders(now: Long): List<Task> {
    // The factor 60000 turns minutes into the units of dueDate and now, so both must be in
    // milliseconds. For example, with dueDate 10,000,000 and 15 minutes, the reminder falls at
    // 9,100,000; now 9,000,000 includes the task, while now 9,100,000 excludes it because the
    // comparison is strict. A NULL dueDate makes the expression NULL and excludes the row, as do
    // completed tasks.
    val _sql: String = "SELECT * FROM tasks WHERE reminderMinutes IS NOT NULL AND dueDate - reminderMinutes * 60000 > ? AND isCompleted = 0"
    // Unlike the flows, this runs once on a read-only connection. The query has no ORDER BY, so
    // the list order is not fixed.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, now)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfAppointmentId: Int = getColumnIndexOrThrow(_stmt, "appointmentId")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfIsCompleted: Int = getColumnIndexOrThrow(_stmt, "isCompleted")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfProfit: Int = getColumnIndexOrThrow(_stmt, "profit")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<Task> = mutableListOf<Task>()
        while (_stmt.step()) {
          val _item: Task
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpClientId: String?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          }
          val _tmpAppointmentId: String?
          if (_stmt.isNull(_columnIndexOfAppointmentId)) {
            _tmpAppointmentId = null
          } else {
            _tmpAppointmentId = _stmt.getText(_columnIndexOfAppointmentId)
          }
          val _tmpDueDate: Long?
          if (_stmt.isNull(_columnIndexOfDueDate)) {
            _tmpDueDate = null
          } else {
            _tmpDueDate = _stmt.getLong(_columnIndexOfDueDate)
          }
          val _tmpPriority: TaskPriority
          _tmpPriority = __converters.toTaskPriority(_stmt.getText(_columnIndexOfPriority))
          val _tmpIsCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCompleted).toInt()
          _tmpIsCompleted = _tmp != 0
          val _tmpCompletedAt: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null
          } else {
            _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          }
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
          }
          val _tmpAmount: Double?
          if (_stmt.isNull(_columnIndexOfAmount)) {
            _tmpAmount = null
          } else {
            _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          }
          val _tmpProfit: Double?
          if (_stmt.isNull(_columnIndexOfProfit)) {
            _tmpProfit = null
          } else {
            _tmpProfit = _stmt.getDouble(_columnIndexOfProfit)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Task(_tmpId,_tmpTitle,_tmpDescription,_tmpClientId,_tmpAppointmentId,_tmpDueDate,_tmpPriority,_tmpIsCompleted,_tmpCompletedAt,_tmpReminderMinutes,_tmpTags,_tmpAmount,_tmpProfit,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * SUM skips NULL amounts: 10.5, NULL and 4.5 give 15.0. When the client has no tasks, or every
   * amount is NULL, SUM yields NULL, so the flow emits null and not 0.0.
   */
  public override fun getTotalRevenueForClient(clientId: String): Flow<Double?> {
    val _sql: String = "SELECT SUM(amount) FROM tasks WHERE clientId = ?"
    return createFlow(__db, false, arrayOf("tasks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, clientId)
        val _result: Double?
        if (_stmt.step()) {
          val _tmp: Double?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getDouble(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Follows the same rules as the revenue total, applied to profit. Negative profits reduce the
   * sum, and a client with no profit values gives null.
   */
  public override fun getTotalProfitForClient(clientId: String): Flow<Double?> {
    val _sql: String = "SELECT SUM(profit) FROM tasks WHERE clientId = ?"
    return createFlow(__db, false, arrayOf("tasks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Bound once when the flow is built, so every run after a write to tasks totals the same
        // client.
        _stmt.bindText(_argIndex, clientId)
        val _result: Double?
        if (_stmt.step()) {
          val _tmp: Double?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getDouble(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Only completed tasks for this client are returned, newest first. In SQLite, descending order
   * puts rows with a NULL completedAt after all dated ones.
   */
  public override fun getCompletedTasksForClient(clientId: String): Flow<List<Task>> {
    val _sql: String = "SELECT * FROM tasks WHERE clientId = ? AND isCompleted = 1 ORDER BY completedAt DESC"
    return createFlow(__db, false, arrayOf("tasks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Only the client id is bound; the isCompleted = 1 condition is fixed in the SQL.
        _stmt.bindText(_argIndex, clientId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfAppointmentId: Int = getColumnIndexOrThrow(_stmt, "appointmentId")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfIsCompleted: Int = getColumnIndexOrThrow(_stmt, "isCompleted")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfProfit: Int = getColumnIndexOrThrow(_stmt, "profit")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<Task> = mutableListOf<Task>()
        while (_stmt.step()) {
          val _item: Task
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpClientId: String?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          }
          val _tmpAppointmentId: String?
          if (_stmt.isNull(_columnIndexOfAppointmentId)) {
            _tmpAppointmentId = null
          } else {
            _tmpAppointmentId = _stmt.getText(_columnIndexOfAppointmentId)
          }
          val _tmpDueDate: Long?
          if (_stmt.isNull(_columnIndexOfDueDate)) {
            _tmpDueDate = null
          } else {
            _tmpDueDate = _stmt.getLong(_columnIndexOfDueDate)
          }
          val _tmpPriority: TaskPriority
          _tmpPriority = __converters.toTaskPriority(_stmt.getText(_columnIndexOfPriority))
          val _tmpIsCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCompleted).toInt()
          _tmpIsCompleted = _tmp != 0
          val _tmpCompletedAt: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null
          } else {
            _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          }
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
          }
          val _tmpAmount: Double?
          if (_stmt.isNull(_columnIndexOfAmount)) {
            _tmpAmount = null
          } else {
            _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          }
          val _tmpProfit: Double?
          if (_stmt.isNull(_columnIndexOfProfit)) {
            _tmpProfit = null
          } else {
            _tmpProfit = _stmt.getDouble(_columnIndexOfProfit)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Task(_tmpId,_tmpTitle,_tmpDescription,_tmpClientId,_tmpAppointmentId,_tmpDueDate,_tmpPriority,_tmpIsCompleted,_tmpCompletedAt,_tmpReminderMinutes,_tmpTags,_tmpAmount,_tmpProfit,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row but leaves the table in place. After the delete commits, the flows run
   * again, giving empty lists, a count of 0 and null sums.
   */
  public override suspend fun deleteAllTasks(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM tasks"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Returns an empty list because Converters is created directly in the __converters field and
     * not supplied through the database.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
