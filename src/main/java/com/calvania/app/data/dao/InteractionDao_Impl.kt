/*
 * Runs the SQL behind InteractionDao against the interactions table and maps each row to an
 * Interaction and back. Three entity adapters built in init handle insert-or-replace, delete by id
 * and update by id. Every write method runs one of these adapters, or a fixed DELETE statement,
 * inside a write transaction through performSuspending. Reads either run once through
 * performSuspending or return a Flow from createFlow that reruns its query whenever the
 * interactions table changes. Every read maps rows the same way: look up column indexes by name,
 * step through the results, turn type and status text back into enums through the shared
 * Converters, and close the statement in finally.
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
import com.calvania.app.data.entities.Interaction
import com.calvania.app.data.entities.InteractionStatus
import com.calvania.app.data.entities.InteractionType
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Room implementation of InteractionDao over the interactions table. Interactions are dated by
 * dateTime; status and type are stored as enum names through Converters.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class InteractionDao_Impl(
  __db: RoomDatabase,
) : InteractionDao {
  /**
   * The database that every statement and Flow in this class runs on; set once in init from the
   * constructor argument of the same name.
   */
  private val __db: RoomDatabase

  /**
   * One Converters instance serves both directions: enums to text when binding and text to enums
   * when reading, so a stored value reads back as the same enum.
   */
  private val __converters: Converters = Converters()

  /**
   * Holds the INSERT OR REPLACE statement and binds all eleven columns of an Interaction to it.
   */
  private val __insertAdapterOfInteraction: EntityInsertAdapter<Interaction>

  /**
   * Deletes by id only; the entity's other fields play no part in which row goes.
   */
  private val __deleteAdapterOfInteraction: EntityDeleteOrUpdateAdapter<Interaction>

  /**
   * Rewrites every column of the row whose id matches the entity's id.
   */
  private val __updateAdapterOfInteraction: EntityDeleteOrUpdateAdapter<Interaction>

  init {
    // The constructor parameter shadows the property, so this.__db is needed to set the field
    // rather than the parameter.
    this.__db = __db
    this.__insertAdapterOfInteraction = object : EntityInsertAdapter<Interaction>() {
      // OR REPLACE means that a row which conflicts on a unique key, such as an existing id, is
      // removed and the new row takes its place, so inserting an existing interaction overwrites
      // it instead of failing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `interactions` (`id`,`clientId`,`type`,`dateTime`,`durationMinutes`,`notes`,`outcome`,`status`,`notifications`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Interaction) {
        // Placeholder indexes 1 to 11 follow the column list in createQuery, so adding or moving a
        // column means changing both together.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.clientId)
        // The enum is written as the text from Converters; the read paths and the status and type
        // filters compare against that same text.
        statement.bindText(3, __converters.fromInteractionType(entity.type))
        statement.bindLong(4, entity.dateTime)
        // Nullable columns need bindNull explicitly, because bindLong and bindText take only
        // non-null values.
        val _tmpDurationMinutes: Int? = entity.durationMinutes
        if (_tmpDurationMinutes == null) {
          statement.bindNull(5)
        } else {
          // The Int is widened to a 64-bit integer; the read paths narrow it back with toInt,
          // which returns the same value for anything written here.
          statement.bindLong(5, _tmpDurationMinutes.toLong())
        }
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpNotes)
        }
        val _tmpOutcome: String? = entity.outcome
        if (_tmpOutcome == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpOutcome)
        }
        // Status is non-null here and is always bound as text, so the status filters in the
        // queries below never meet a NULL status from this path.
        statement.bindText(8, __converters.fromInteractionStatus(entity.status))
        val _tmpNotifications: String? = entity.notifications
        if (_tmpNotifications == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpNotifications)
        }
        // Both timestamps are stored exactly as the caller set them; nothing in this class stamps
        // createdAt or updatedAt.
        statement.bindLong(10, entity.createdAt)
        statement.bindLong(11, entity.updatedAt)
      }
    }
    this.__deleteAdapterOfInteraction = object : EntityDeleteOrUpdateAdapter<Interaction>() {
      // A missing id deletes nothing and raises no error.
      protected override fun createQuery(): String = "DELETE FROM `interactions` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Interaction) {
        // The id is the only value bound; the rest of the entity is not read.
        statement.bindText(1, entity.id)
      }
    }
    this.__updateAdapterOfInteraction = object : EntityDeleteOrUpdateAdapter<Interaction>() {
      // OR ABORT stops the statement with an exception on a constraint violation; inside the
      // transaction from performSuspending, the failed update leaves the table unchanged.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `interactions` SET `id` = ?,`clientId` = ?,`type` = ?,`dateTime` = ?,`durationMinutes` = ?,`notes` = ?,`outcome` = ?,`status` = ?,`notifications` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?"

      // Binding order mirrors the insert adapter for indexes 1 to 11, plus one extra index for the
      // WHERE clause.
      protected override fun bind(statement: SQLiteStatement, entity: Interaction) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.clientId)
        statement.bindText(3, __converters.fromInteractionType(entity.type))
        statement.bindLong(4, entity.dateTime)
        val _tmpDurationMinutes: Int? = entity.durationMinutes
        if (_tmpDurationMinutes == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpDurationMinutes.toLong())
        }
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpNotes)
        }
        val _tmpOutcome: String? = entity.outcome
        if (_tmpOutcome == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpOutcome)
        }
        statement.bindText(8, __converters.fromInteractionStatus(entity.status))
        val _tmpNotifications: String? = entity.notifications
        if (_tmpNotifications == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpNotifications)
        }
        statement.bindLong(10, entity.createdAt)
        statement.bindLong(11, entity.updatedAt)
        // The id fills the WHERE placeholder as well as the SET id column, so the row keeps its
        // id. An interaction whose id is not stored updates zero rows without an error.
        statement.bindText(12, entity.id)
      }
    }
  }

  /**
   * Runs with isReadOnly false and inTransaction true. It completes only after the write is done,
   * and any Flow from this class then reruns its query.
   */
  public override suspend fun insertInteraction(interaction: Interaction): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfInteraction.insert(_connection, interaction)
  }

  /**
   * All interactions are inserted in one transaction, so an exception partway through rolls back
   * the items already written in that call. An empty list writes nothing.
   */
  public override suspend fun insertInteractions(interactions: List<Interaction>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfInteraction.insert(_connection, interactions)
  }

  /**
   * Unlike insertInteraction this never creates a row, so saving a new Interaction must go through
   * insert.
   */
  public override suspend fun updateInteraction(interaction: Interaction): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfInteraction.handle(_connection, interaction)
  }

  /**
   * Only the id of the passed Interaction is used; a stale copy with other field values still
   * deletes the stored row.
   */
  public override suspend fun deleteInteraction(interaction: Interaction): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfInteraction.handle(_connection, interaction)
  }

  /**
   * Returns every interaction, newest dateTime first, and emits again after any write to the
   * table.
   */
  public override fun getAllInteractions(): Flow<List<Interaction>> {
    // Rows that share a dateTime come in no defined order among themselves.
    val _sql: String = "SELECT * FROM interactions ORDER BY dateTime DESC"
    // The table name array is what createFlow watches. A change to any row of interactions reruns
    // the whole query and emits a fresh list, even when the visible result is the same.
    return createFlow(__db, false, arrayOf("interactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SELECT * returns the columns in table order, so indexes are found by name once per run
        // instead of per row. A missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfDateTime: Int = getColumnIndexOrThrow(_stmt, "dateTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfOutcome: Int = getColumnIndexOrThrow(_stmt, "outcome")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotifications: Int = getColumnIndexOrThrow(_stmt, "notifications")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        // An empty table yields an empty list, not null.
        val _result: MutableList<Interaction> = mutableListOf<Interaction>()
        // step returns false once the rows run out, which ends the loop; each true moves to the
        // next row.
        while (_stmt.step()) {
          val _item: Interaction
          val _tmpId: String
          // id and clientId are read without a null check, so a NULL in either column is not
          // expected by this mapping.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClientId: String
          _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          val _tmpType: InteractionType
          // Text that Converters cannot turn into an InteractionType will fail here for the whole
          // query, not only for that row.
          _tmpType = __converters.toInteractionType(_stmt.getText(_columnIndexOfType))
          val _tmpDateTime: Long
          _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime)
          val _tmpDurationMinutes: Int?
          if (_stmt.isNull(_columnIndexOfDurationMinutes)) {
            _tmpDurationMinutes = null
          } else {
            _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes).toInt()
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpOutcome: String?
          if (_stmt.isNull(_columnIndexOfOutcome)) {
            _tmpOutcome = null
          } else {
            _tmpOutcome = _stmt.getText(_columnIndexOfOutcome)
          }
          val _tmpStatus: InteractionStatus
          _tmpStatus = __converters.toInteractionStatus(_stmt.getText(_columnIndexOfStatus))
          val _tmpNotifications: String?
          if (_stmt.isNull(_columnIndexOfNotifications)) {
            _tmpNotifications = null
          } else {
            _tmpNotifications = _stmt.getText(_columnIndexOfNotifications)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // The arguments are positional and must keep the order of Interaction's constructor
          // parameters: id, clientId, type, dateTime, durationMinutes, notes, outcome, status,
          // notifications, createdAt, updatedAt.
          _item = Interaction(_tmpId,_tmpClientId,_tmpType,_tmpDateTime,_tmpDurationMinutes,_tmpNotes,_tmpOutcome,_tmpStatus,_tmpNotifications,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        // The list is the value of the try block and so the value this Flow emits.
        _result
      } finally {
        // Closing in finally frees the prepared statement even when a column lookup or a converter
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read outside a transaction (isReadOnly true, inTransaction false); it suspends until
   * the row is read and does not follow later changes.
   */
  public override suspend fun getInteractionById(id: String): Interaction? {
    val _sql: String = "SELECT * FROM interactions WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binding the id as a parameter keeps any quote characters in it from changing the SQL.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfDateTime: Int = getColumnIndexOrThrow(_stmt, "dateTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfOutcome: Int = getColumnIndexOrThrow(_stmt, "outcome")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotifications: Int = getColumnIndexOrThrow(_stmt, "notifications")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: Interaction?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClientId: String
          _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          val _tmpType: InteractionType
          _tmpType = __converters.toInteractionType(_stmt.getText(_columnIndexOfType))
          val _tmpDateTime: Long
          _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime)
          val _tmpDurationMinutes: Int?
          if (_stmt.isNull(_columnIndexOfDurationMinutes)) {
            _tmpDurationMinutes = null
          } else {
            _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes).toInt()
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpOutcome: String?
          if (_stmt.isNull(_columnIndexOfOutcome)) {
            _tmpOutcome = null
          } else {
            _tmpOutcome = _stmt.getText(_columnIndexOfOutcome)
          }
          val _tmpStatus: InteractionStatus
          _tmpStatus = __converters.toInteractionStatus(_stmt.getText(_columnIndexOfStatus))
          val _tmpNotifications: String?
          if (_stmt.isNull(_columnIndexOfNotifications)) {
            _tmpNotifications = null
          } else {
            _tmpNotifications = _stmt.getText(_columnIndexOfNotifications)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _result = Interaction(_tmpId,_tmpClientId,_tmpType,_tmpDateTime,_tmpDurationMinutes,_tmpNotes,_tmpOutcome,_tmpStatus,_tmpNotifications,_tmpCreatedAt,_tmpUpdatedAt)
        } else {
          // No row with that id gives null rather than an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the row for this id, or null when it does not exist, and emits again after any change to
   * the interactions table. A delete of this row therefore produces a null emission.
   */
  public override fun getInteractionByIdFlow(id: String): Flow<Interaction?> {
    val _sql: String = "SELECT * FROM interactions WHERE id = ?"
    return createFlow(__db, false, arrayOf("interactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is bound inside the block, so every rerun uses the same id that was captured when
        // the Flow was created.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfDateTime: Int = getColumnIndexOrThrow(_stmt, "dateTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfOutcome: Int = getColumnIndexOrThrow(_stmt, "outcome")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotifications: Int = getColumnIndexOrThrow(_stmt, "notifications")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: Interaction?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClientId: String
          _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          val _tmpType: InteractionType
          _tmpType = __converters.toInteractionType(_stmt.getText(_columnIndexOfType))
          val _tmpDateTime: Long
          _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime)
          val _tmpDurationMinutes: Int?
          if (_stmt.isNull(_columnIndexOfDurationMinutes)) {
            _tmpDurationMinutes = null
          } else {
            _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes).toInt()
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpOutcome: String?
          if (_stmt.isNull(_columnIndexOfOutcome)) {
            _tmpOutcome = null
          } else {
            _tmpOutcome = _stmt.getText(_columnIndexOfOutcome)
          }
          val _tmpStatus: InteractionStatus
          _tmpStatus = __converters.toInteractionStatus(_stmt.getText(_columnIndexOfStatus))
          val _tmpNotifications: String?
          if (_stmt.isNull(_columnIndexOfNotifications)) {
            _tmpNotifications = null
          } else {
            _tmpNotifications = _stmt.getText(_columnIndexOfNotifications)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // A fresh Interaction is built on each emission, so successive values are separate
          // objects even when nothing in the row changed.
          _result = Interaction(_tmpId,_tmpClientId,_tmpType,_tmpDateTime,_tmpDurationMinutes,_tmpNotes,_tmpOutcome,_tmpStatus,_tmpNotifications,_tmpCreatedAt,_tmpUpdatedAt)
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
   * Lists one client's interactions, newest first; an unknown clientId emits an empty list.
   */
  public override fun getInteractionsByClient(clientId: String): Flow<List<Interaction>> {
    val _sql: String = "SELECT * FROM interactions WHERE clientId = ? ORDER BY dateTime DESC"
    return createFlow(__db, false, arrayOf("interactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // clientId is compared as exact text, so differences in case or spacing do not match.
        _stmt.bindText(_argIndex, clientId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfDateTime: Int = getColumnIndexOrThrow(_stmt, "dateTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfOutcome: Int = getColumnIndexOrThrow(_stmt, "outcome")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotifications: Int = getColumnIndexOrThrow(_stmt, "notifications")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<Interaction> = mutableListOf<Interaction>()
        while (_stmt.step()) {
          val _item: Interaction
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClientId: String
          _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          val _tmpType: InteractionType
          _tmpType = __converters.toInteractionType(_stmt.getText(_columnIndexOfType))
          val _tmpDateTime: Long
          _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime)
          val _tmpDurationMinutes: Int?
          if (_stmt.isNull(_columnIndexOfDurationMinutes)) {
            _tmpDurationMinutes = null
          } else {
            _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes).toInt()
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpOutcome: String?
          if (_stmt.isNull(_columnIndexOfOutcome)) {
            _tmpOutcome = null
          } else {
            _tmpOutcome = _stmt.getText(_columnIndexOfOutcome)
          }
          val _tmpStatus: InteractionStatus
          _tmpStatus = __converters.toInteractionStatus(_stmt.getText(_columnIndexOfStatus))
          val _tmpNotifications: String?
          if (_stmt.isNull(_columnIndexOfNotifications)) {
            _tmpNotifications = null
          } else {
            _tmpNotifications = _stmt.getText(_columnIndexOfNotifications)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // Same column-to-constructor mapping as getAllInteractions; only the WHERE clause and
          // the bound clientId differ.
          _item = Interaction(_tmpId,_tmpClientId,_tmpType,_tmpDateTime,_tmpDurationMinutes,_tmpNotes,_tmpOutcome,_tmpStatus,_tmpNotifications,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Filters by one status, newest dateTime first, and re-emits on every change to the table.
   */
  public override fun getInteractionsByStatus(status: InteractionStatus): Flow<List<Interaction>> {
    val _sql: String = "SELECT * FROM interactions WHERE status = ? ORDER BY dateTime DESC"
    return createFlow(__db, false, arrayOf("interactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The enum goes through the same converter used when writing, so the bound text matches
        // the stored column text.
        _stmt.bindText(_argIndex, __converters.fromInteractionStatus(status))
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfDateTime: Int = getColumnIndexOrThrow(_stmt, "dateTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfOutcome: Int = getColumnIndexOrThrow(_stmt, "outcome")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotifications: Int = getColumnIndexOrThrow(_stmt, "notifications")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<Interaction> = mutableListOf<Interaction>()
        while (_stmt.step()) {
          val _item: Interaction
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClientId: String
          _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          val _tmpType: InteractionType
          _tmpType = __converters.toInteractionType(_stmt.getText(_columnIndexOfType))
          val _tmpDateTime: Long
          _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime)
          val _tmpDurationMinutes: Int?
          if (_stmt.isNull(_columnIndexOfDurationMinutes)) {
            _tmpDurationMinutes = null
          } else {
            _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes).toInt()
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpOutcome: String?
          if (_stmt.isNull(_columnIndexOfOutcome)) {
            _tmpOutcome = null
          } else {
            _tmpOutcome = _stmt.getText(_columnIndexOfOutcome)
          }
          val _tmpStatus: InteractionStatus
          // Every row here has the requested status, because the WHERE clause compared the same
          // converted text that this line turns back into an enum.
          _tmpStatus = __converters.toInteractionStatus(_stmt.getText(_columnIndexOfStatus))
          val _tmpNotifications: String?
          if (_stmt.isNull(_columnIndexOfNotifications)) {
            _tmpNotifications = null
          } else {
            _tmpNotifications = _stmt.getText(_columnIndexOfNotifications)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Interaction(_tmpId,_tmpClientId,_tmpType,_tmpDateTime,_tmpDurationMinutes,_tmpNotes,_tmpOutcome,_tmpStatus,_tmpNotifications,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Filters by one interaction type, newest first, with the type converted to stored text the same
   * way as the status filter above.
   */
  public override fun getInteractionsByType(type: InteractionType): Flow<List<Interaction>> {
    val _sql: String = "SELECT * FROM interactions WHERE type = ? ORDER BY dateTime DESC"
    return createFlow(__db, false, arrayOf("interactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Converted with fromInteractionType, so it matches text written by the insert and update
        // adapters.
        _stmt.bindText(_argIndex, __converters.fromInteractionType(type))
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfDateTime: Int = getColumnIndexOrThrow(_stmt, "dateTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfOutcome: Int = getColumnIndexOrThrow(_stmt, "outcome")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotifications: Int = getColumnIndexOrThrow(_stmt, "notifications")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<Interaction> = mutableListOf<Interaction>()
        while (_stmt.step()) {
          val _item: Interaction
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClientId: String
          _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          val _tmpType: InteractionType
          _tmpType = __converters.toInteractionType(_stmt.getText(_columnIndexOfType))
          val _tmpDateTime: Long
          _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime)
          val _tmpDurationMinutes: Int?
          if (_stmt.isNull(_columnIndexOfDurationMinutes)) {
            _tmpDurationMinutes = null
          } else {
            _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes).toInt()
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpOutcome: String?
          if (_stmt.isNull(_columnIndexOfOutcome)) {
            _tmpOutcome = null
          } else {
            _tmpOutcome = _stmt.getText(_columnIndexOfOutcome)
          }
          val _tmpStatus: InteractionStatus
          _tmpStatus = __converters.toInteractionStatus(_stmt.getText(_columnIndexOfStatus))
          val _tmpNotifications: String?
          if (_stmt.isNull(_columnIndexOfNotifications)) {
            _tmpNotifications = null
          } else {
            _tmpNotifications = _stmt.getText(_columnIndexOfNotifications)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Interaction(_tmpId,_tmpClientId,_tmpType,_tmpDateTime,_tmpDurationMinutes,_tmpNotes,_tmpOutcome,_tmpStatus,_tmpNotifications,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists pending interactions oldest dateTime first, the opposite order to the general lists, so
   * the earliest upcoming or overdue one leads.
   */
  public override fun getPendingInteractions(): Flow<List<Interaction>> {
    // The literal is compared to the stored text directly, so it matches only when Converters
    // writes this status as exactly PENDING.
    val _sql: String = "SELECT * FROM interactions WHERE status = 'PENDING' ORDER BY dateTime ASC"
    return createFlow(__db, false, arrayOf("interactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfDateTime: Int = getColumnIndexOrThrow(_stmt, "dateTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfOutcome: Int = getColumnIndexOrThrow(_stmt, "outcome")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotifications: Int = getColumnIndexOrThrow(_stmt, "notifications")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<Interaction> = mutableListOf<Interaction>()
        while (_stmt.step()) {
          val _item: Interaction
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClientId: String
          _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          val _tmpType: InteractionType
          _tmpType = __converters.toInteractionType(_stmt.getText(_columnIndexOfType))
          val _tmpDateTime: Long
          _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime)
          val _tmpDurationMinutes: Int?
          if (_stmt.isNull(_columnIndexOfDurationMinutes)) {
            _tmpDurationMinutes = null
          } else {
            _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes).toInt()
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpOutcome: String?
          if (_stmt.isNull(_columnIndexOfOutcome)) {
            _tmpOutcome = null
          } else {
            _tmpOutcome = _stmt.getText(_columnIndexOfOutcome)
          }
          val _tmpStatus: InteractionStatus
          _tmpStatus = __converters.toInteractionStatus(_stmt.getText(_columnIndexOfStatus))
          val _tmpNotifications: String?
          if (_stmt.isNull(_columnIndexOfNotifications)) {
            _tmpNotifications = null
          } else {
            _tmpNotifications = _stmt.getText(_columnIndexOfNotifications)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // The status read back here is always the one that the literal PENDING converts to,
          // since the WHERE clause filtered on that text.
          _item = Interaction(_tmpId,_tmpClientId,_tmpType,_tmpDateTime,_tmpDurationMinutes,_tmpNotes,_tmpOutcome,_tmpStatus,_tmpNotifications,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Completed interactions are ordered by updatedAt, newest first, not by dateTime, so the most
   * recently changed one leads.
   */
  public override fun getCompletedInteractions(): Flow<List<Interaction>> {
    // The literal COMPLETED relies on Converters storing that status as exactly this text; a
    // different stored spelling would make the list empty.
    val _sql: String = "SELECT * FROM interactions WHERE status = 'COMPLETED' ORDER BY updatedAt DESC"
    return createFlow(__db, false, arrayOf("interactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfDateTime: Int = getColumnIndexOrThrow(_stmt, "dateTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfOutcome: Int = getColumnIndexOrThrow(_stmt, "outcome")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotifications: Int = getColumnIndexOrThrow(_stmt, "notifications")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<Interaction> = mutableListOf<Interaction>()
        while (_stmt.step()) {
          val _item: Interaction
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClientId: String
          _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          val _tmpType: InteractionType
          _tmpType = __converters.toInteractionType(_stmt.getText(_columnIndexOfType))
          val _tmpDateTime: Long
          _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime)
          val _tmpDurationMinutes: Int?
          if (_stmt.isNull(_columnIndexOfDurationMinutes)) {
            _tmpDurationMinutes = null
          } else {
            _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes).toInt()
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpOutcome: String?
          if (_stmt.isNull(_columnIndexOfOutcome)) {
            _tmpOutcome = null
          } else {
            _tmpOutcome = _stmt.getText(_columnIndexOfOutcome)
          }
          val _tmpStatus: InteractionStatus
          _tmpStatus = __converters.toInteractionStatus(_stmt.getText(_columnIndexOfStatus))
          val _tmpNotifications: String?
          if (_stmt.isNull(_columnIndexOfNotifications)) {
            _tmpNotifications = null
          } else {
            _tmpNotifications = _stmt.getText(_columnIndexOfNotifications)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Interaction(_tmpId,_tmpClientId,_tmpType,_tmpDateTime,_tmpDurationMinutes,_tmpNotes,_tmpOutcome,_tmpStatus,_tmpNotifications,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns FOLLOWUP interactions in any status other than COMPLETED, so PENDING and every other
   * non-completed status are included, oldest dateTime first.
   */
  public override fun getPendingFollowups(): Flow<List<Interaction>> {
    // Both literals must equal the text Converters stores for those enum values; the != test
    // excludes only rows whose status text is exactly COMPLETED.
    val _sql: String = "SELECT * FROM interactions WHERE type = 'FOLLOWUP' AND status != 'COMPLETED' ORDER BY dateTime ASC"
    return createFlow(__db, false, arrayOf("interactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfDateTime: Int = getColumnIndexOrThrow(_stmt, "dateTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfOutcome: Int = getColumnIndexOrThrow(_stmt, "outcome")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotifications: Int = getColumnIndexOrThrow(_stmt, "notifications")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<Interaction> = mutableListOf<Interaction>()
        while (_stmt.step()) {
          val _item: Interaction
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClientId: String
          _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          val _tmpType: InteractionType
          _tmpType = __converters.toInteractionType(_stmt.getText(_columnIndexOfType))
          val _tmpDateTime: Long
          _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime)
          val _tmpDurationMinutes: Int?
          if (_stmt.isNull(_columnIndexOfDurationMinutes)) {
            _tmpDurationMinutes = null
          } else {
            _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes).toInt()
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpOutcome: String?
          if (_stmt.isNull(_columnIndexOfOutcome)) {
            _tmpOutcome = null
          } else {
            _tmpOutcome = _stmt.getText(_columnIndexOfOutcome)
          }
          val _tmpStatus: InteractionStatus
          _tmpStatus = __converters.toInteractionStatus(_stmt.getText(_columnIndexOfStatus))
          val _tmpNotifications: String?
          if (_stmt.isNull(_columnIndexOfNotifications)) {
            _tmpNotifications = null
          } else {
            _tmpNotifications = _stmt.getText(_columnIndexOfNotifications)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Interaction(_tmpId,_tmpClientId,_tmpType,_tmpDateTime,_tmpDurationMinutes,_tmpNotes,_tmpOutcome,_tmpStatus,_tmpNotifications,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * BETWEEN includes both ends. With startTime 1000 and endTime 2000, rows at 1000, 1500 and 2000
   * match and 2001 does not; a start greater than the end matches nothing.
   */
  public override fun getInteractionsBetween(startTime: Long, endTime: Long): Flow<List<Interaction>> {
    val _sql: String = "SELECT * FROM interactions WHERE dateTime BETWEEN ? AND ? ORDER BY dateTime ASC"
    return createFlow(__db, false, arrayOf("interactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The first placeholder is the lower bound and the second the upper, so swapping the
        // arguments empties the result.
        _stmt.bindLong(_argIndex, startTime)
        _argIndex = 2
        // Both bounds are in the same unit as the stored dateTime values; no conversion happens
        // here.
        _stmt.bindLong(_argIndex, endTime)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfDateTime: Int = getColumnIndexOrThrow(_stmt, "dateTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfOutcome: Int = getColumnIndexOrThrow(_stmt, "outcome")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotifications: Int = getColumnIndexOrThrow(_stmt, "notifications")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<Interaction> = mutableListOf<Interaction>()
        while (_stmt.step()) {
          val _item: Interaction
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClientId: String
          _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          val _tmpType: InteractionType
          _tmpType = __converters.toInteractionType(_stmt.getText(_columnIndexOfType))
          val _tmpDateTime: Long
          _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime)
          val _tmpDurationMinutes: Int?
          if (_stmt.isNull(_columnIndexOfDurationMinutes)) {
            _tmpDurationMinutes = null
          } else {
            _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes).toInt()
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpOutcome: String?
          if (_stmt.isNull(_columnIndexOfOutcome)) {
            _tmpOutcome = null
          } else {
            _tmpOutcome = _stmt.getText(_columnIndexOfOutcome)
          }
          val _tmpStatus: InteractionStatus
          _tmpStatus = __converters.toInteractionStatus(_stmt.getText(_columnIndexOfStatus))
          val _tmpNotifications: String?
          if (_stmt.isNull(_columnIndexOfNotifications)) {
            _tmpNotifications = null
          } else {
            _tmpNotifications = _stmt.getText(_columnIndexOfNotifications)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Interaction(_tmpId,_tmpClientId,_tmpType,_tmpDateTime,_tmpDurationMinutes,_tmpNotes,_tmpOutcome,_tmpStatus,_tmpNotifications,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns at most limit interactions, newest dateTime first. With limit 5 and 8 rows, the 5
   * newest come back; limit 0 gives an empty list.
   */
  public override fun getRecentInteractions(limit: Int): Flow<List<Interaction>> {
    val _sql: String = "SELECT * FROM interactions ORDER BY dateTime DESC LIMIT ?"
    return createFlow(__db, false, arrayOf("interactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // SQLite treats a negative LIMIT as no limit, so for example -1 returns every row.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfDateTime: Int = getColumnIndexOrThrow(_stmt, "dateTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfOutcome: Int = getColumnIndexOrThrow(_stmt, "outcome")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotifications: Int = getColumnIndexOrThrow(_stmt, "notifications")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<Interaction> = mutableListOf<Interaction>()
        while (_stmt.step()) {
          val _item: Interaction
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClientId: String
          _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          val _tmpType: InteractionType
          _tmpType = __converters.toInteractionType(_stmt.getText(_columnIndexOfType))
          val _tmpDateTime: Long
          _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime)
          val _tmpDurationMinutes: Int?
          if (_stmt.isNull(_columnIndexOfDurationMinutes)) {
            _tmpDurationMinutes = null
          } else {
            _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes).toInt()
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpOutcome: String?
          if (_stmt.isNull(_columnIndexOfOutcome)) {
            _tmpOutcome = null
          } else {
            _tmpOutcome = _stmt.getText(_columnIndexOfOutcome)
          }
          val _tmpStatus: InteractionStatus
          _tmpStatus = __converters.toInteractionStatus(_stmt.getText(_columnIndexOfStatus))
          val _tmpNotifications: String?
          if (_stmt.isNull(_columnIndexOfNotifications)) {
            _tmpNotifications = null
          } else {
            _tmpNotifications = _stmt.getText(_columnIndexOfNotifications)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Interaction(_tmpId,_tmpClientId,_tmpType,_tmpDateTime,_tmpDurationMinutes,_tmpNotes,_tmpOutcome,_tmpStatus,_tmpNotifications,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot count for a client. With three rows for client c1 it returns 3; a client with no rows
   * gives 0 from COUNT itself.
   */
  public override suspend fun getInteractionCountForClient(clientId: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM interactions WHERE clientId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, clientId)
        val _result: Int
        // COUNT(*) always yields one row, so the else branch only guards against a missing result.
        if (_stmt.step()) {
          val _tmp: Int
          // The count arrives as a 64-bit integer and is narrowed to Int.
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
   * Deletes by id without needing an Interaction object; a missing id removes nothing and raises
   * no error.
   */
  public override suspend fun deleteInteractionById(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM interactions WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      // A single step runs the DELETE; it returns no rows, so its result is ignored.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every interaction of one client in one statement, inside a write transaction; Flows of
   * this table then emit without those rows.
   */
  public override suspend fun deleteInteractionsByClient(clientId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM interactions WHERE clientId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, clientId)
      // All matching rows go in this one step, whatever their count, including zero.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Empties the whole table. Each open Flow of this class then emits an empty list, or null for
   * the by-id Flow.
   */
  public override suspend fun deleteAllInteractions(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM interactions"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * No converter instances are requested from the database, because this class builds its own
     * Converters in __converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
