/*
 * Stores Appointment objects in the appointments table and reads them back for the AppointmentDao
 * interface, using prepared SQLite statements on connections that the RoomDatabase hands out.
 * Writes go either through three adapters built once in init (insert-or-replace, delete by id,
 * update by id) or through plain DELETE statements, and each write runs inside a write transaction
 * via performSuspending. Reads either run once on a read-only connection or are wrapped by
 * createFlow, which runs the query again whenever the appointments table is invalidated. Every
 * read binds its arguments, finds column positions by name, steps through the rows and rebuilds
 * each Appointment field by field, using one shared Converters instance for the three enum
 * columns. Every read then closes its statement in a finally block.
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
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.AppointmentPriority
import com.calvania.app.data.entities.AppointmentStatus
import com.calvania.app.data.entities.PaidStatus
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements every AppointmentDao member against one RoomDatabase, keeping the database handle,
 * one Converters instance and the three write adapters as fields for the object's whole life. The
 * suppression list silences warnings about the underscore-prefixed local names used throughout the
 * mapping code.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
@OptIn(ExperimentalUnsignedTypes::class)
public class AppointmentDao_Impl(
  __db: RoomDatabase,
) : AppointmentDao {
  /**
   * Database handle used by every read and write below. It is assigned in init from the
   * constructor parameter of the same name; inside init a bare __db means the parameter, so the
   * this. prefix is needed to reach the field.
   */
  private val __db: RoomDatabase

  /**
   * A single Converters instance shared by the adapters and every query. It turns
   * AppointmentStatus, AppointmentPriority and PaidStatus into the text kept in the status,
   * priority and paidStatus columns, and turns that text back into enums. The queries that filter
   * on the literals 'PENDING' and 'COMPLETED' only find rows whose stored text matches those
   * strings exactly.
   */
  private val __converters: Converters = Converters()

  /**
   * Built once in init and reused by both insertAppointment and insertAppointments. It prepares
   * the INSERT OR REPLACE statement and fills its 25 placeholders from one Appointment at a time.
   */
  private val __insertAdapterOfAppointment: EntityInsertAdapter<Appointment>

  /**
   * Deletes by primary key. Only the entity's id reaches the statement, so every other field of
   * the Appointment passed in has no effect on which row is removed.
   */
  private val __deleteAdapterOfAppointment: EntityDeleteOrUpdateAdapter<Appointment>

  /**
   * Overwrites every column of the row whose id equals the entity's id. Its statement has 26
   * placeholders: 25 SET values plus the id again for the WHERE clause.
   */
  private val __updateAdapterOfAppointment: EntityDeleteOrUpdateAdapter<Appointment>

  /**
   * Kotlin runs property initialisers and init blocks in declaration order, so __converters above
   * already exists when the adapter objects below capture it. The adapters only read it later,
   * when they bind.
   */
  init {
    this.__db = __db
    // INSERT OR REPLACE: when a new row collides with an existing one on a uniqueness constraint,
    // such as the same id, SQLite deletes the old row and inserts the new one. So inserting an
    // Appointment whose id already exists overwrites that row completely instead of failing.
    this.__insertAdapterOfAppointment = object : EntityInsertAdapter<Appointment>() {
      // The column list fixes the placeholder numbers. The n-th name is filled by the bind call
      // with index n, for example clientId is 3, status is 11, paidStatus is 16 and updatedAt is
      // 25. Adding a column means extending this list, the VALUES list and bind together.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `appointments` (`id`,`title`,`clientId`,`dateTime`,`endDateTime`,`durationMinutes`,`location`,`notes`,`color`,`reminderMinutes`,`status`,`priority`,`amount`,`profit`,`amountPaid`,`paidStatus`,`isStandalone`,`latitude`,`longitude`,`isFlexibleTime`,`isAllDay`,`recurrenceRule`,`recurrenceId`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills all 25 placeholders in column order. Each nullable property is copied into a local
      // first so Kotlin can smart-cast it for the non-null bind call, and a null value is stored
      // as SQL NULL rather than as a default such as 0 or an empty string.
      protected override fun bind(statement: SQLiteStatement, entity: Appointment) {
        // id and title are non-null Strings bound directly. id is also the key that the delete and
        // update adapters match on.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.title)
        // A null clientId is stored as NULL. Such a row can never match the clientId = ? filters
        // in the client queries and client deletes below.
        val _tmpClientId: String? = entity.clientId
        if (_tmpClientId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpClientId)
        }
        // dateTime is non-null and stored as a 64-bit integer. It is the value every range,
        // upcoming and reminder query compares against and orders by.
        statement.bindLong(4, entity.dateTime)
        // A missing end time is kept as NULL, so readers can tell "no end" apart from a stored 0.
        val _tmpEndDateTime: Long? = entity.endDateTime
        if (_tmpEndDateTime == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpEndDateTime)
        }
        // SQLiteStatement binds integers only as Long, so the Int is widened here and narrowed
        // again with toInt() when read back.
        statement.bindLong(6, entity.durationMinutes.toLong())
        val _tmpLocation: String? = entity.location
        if (_tmpLocation == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpLocation)
        }
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpNotes)
        }
        // color is non-null text and is stored exactly as given, with no checking of its format.
        statement.bindText(9, entity.color)
        // A reminder offset of null is stored as NULL. getAppointmentsWithReminders excludes only
        // NULL, so a stored 0 still counts as having a reminder.
        val _tmpReminderMinutes: Int? = entity.reminderMinutes
        if (_tmpReminderMinutes == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpReminderMinutes.toLong())
        }
        // Enum values go through the shared converters and are stored as text. The status column
        // written here is what the 'PENDING' and 'COMPLETED' literals in the queries test against.
        statement.bindText(11, __converters.fromAppointmentStatus(entity.status))
        // priority uses its own converter pair. No query below filters on it; it is only written
        // and read back.
        statement.bindText(12, __converters.fromAppointmentPriority(entity.priority))
        val _tmpAmount: Double? = entity.amount
        if (_tmpAmount == null) {
          statement.bindNull(13)
        } else {
          statement.bindDouble(13, _tmpAmount)
        }
        val _tmpProfit: Double? = entity.profit
        if (_tmpProfit == null) {
          statement.bindNull(14)
        } else {
          statement.bindDouble(14, _tmpProfit)
        }
        val _tmpAmountPaid: Double? = entity.amountPaid
        if (_tmpAmountPaid == null) {
          statement.bindNull(15)
        } else {
          statement.bindDouble(15, _tmpAmountPaid)
        }
        // paidStatus is stored as converter text, separately from the three nullable amount
        // columns bound just above it.
        statement.bindText(16, __converters.fromPaidStatus(entity.paidStatus))
        // Booleans are stored as the integers 1 or 0. The readers below treat any non-zero value
        // as true, so a stored 2 would also read back as true.
        val _tmp: Int = if (entity.isStandalone) 1 else 0
        statement.bindLong(17, _tmp.toLong())
        val _tmpLatitude: Double? = entity.latitude
        if (_tmpLatitude == null) {
          statement.bindNull(18)
        } else {
          statement.bindDouble(18, _tmpLatitude)
        }
        val _tmpLongitude: Double? = entity.longitude
        if (_tmpLongitude == null) {
          statement.bindNull(19)
        } else {
          statement.bindDouble(19, _tmpLongitude)
        }
        // isFlexibleTime and isAllDay use the same 1/0 encoding as isStandalone, in placeholders
        // 20 and 21.
        val _tmp_1: Int = if (entity.isFlexibleTime) 1 else 0
        statement.bindLong(20, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isAllDay) 1 else 0
        statement.bindLong(21, _tmp_2.toLong())
        val _tmpRecurrenceRule: String? = entity.recurrenceRule
        if (_tmpRecurrenceRule == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmpRecurrenceRule)
        }
        // recurrenceRule and recurrenceId are stored as given, or as NULL. No query in this class
        // filters on them.
        val _tmpRecurrenceId: String? = entity.recurrenceId
        if (_tmpRecurrenceId == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpRecurrenceId)
        }
        // createdAt and updatedAt are written exactly as the entity holds them. The adapter does
        // not set timestamps, so the caller decides both values on every insert.
        statement.bindLong(24, entity.createdAt)
        statement.bindLong(25, entity.updatedAt)
      }
    }
    // The statement runs once per entity. An id that matches no row deletes nothing and raises no
    // error.
    this.__deleteAdapterOfAppointment = object : EntityDeleteOrUpdateAdapter<Appointment>() {
      // Matching only on id means two different Appointment objects with the same id delete the
      // same row.
      protected override fun createQuery(): String =
          "DELETE FROM `appointments` WHERE `id` = ?"

      // Placeholder 1 is the only parameter. Changing which column identifies a row would mean
      // changing both the SQL and this bind.
      protected override fun bind(statement: SQLiteStatement, entity: Appointment) {
        statement.bindText(1, entity.id)
      }
    }
    // UPDATE OR ABORT: if the new values break a constraint, SQLite undoes this statement and
    // raises an error, which propagates out of updateAppointment. If no row has the id, zero rows
    // change and no error is raised.
    this.__updateAdapterOfAppointment = object : EntityDeleteOrUpdateAdapter<Appointment>() {
      // The SET order mirrors the insert column list exactly, so placeholders 1 to 25 carry the
      // same fields as in the insert adapter, and placeholder 26 is the WHERE key.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `appointments` SET `id` = ?,`title` = ?,`clientId` = ?,`dateTime` = ?,`endDateTime` = ?,`durationMinutes` = ?,`location` = ?,`notes` = ?,`color` = ?,`reminderMinutes` = ?,`status` = ?,`priority` = ?,`amount` = ?,`profit` = ?,`amountPaid` = ?,`paidStatus` = ?,`isStandalone` = ?,`latitude` = ?,`longitude` = ?,`isFlexibleTime` = ?,`isAllDay` = ?,`recurrenceRule` = ?,`recurrenceId` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?"

      // Binds the same 25 values as the insert adapter in the same order, then the id once more
      // for the WHERE clause. Any new column must be added to both adapters.
      protected override fun bind(statement: SQLiteStatement, entity: Appointment) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.title)
        val _tmpClientId: String? = entity.clientId
        if (_tmpClientId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpClientId)
        }
        statement.bindLong(4, entity.dateTime)
        val _tmpEndDateTime: Long? = entity.endDateTime
        if (_tmpEndDateTime == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpEndDateTime)
        }
        statement.bindLong(6, entity.durationMinutes.toLong())
        val _tmpLocation: String? = entity.location
        if (_tmpLocation == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpLocation)
        }
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpNotes)
        }
        statement.bindText(9, entity.color)
        val _tmpReminderMinutes: Int? = entity.reminderMinutes
        if (_tmpReminderMinutes == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpReminderMinutes.toLong())
        }
        statement.bindText(11, __converters.fromAppointmentStatus(entity.status))
        statement.bindText(12, __converters.fromAppointmentPriority(entity.priority))
        val _tmpAmount: Double? = entity.amount
        if (_tmpAmount == null) {
          statement.bindNull(13)
        } else {
          statement.bindDouble(13, _tmpAmount)
        }
        val _tmpProfit: Double? = entity.profit
        if (_tmpProfit == null) {
          statement.bindNull(14)
        } else {
          statement.bindDouble(14, _tmpProfit)
        }
        val _tmpAmountPaid: Double? = entity.amountPaid
        if (_tmpAmountPaid == null) {
          statement.bindNull(15)
        } else {
          statement.bindDouble(15, _tmpAmountPaid)
        }
        statement.bindText(16, __converters.fromPaidStatus(entity.paidStatus))
        val _tmp: Int = if (entity.isStandalone) 1 else 0
        statement.bindLong(17, _tmp.toLong())
        val _tmpLatitude: Double? = entity.latitude
        if (_tmpLatitude == null) {
          statement.bindNull(18)
        } else {
          statement.bindDouble(18, _tmpLatitude)
        }
        val _tmpLongitude: Double? = entity.longitude
        if (_tmpLongitude == null) {
          statement.bindNull(19)
        } else {
          statement.bindDouble(19, _tmpLongitude)
        }
        val _tmp_1: Int = if (entity.isFlexibleTime) 1 else 0
        statement.bindLong(20, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isAllDay) 1 else 0
        statement.bindLong(21, _tmp_2.toLong())
        val _tmpRecurrenceRule: String? = entity.recurrenceRule
        if (_tmpRecurrenceRule == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmpRecurrenceRule)
        }
        val _tmpRecurrenceId: String? = entity.recurrenceId
        if (_tmpRecurrenceId == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpRecurrenceId)
        }
        statement.bindLong(24, entity.createdAt)
        statement.bindLong(25, entity.updatedAt)
        // Placeholder 26 selects the row. SET also writes id from the same entity, so the id
        // itself never changes through this path: an Appointment with id a1 only ever updates row
        // a1 and writes a1 back into it.
        statement.bindText(26, entity.id)
      }
    }
  }

  /**
   * The arguments false, true mean a writable connection and a transaction. After the transaction
   * commits, the appointments table counts as changed, and every flow below runs its query again.
   */
  public override suspend fun insertAppointment(appointment: Appointment): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAppointment.insert(_connection, appointment)
  }

  /**
   * The whole list is inserted inside one transaction, so an error on any item aborts the call and
   * none of the list is kept. An empty list inserts nothing. Because of REPLACE, two items sharing
   * an id leave only the later one in the table.
   */
  public override suspend fun insertAppointments(appointments: List<Appointment>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAppointment.insert(_connection, appointments)
  }

  /**
   * Removes the row whose id equals appointment.id. The count of affected rows returned by handle
   * is dropped, so the caller cannot tell whether a row existed.
   */
  public override suspend fun deleteAppointment(appointment: Appointment): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfAppointment.handle(_connection, appointment)
  }

  /**
   * Changes an existing row only. Unlike insertAppointment it never creates a row, so an unknown
   * id quietly does nothing.
   */
  public override suspend fun updateAppointment(appointment: Appointment): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfAppointment.handle(_connection, appointment)
  }

  /**
   * Every appointment, earliest dateTime first. Rows with equal dateTime come out in an order
   * SQLite does not fix.
   */
  public override fun getAllAppointments(): Flow<List<Appointment>> {
    // SELECT * returns all table columns. The mapping below locates each one by name, so a column
    // added to the table but not to Appointment is simply never read.
    val _sql: String = "SELECT * FROM appointments ORDER BY dateTime ASC"
    // createFlow runs the block when the flow is collected and again after each invalidation of
    // the listed table. false means the read runs outside a transaction. A query that also read
    // another table would need that table in this array to refresh when it changes.
    return createFlow(__db, false, arrayOf("appointments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The statement is closed in finally, so it is released even if a column lookup or a
      // converter throws partway through the rows.
      try {
        // Column positions are resolved by name against the result of SELECT *, so they follow the
        // table's real layout rather than the order of Appointment's properties. A column that
        // does not exist throws here instead of silently reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfDateTime: Int = getColumnIndexOrThrow(_stmt, "dateTime")
        val _columnIndexOfEndDateTime: Int = getColumnIndexOrThrow(_stmt, "endDateTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfProfit: Int = getColumnIndexOrThrow(_stmt, "profit")
        val _columnIndexOfAmountPaid: Int = getColumnIndexOrThrow(_stmt, "amountPaid")
        val _columnIndexOfPaidStatus: Int = getColumnIndexOrThrow(_stmt, "paidStatus")
        val _columnIndexOfIsStandalone: Int = getColumnIndexOrThrow(_stmt, "isStandalone")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfIsFlexibleTime: Int = getColumnIndexOrThrow(_stmt, "isFlexibleTime")
        val _columnIndexOfIsAllDay: Int = getColumnIndexOrThrow(_stmt, "isAllDay")
        val _columnIndexOfRecurrenceRule: Int = getColumnIndexOrThrow(_stmt, "recurrenceRule")
        val _columnIndexOfRecurrenceId: Int = getColumnIndexOrThrow(_stmt, "recurrenceId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        // The list starts empty, so an empty table yields an empty list, never null.
        val _result: MutableList<Appointment> = mutableListOf<Appointment>()
        // step returns true while another row is available and false after the last one. Each pass
        // builds one Appointment from the current row.
        while (_stmt.step()) {
          val _item: Appointment
          val _tmpId: String
          // Non-null columns are read directly with no NULL check, matching the non-null types of
          // these Appointment fields.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpClientId: String?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          }
          val _tmpDateTime: Long
          _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime)
          val _tmpEndDateTime: Long?
          if (_stmt.isNull(_columnIndexOfEndDateTime)) {
            _tmpEndDateTime = null
          } else {
            _tmpEndDateTime = _stmt.getLong(_columnIndexOfEndDateTime)
          }
          val _tmpDurationMinutes: Int
          // Narrowing with toInt() keeps only the low 32 bits. A stored 90 reads back as 90, but a
          // stored 4294967297 would read back as 1.
          _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes).toInt()
          val _tmpLocation: String?
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmpLocation = null
          } else {
            _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpColor: String
          // color is read back as plain text, in whatever form the writer stored it.
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            // A reminder value of 0 is not NULL, so it comes back as 0 and is not confused with
            // "no reminder".
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpStatus: AppointmentStatus
          // The text in status is handed to the converter to rebuild the enum. What happens with
          // text it does not recognise depends entirely on Converters.toAppointmentStatus.
          _tmpStatus = __converters.toAppointmentStatus(_stmt.getText(_columnIndexOfStatus))
          val _tmpPriority: AppointmentPriority
          _tmpPriority = __converters.toAppointmentPriority(_stmt.getText(_columnIndexOfPriority))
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
          val _tmpAmountPaid: Double?
          if (_stmt.isNull(_columnIndexOfAmountPaid)) {
            _tmpAmountPaid = null
          } else {
            _tmpAmountPaid = _stmt.getDouble(_columnIndexOfAmountPaid)
          }
          val _tmpPaidStatus: PaidStatus
          // paidStatus is decoded independently of amountPaid. This code does not check that the
          // two agree.
          _tmpPaidStatus = __converters.toPaidStatus(_stmt.getText(_columnIndexOfPaidStatus))
          val _tmpIsStandalone: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsStandalone).toInt()
          // Any non-zero integer becomes true: 1 gives true, 0 gives false.
          _tmpIsStandalone = _tmp != 0
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpIsFlexibleTime: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFlexibleTime).toInt()
          _tmpIsFlexibleTime = _tmp_1 != 0
          val _tmpIsAllDay: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsAllDay).toInt()
          _tmpIsAllDay = _tmp_2 != 0
          val _tmpRecurrenceRule: String?
          if (_stmt.isNull(_columnIndexOfRecurrenceRule)) {
            _tmpRecurrenceRule = null
          } else {
            _tmpRecurrenceRule = _stmt.getText(_columnIndexOfRecurrenceRule)
          }
          val _tmpRecurrenceId: String?
          if (_stmt.isNull(_columnIndexOfRecurrenceId)) {
            _tmpRecurrenceId = null
          } else {
            _tmpRecurrenceId = _stmt.getText(_columnIndexOfRecurrenceId)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // The arguments are positional and must follow the parameter order of Appointment's
          // constructor. If that constructor is reordered, each of these constructor calls in the
          // file must be reordered to match.
          _item = Appointment(_tmpId,_tmpTitle,_tmpClientId,_tmpDateTime,_tmpEndDateTime,_tmpDurationMinutes,_tmpLocation,_tmpNotes,_tmpColor,_tmpReminderMinutes,_tmpStatus,_tmpPriority,_tmpAmount,_tmpProfit,_tmpAmountPaid,_tmpPaidStatus,_tmpIsStandalone,_tmpLatitude,_tmpLongitude,_tmpIsFlexibleTime,_tmpIsAllDay,_tmpRecurrenceRule,_tmpRecurrenceId,_tmpCreatedAt,_tmpUpdatedAt)
          // Rows are added in the order SQLite returns them, which is the ORDER BY dateTime ASC
          // order.
          _result.add(_item)
        }
        // The completed list is the block's result, which createFlow emits to collectors.
        _result
      } finally {
        // Runs on every path out of the try, including when a query is re-run after an
        // invalidation.
        _stmt.close()
      }
    }
  }

  /**
   * A one-time lookup rather than a flow. It runs on a read-only connection with no transaction
   * and returns null when no row has this id.
   */
  public override suspend fun getAppointmentById(id: String): Appointment? {
    // The ? keeps the id out of the SQL text; it is bound as a parameter, so quotes in the id need
    // no escaping.
    val _sql: String = "SELECT * FROM appointments WHERE id = ?"
    // true, false means a read-only connection and no transaction, the reverse of the write
    // methods above.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite placeholders are numbered from 1, not 0.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfDateTime: Int = getColumnIndexOrThrow(_stmt, "dateTime")
        val _columnIndexOfEndDateTime: Int = getColumnIndexOrThrow(_stmt, "endDateTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfProfit: Int = getColumnIndexOrThrow(_stmt, "profit")
        val _columnIndexOfAmountPaid: Int = getColumnIndexOrThrow(_stmt, "amountPaid")
        val _columnIndexOfPaidStatus: Int = getColumnIndexOrThrow(_stmt, "paidStatus")
        val _columnIndexOfIsStandalone: Int = getColumnIndexOrThrow(_stmt, "isStandalone")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfIsFlexibleTime: Int = getColumnIndexOrThrow(_stmt, "isFlexibleTime")
        val _columnIndexOfIsAllDay: Int = getColumnIndexOrThrow(_stmt, "isAllDay")
        val _columnIndexOfRecurrenceRule: Int = getColumnIndexOrThrow(_stmt, "recurrenceRule")
        val _columnIndexOfRecurrenceId: Int = getColumnIndexOrThrow(_stmt, "recurrenceId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        // Stays unassigned until one of the two branches below sets it. Kotlin's
        // definite-assignment check ensures exactly one of them does.
        val _result: Appointment?
        if (_stmt.step()) {
          // Reached only when step found at least one row. Only that first row is mapped, and any
          // further rows are never stepped.
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpClientId: String?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          }
          val _tmpDateTime: Long
          _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime)
          val _tmpEndDateTime: Long?
          if (_stmt.isNull(_columnIndexOfEndDateTime)) {
            _tmpEndDateTime = null
          } else {
            _tmpEndDateTime = _stmt.getLong(_columnIndexOfEndDateTime)
          }
          val _tmpDurationMinutes: Int
          _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes).toInt()
          val _tmpLocation: String?
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmpLocation = null
          } else {
            _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpStatus: AppointmentStatus
          _tmpStatus = __converters.toAppointmentStatus(_stmt.getText(_columnIndexOfStatus))
          val _tmpPriority: AppointmentPriority
          _tmpPriority = __converters.toAppointmentPriority(_stmt.getText(_columnIndexOfPriority))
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
          val _tmpAmountPaid: Double?
          if (_stmt.isNull(_columnIndexOfAmountPaid)) {
            _tmpAmountPaid = null
          } else {
            _tmpAmountPaid = _stmt.getDouble(_columnIndexOfAmountPaid)
          }
          val _tmpPaidStatus: PaidStatus
          _tmpPaidStatus = __converters.toPaidStatus(_stmt.getText(_columnIndexOfPaidStatus))
          val _tmpIsStandalone: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsStandalone).toInt()
          _tmpIsStandalone = _tmp != 0
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpIsFlexibleTime: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFlexibleTime).toInt()
          _tmpIsFlexibleTime = _tmp_1 != 0
          val _tmpIsAllDay: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsAllDay).toInt()
          _tmpIsAllDay = _tmp_2 != 0
          val _tmpRecurrenceRule: String?
          if (_stmt.isNull(_columnIndexOfRecurrenceRule)) {
            _tmpRecurrenceRule = null
          } else {
            _tmpRecurrenceRule = _stmt.getText(_columnIndexOfRecurrenceRule)
          }
          val _tmpRecurrenceId: String?
          if (_stmt.isNull(_columnIndexOfRecurrenceId)) {
            _tmpRecurrenceId = null
          } else {
            _tmpRecurrenceId = _stmt.getText(_columnIndexOfRecurrenceId)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _result = Appointment(_tmpId,_tmpTitle,_tmpClientId,_tmpDateTime,_tmpEndDateTime,_tmpDurationMinutes,_tmpLocation,_tmpNotes,_tmpColor,_tmpReminderMinutes,_tmpStatus,_tmpPriority,_tmpAmount,_tmpProfit,_tmpAmountPaid,_tmpPaidStatus,_tmpIsStandalone,_tmpLatitude,_tmpLongitude,_tmpIsFlexibleTime,_tmpIsAllDay,_tmpRecurrenceRule,_tmpRecurrenceId,_tmpCreatedAt,_tmpUpdatedAt)
        } else {
          // No matching row gives null, not an exception.
          _result = null
        }
        // The single Appointment or null becomes the result of performSuspending.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Watches one appointment. The flow emits null while the row is missing and a fresh object after
   * each invalidation of the table. Tracking is per table, so writes to other appointments also
   * re-run this query.
   */
  public override fun getAppointmentByIdFlow(id: String): Flow<Appointment?> {
    val _sql: String = "SELECT * FROM appointments WHERE id = ?"
    // The id is captured in the lambda and bound again on every re-run, so each emission looks up
    // the same id.
    return createFlow(__db, false, arrayOf("appointments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The same single-parameter binding as getAppointmentById, repeated on every re-run of the
        // flow.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfDateTime: Int = getColumnIndexOrThrow(_stmt, "dateTime")
        val _columnIndexOfEndDateTime: Int = getColumnIndexOrThrow(_stmt, "endDateTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfProfit: Int = getColumnIndexOrThrow(_stmt, "profit")
        val _columnIndexOfAmountPaid: Int = getColumnIndexOrThrow(_stmt, "amountPaid")
        val _columnIndexOfPaidStatus: Int = getColumnIndexOrThrow(_stmt, "paidStatus")
        val _columnIndexOfIsStandalone: Int = getColumnIndexOrThrow(_stmt, "isStandalone")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfIsFlexibleTime: Int = getColumnIndexOrThrow(_stmt, "isFlexibleTime")
        val _columnIndexOfIsAllDay: Int = getColumnIndexOrThrow(_stmt, "isAllDay")
        val _columnIndexOfRecurrenceRule: Int = getColumnIndexOrThrow(_stmt, "recurrenceRule")
        val _columnIndexOfRecurrenceId: Int = getColumnIndexOrThrow(_stmt, "recurrenceId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        // Unlike the one-time lookup, a later insert with this id turns a null emission into an
        // Appointment without a new call.
        val _result: Appointment?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpClientId: String?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          }
          val _tmpDateTime: Long
          _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime)
          val _tmpEndDateTime: Long?
          if (_stmt.isNull(_columnIndexOfEndDateTime)) {
            _tmpEndDateTime = null
          } else {
            _tmpEndDateTime = _stmt.getLong(_columnIndexOfEndDateTime)
          }
          val _tmpDurationMinutes: Int
          _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes).toInt()
          val _tmpLocation: String?
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmpLocation = null
          } else {
            _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpStatus: AppointmentStatus
          _tmpStatus = __converters.toAppointmentStatus(_stmt.getText(_columnIndexOfStatus))
          val _tmpPriority: AppointmentPriority
          _tmpPriority = __converters.toAppointmentPriority(_stmt.getText(_columnIndexOfPriority))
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
          val _tmpAmountPaid: Double?
          if (_stmt.isNull(_columnIndexOfAmountPaid)) {
            _tmpAmountPaid = null
          } else {
            _tmpAmountPaid = _stmt.getDouble(_columnIndexOfAmountPaid)
          }
          val _tmpPaidStatus: PaidStatus
          _tmpPaidStatus = __converters.toPaidStatus(_stmt.getText(_columnIndexOfPaidStatus))
          val _tmpIsStandalone: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsStandalone).toInt()
          _tmpIsStandalone = _tmp != 0
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpIsFlexibleTime: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFlexibleTime).toInt()
          _tmpIsFlexibleTime = _tmp_1 != 0
          val _tmpIsAllDay: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsAllDay).toInt()
          _tmpIsAllDay = _tmp_2 != 0
          val _tmpRecurrenceRule: String?
          if (_stmt.isNull(_columnIndexOfRecurrenceRule)) {
            _tmpRecurrenceRule = null
          } else {
            _tmpRecurrenceRule = _stmt.getText(_columnIndexOfRecurrenceRule)
          }
          val _tmpRecurrenceId: String?
          if (_stmt.isNull(_columnIndexOfRecurrenceId)) {
            _tmpRecurrenceId = null
          } else {
            _tmpRecurrenceId = _stmt.getText(_columnIndexOfRecurrenceId)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _result = Appointment(_tmpId,_tmpTitle,_tmpClientId,_tmpDateTime,_tmpEndDateTime,_tmpDurationMinutes,_tmpLocation,_tmpNotes,_tmpColor,_tmpReminderMinutes,_tmpStatus,_tmpPriority,_tmpAmount,_tmpProfit,_tmpAmountPaid,_tmpPaidStatus,_tmpIsStandalone,_tmpLatitude,_tmpLongitude,_tmpIsFlexibleTime,_tmpIsAllDay,_tmpRecurrenceRule,_tmpRecurrenceId,_tmpCreatedAt,_tmpUpdatedAt)
        } else {
          // A deleted or never-created id emits null.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Newest first (DESC), the reverse of most other lists here.
   */
  public override fun getAppointmentsByClient(clientId: String): Flow<List<Appointment>> {
    // clientId = ? never matches a NULL clientId, so appointments without a client are never
    // included, whatever value is passed.
    val _sql: String = "SELECT * FROM appointments WHERE clientId = ? ORDER BY dateTime DESC"
    return createFlow(__db, false, arrayOf("appointments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Only the clientId is bound. Status is not filtered, so pending, completed and other
        // appointments of the client all appear.
        _stmt.bindText(_argIndex, clientId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfDateTime: Int = getColumnIndexOrThrow(_stmt, "dateTime")
        val _columnIndexOfEndDateTime: Int = getColumnIndexOrThrow(_stmt, "endDateTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfProfit: Int = getColumnIndexOrThrow(_stmt, "profit")
        val _columnIndexOfAmountPaid: Int = getColumnIndexOrThrow(_stmt, "amountPaid")
        val _columnIndexOfPaidStatus: Int = getColumnIndexOrThrow(_stmt, "paidStatus")
        val _columnIndexOfIsStandalone: Int = getColumnIndexOrThrow(_stmt, "isStandalone")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfIsFlexibleTime: Int = getColumnIndexOrThrow(_stmt, "isFlexibleTime")
        val _columnIndexOfIsAllDay: Int = getColumnIndexOrThrow(_stmt, "isAllDay")
        val _columnIndexOfRecurrenceRule: Int = getColumnIndexOrThrow(_stmt, "recurrenceRule")
        val _columnIndexOfRecurrenceId: Int = getColumnIndexOrThrow(_stmt, "recurrenceId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        // A client with no appointments yields an empty list.
        val _result: MutableList<Appointment> = mutableListOf<Appointment>()
        while (_stmt.step()) {
          val _item: Appointment
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpClientId: String?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          }
          val _tmpDateTime: Long
          _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime)
          val _tmpEndDateTime: Long?
          if (_stmt.isNull(_columnIndexOfEndDateTime)) {
            _tmpEndDateTime = null
          } else {
            _tmpEndDateTime = _stmt.getLong(_columnIndexOfEndDateTime)
          }
          val _tmpDurationMinutes: Int
          _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes).toInt()
          val _tmpLocation: String?
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmpLocation = null
          } else {
            _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpStatus: AppointmentStatus
          _tmpStatus = __converters.toAppointmentStatus(_stmt.getText(_columnIndexOfStatus))
          val _tmpPriority: AppointmentPriority
          _tmpPriority = __converters.toAppointmentPriority(_stmt.getText(_columnIndexOfPriority))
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
          val _tmpAmountPaid: Double?
          if (_stmt.isNull(_columnIndexOfAmountPaid)) {
            _tmpAmountPaid = null
          } else {
            _tmpAmountPaid = _stmt.getDouble(_columnIndexOfAmountPaid)
          }
          val _tmpPaidStatus: PaidStatus
          _tmpPaidStatus = __converters.toPaidStatus(_stmt.getText(_columnIndexOfPaidStatus))
          val _tmpIsStandalone: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsStandalone).toInt()
          _tmpIsStandalone = _tmp != 0
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpIsFlexibleTime: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFlexibleTime).toInt()
          _tmpIsFlexibleTime = _tmp_1 != 0
          val _tmpIsAllDay: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsAllDay).toInt()
          _tmpIsAllDay = _tmp_2 != 0
          val _tmpRecurrenceRule: String?
          if (_stmt.isNull(_columnIndexOfRecurrenceRule)) {
            _tmpRecurrenceRule = null
          } else {
            _tmpRecurrenceRule = _stmt.getText(_columnIndexOfRecurrenceRule)
          }
          val _tmpRecurrenceId: String?
          if (_stmt.isNull(_columnIndexOfRecurrenceId)) {
            _tmpRecurrenceId = null
          } else {
            _tmpRecurrenceId = _stmt.getText(_columnIndexOfRecurrenceId)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Appointment(_tmpId,_tmpTitle,_tmpClientId,_tmpDateTime,_tmpEndDateTime,_tmpDurationMinutes,_tmpLocation,_tmpNotes,_tmpColor,_tmpReminderMinutes,_tmpStatus,_tmpPriority,_tmpAmount,_tmpProfit,_tmpAmountPaid,_tmpPaidStatus,_tmpIsStandalone,_tmpLatitude,_tmpLongitude,_tmpIsFlexibleTime,_tmpIsAllDay,_tmpRecurrenceRule,_tmpRecurrenceId,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A half-open window: a row at exactly startTime is included and one at exactly endTime is not.
   * So the windows 0 to 100 and 100 to 200 never both list an appointment at 100.
   */
  public override fun getAppointmentsBetween(startTime: Long, endTime: Long):
      Flow<List<Appointment>> {
    // trimMargin removes everything up to and including each leading bar, so only the SQL text and
    // its line breaks reach SQLite.
    val _sql: String = """
        |
        |        SELECT * FROM appointments
        |        WHERE dateTime >= ? AND dateTime < ?
        |        ORDER BY dateTime ASC
        |    
        """.trimMargin()
    // As a flow, the window's contents update when appointments are added, moved or removed, but
    // the window itself stays fixed at the arguments given.
    return createFlow(__db, false, arrayOf("appointments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // startTime fills the >= bound and endTime the < bound. Passing them swapped, or an
        // endTime not greater than startTime, yields an empty list.
        _stmt.bindLong(_argIndex, startTime)
        _argIndex = 2
        // Only dateTime is compared. An appointment starting before startTime is left out even if
        // its endDateTime reaches into the window.
        _stmt.bindLong(_argIndex, endTime)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfDateTime: Int = getColumnIndexOrThrow(_stmt, "dateTime")
        val _columnIndexOfEndDateTime: Int = getColumnIndexOrThrow(_stmt, "endDateTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfProfit: Int = getColumnIndexOrThrow(_stmt, "profit")
        val _columnIndexOfAmountPaid: Int = getColumnIndexOrThrow(_stmt, "amountPaid")
        val _columnIndexOfPaidStatus: Int = getColumnIndexOrThrow(_stmt, "paidStatus")
        val _columnIndexOfIsStandalone: Int = getColumnIndexOrThrow(_stmt, "isStandalone")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfIsFlexibleTime: Int = getColumnIndexOrThrow(_stmt, "isFlexibleTime")
        val _columnIndexOfIsAllDay: Int = getColumnIndexOrThrow(_stmt, "isAllDay")
        val _columnIndexOfRecurrenceRule: Int = getColumnIndexOrThrow(_stmt, "recurrenceRule")
        val _columnIndexOfRecurrenceId: Int = getColumnIndexOrThrow(_stmt, "recurrenceId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        // Rows arrive in ascending dateTime order, the same ordering as getAllAppointments.
        val _result: MutableList<Appointment> = mutableListOf<Appointment>()
        while (_stmt.step()) {
          val _item: Appointment
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpClientId: String?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          }
          val _tmpDateTime: Long
          _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime)
          val _tmpEndDateTime: Long?
          if (_stmt.isNull(_columnIndexOfEndDateTime)) {
            _tmpEndDateTime = null
          } else {
            _tmpEndDateTime = _stmt.getLong(_columnIndexOfEndDateTime)
          }
          val _tmpDurationMinutes: Int
          _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes).toInt()
          val _tmpLocation: String?
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmpLocation = null
          } else {
            _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpStatus: AppointmentStatus
          _tmpStatus = __converters.toAppointmentStatus(_stmt.getText(_columnIndexOfStatus))
          val _tmpPriority: AppointmentPriority
          _tmpPriority = __converters.toAppointmentPriority(_stmt.getText(_columnIndexOfPriority))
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
          val _tmpAmountPaid: Double?
          if (_stmt.isNull(_columnIndexOfAmountPaid)) {
            _tmpAmountPaid = null
          } else {
            _tmpAmountPaid = _stmt.getDouble(_columnIndexOfAmountPaid)
          }
          val _tmpPaidStatus: PaidStatus
          _tmpPaidStatus = __converters.toPaidStatus(_stmt.getText(_columnIndexOfPaidStatus))
          val _tmpIsStandalone: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsStandalone).toInt()
          _tmpIsStandalone = _tmp != 0
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpIsFlexibleTime: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFlexibleTime).toInt()
          _tmpIsFlexibleTime = _tmp_1 != 0
          val _tmpIsAllDay: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsAllDay).toInt()
          _tmpIsAllDay = _tmp_2 != 0
          val _tmpRecurrenceRule: String?
          if (_stmt.isNull(_columnIndexOfRecurrenceRule)) {
            _tmpRecurrenceRule = null
          } else {
            _tmpRecurrenceRule = _stmt.getText(_columnIndexOfRecurrenceRule)
          }
          val _tmpRecurrenceId: String?
          if (_stmt.isNull(_columnIndexOfRecurrenceId)) {
            _tmpRecurrenceId = null
          } else {
            _tmpRecurrenceId = _stmt.getText(_columnIndexOfRecurrenceId)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Appointment(_tmpId,_tmpTitle,_tmpClientId,_tmpDateTime,_tmpEndDateTime,_tmpDurationMinutes,_tmpLocation,_tmpNotes,_tmpColor,_tmpReminderMinutes,_tmpStatus,_tmpPriority,_tmpAmount,_tmpProfit,_tmpAmountPaid,_tmpPaidStatus,_tmpIsStandalone,_tmpLatitude,_tmpLongitude,_tmpIsFlexibleTime,_tmpIsAllDay,_tmpRecurrenceRule,_tmpRecurrenceId,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the same window query as getAppointmentsBetween once and returns a plain list. Later
   * writes are not reflected.
   */
  public override suspend fun getAppointmentsBetweenSync(startTime: Long, endTime: Long):
      List<Appointment> {
    // Same half-open condition: dateTime >= startTime and dateTime < endTime.
    val _sql: String = """
        |
        |        SELECT * FROM appointments
        |        WHERE dateTime >= ? AND dateTime < ?
        |        ORDER BY dateTime ASC
        |    
        """.trimMargin()
    // Read-only and outside a transaction, like the other one-time reads.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Bound in the same order as the flow version, first the lower bound and then the upper.
        _stmt.bindLong(_argIndex, startTime)
        _argIndex = 2
        _stmt.bindLong(_argIndex, endTime)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfDateTime: Int = getColumnIndexOrThrow(_stmt, "dateTime")
        val _columnIndexOfEndDateTime: Int = getColumnIndexOrThrow(_stmt, "endDateTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfProfit: Int = getColumnIndexOrThrow(_stmt, "profit")
        val _columnIndexOfAmountPaid: Int = getColumnIndexOrThrow(_stmt, "amountPaid")
        val _columnIndexOfPaidStatus: Int = getColumnIndexOrThrow(_stmt, "paidStatus")
        val _columnIndexOfIsStandalone: Int = getColumnIndexOrThrow(_stmt, "isStandalone")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfIsFlexibleTime: Int = getColumnIndexOrThrow(_stmt, "isFlexibleTime")
        val _columnIndexOfIsAllDay: Int = getColumnIndexOrThrow(_stmt, "isAllDay")
        val _columnIndexOfRecurrenceRule: Int = getColumnIndexOrThrow(_stmt, "recurrenceRule")
        val _columnIndexOfRecurrenceId: Int = getColumnIndexOrThrow(_stmt, "recurrenceId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        // An empty window yields an empty list.
        val _result: MutableList<Appointment> = mutableListOf<Appointment>()
        while (_stmt.step()) {
          val _item: Appointment
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpClientId: String?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          }
          val _tmpDateTime: Long
          _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime)
          val _tmpEndDateTime: Long?
          if (_stmt.isNull(_columnIndexOfEndDateTime)) {
            _tmpEndDateTime = null
          } else {
            _tmpEndDateTime = _stmt.getLong(_columnIndexOfEndDateTime)
          }
          val _tmpDurationMinutes: Int
          _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes).toInt()
          val _tmpLocation: String?
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmpLocation = null
          } else {
            _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpStatus: AppointmentStatus
          _tmpStatus = __converters.toAppointmentStatus(_stmt.getText(_columnIndexOfStatus))
          val _tmpPriority: AppointmentPriority
          _tmpPriority = __converters.toAppointmentPriority(_stmt.getText(_columnIndexOfPriority))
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
          val _tmpAmountPaid: Double?
          if (_stmt.isNull(_columnIndexOfAmountPaid)) {
            _tmpAmountPaid = null
          } else {
            _tmpAmountPaid = _stmt.getDouble(_columnIndexOfAmountPaid)
          }
          val _tmpPaidStatus: PaidStatus
          _tmpPaidStatus = __converters.toPaidStatus(_stmt.getText(_columnIndexOfPaidStatus))
          val _tmpIsStandalone: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsStandalone).toInt()
          _tmpIsStandalone = _tmp != 0
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpIsFlexibleTime: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFlexibleTime).toInt()
          _tmpIsFlexibleTime = _tmp_1 != 0
          val _tmpIsAllDay: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsAllDay).toInt()
          _tmpIsAllDay = _tmp_2 != 0
          val _tmpRecurrenceRule: String?
          if (_stmt.isNull(_columnIndexOfRecurrenceRule)) {
            _tmpRecurrenceRule = null
          } else {
            _tmpRecurrenceRule = _stmt.getText(_columnIndexOfRecurrenceRule)
          }
          val _tmpRecurrenceId: String?
          if (_stmt.isNull(_columnIndexOfRecurrenceId)) {
            _tmpRecurrenceId = null
          } else {
            _tmpRecurrenceId = _stmt.getText(_columnIndexOfRecurrenceId)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Appointment(_tmpId,_tmpTitle,_tmpClientId,_tmpDateTime,_tmpEndDateTime,_tmpDurationMinutes,_tmpLocation,_tmpNotes,_tmpColor,_tmpReminderMinutes,_tmpStatus,_tmpPriority,_tmpAmount,_tmpProfit,_tmpAmountPaid,_tmpPaidStatus,_tmpIsStandalone,_tmpLatitude,_tmpLongitude,_tmpIsFlexibleTime,_tmpIsAllDay,_tmpRecurrenceRule,_tmpRecurrenceId,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        // The list is returned to the caller through performSuspending; nothing keeps watching the
        // table afterwards.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The next pending appointments from now on, earliest first, at most limit of them.
   */
  public override fun getUpcomingAppointments(now: Long, limit: Int):
      Flow<List<Appointment>> {
    // dateTime >= now, so an appointment starting exactly at now still counts. Only rows whose
    // stored status text is exactly PENDING match.
    val _sql: String = """
        |
        |        SELECT * FROM appointments
        |        WHERE dateTime >= ? AND status = 'PENDING'
        |        ORDER BY dateTime ASC
        |        LIMIT ?
        |    
        """.trimMargin()
    // The flow re-runs on table changes, but now is fixed at call time. Appointments that pass now
    // stay listed until the caller asks again with a new value.
    return createFlow(__db, false, arrayOf("appointments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // now becomes parameter 1 and the limit parameter 2, in the order their placeholders
        // appear in the SQL.
        _stmt.bindLong(_argIndex, now)
        _argIndex = 2
        // The limit is widened to Long for binding. SQLite returns no rows for LIMIT 0 and treats
        // a negative LIMIT as no limit, so limit -1 returns every pending appointment from now on.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfDateTime: Int = getColumnIndexOrThrow(_stmt, "dateTime")
        val _columnIndexOfEndDateTime: Int = getColumnIndexOrThrow(_stmt, "endDateTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfProfit: Int = getColumnIndexOrThrow(_stmt, "profit")
        val _columnIndexOfAmountPaid: Int = getColumnIndexOrThrow(_stmt, "amountPaid")
        val _columnIndexOfPaidStatus: Int = getColumnIndexOrThrow(_stmt, "paidStatus")
        val _columnIndexOfIsStandalone: Int = getColumnIndexOrThrow(_stmt, "isStandalone")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfIsFlexibleTime: Int = getColumnIndexOrThrow(_stmt, "isFlexibleTime")
        val _columnIndexOfIsAllDay: Int = getColumnIndexOrThrow(_stmt, "isAllDay")
        val _columnIndexOfRecurrenceRule: Int = getColumnIndexOrThrow(_stmt, "recurrenceRule")
        val _columnIndexOfRecurrenceId: Int = getColumnIndexOrThrow(_stmt, "recurrenceId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        // The list has at most limit entries, in dateTime order, and is empty when nothing is
        // pending.
        val _result: MutableList<Appointment> = mutableListOf<Appointment>()
        while (_stmt.step()) {
          val _item: Appointment
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpClientId: String?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          }
          val _tmpDateTime: Long
          _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime)
          val _tmpEndDateTime: Long?
          if (_stmt.isNull(_columnIndexOfEndDateTime)) {
            _tmpEndDateTime = null
          } else {
            _tmpEndDateTime = _stmt.getLong(_columnIndexOfEndDateTime)
          }
          val _tmpDurationMinutes: Int
          _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes).toInt()
          val _tmpLocation: String?
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmpLocation = null
          } else {
            _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpStatus: AppointmentStatus
          _tmpStatus = __converters.toAppointmentStatus(_stmt.getText(_columnIndexOfStatus))
          val _tmpPriority: AppointmentPriority
          _tmpPriority = __converters.toAppointmentPriority(_stmt.getText(_columnIndexOfPriority))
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
          val _tmpAmountPaid: Double?
          if (_stmt.isNull(_columnIndexOfAmountPaid)) {
            _tmpAmountPaid = null
          } else {
            _tmpAmountPaid = _stmt.getDouble(_columnIndexOfAmountPaid)
          }
          val _tmpPaidStatus: PaidStatus
          _tmpPaidStatus = __converters.toPaidStatus(_stmt.getText(_columnIndexOfPaidStatus))
          val _tmpIsStandalone: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsStandalone).toInt()
          _tmpIsStandalone = _tmp != 0
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpIsFlexibleTime: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFlexibleTime).toInt()
          _tmpIsFlexibleTime = _tmp_1 != 0
          val _tmpIsAllDay: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsAllDay).toInt()
          _tmpIsAllDay = _tmp_2 != 0
          val _tmpRecurrenceRule: String?
          if (_stmt.isNull(_columnIndexOfRecurrenceRule)) {
            _tmpRecurrenceRule = null
          } else {
            _tmpRecurrenceRule = _stmt.getText(_columnIndexOfRecurrenceRule)
          }
          val _tmpRecurrenceId: String?
          if (_stmt.isNull(_columnIndexOfRecurrenceId)) {
            _tmpRecurrenceId = null
          } else {
            _tmpRecurrenceId = _stmt.getText(_columnIndexOfRecurrenceId)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // Mapped exactly as in the other list queries; the PENDING filter does not change which
          // columns are read.
          _item = Appointment(_tmpId,_tmpTitle,_tmpClientId,_tmpDateTime,_tmpEndDateTime,_tmpDurationMinutes,_tmpLocation,_tmpNotes,_tmpColor,_tmpReminderMinutes,_tmpStatus,_tmpPriority,_tmpAmount,_tmpProfit,_tmpAmountPaid,_tmpPaidStatus,_tmpIsStandalone,_tmpLatitude,_tmpLongitude,_tmpIsFlexibleTime,_tmpIsAllDay,_tmpRecurrenceRule,_tmpRecurrenceId,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        // Emitted to collectors on every re-run of this flow.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The same half-open window as getAppointmentsBetween under a day-oriented name. Day boundaries,
   * and so time zone and day length, are decided by whoever computes dayStart and dayEnd.
   */
  public override fun getAppointmentsForDay(dayStart: Long, dayEnd: Long):
      Flow<List<Appointment>> {
    // An appointment at exactly dayEnd belongs to the next day's window, not this one.
    val _sql: String = """
        |
        |        SELECT * FROM appointments
        |        WHERE dateTime >= ? AND dateTime < ?
        |        ORDER BY dateTime ASC
        |    
        """.trimMargin()
    // Refreshes when the table changes, with the same day bounds on every run.
    return createFlow(__db, false, arrayOf("appointments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // dayStart is the inclusive lower bound and dayEnd the exclusive upper bound.
        _stmt.bindLong(_argIndex, dayStart)
        _argIndex = 2
        _stmt.bindLong(_argIndex, dayEnd)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfDateTime: Int = getColumnIndexOrThrow(_stmt, "dateTime")
        val _columnIndexOfEndDateTime: Int = getColumnIndexOrThrow(_stmt, "endDateTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfProfit: Int = getColumnIndexOrThrow(_stmt, "profit")
        val _columnIndexOfAmountPaid: Int = getColumnIndexOrThrow(_stmt, "amountPaid")
        val _columnIndexOfPaidStatus: Int = getColumnIndexOrThrow(_stmt, "paidStatus")
        val _columnIndexOfIsStandalone: Int = getColumnIndexOrThrow(_stmt, "isStandalone")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfIsFlexibleTime: Int = getColumnIndexOrThrow(_stmt, "isFlexibleTime")
        val _columnIndexOfIsAllDay: Int = getColumnIndexOrThrow(_stmt, "isAllDay")
        val _columnIndexOfRecurrenceRule: Int = getColumnIndexOrThrow(_stmt, "recurrenceRule")
        val _columnIndexOfRecurrenceId: Int = getColumnIndexOrThrow(_stmt, "recurrenceId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        // A day with no appointments emits an empty list.
        val _result: MutableList<Appointment> = mutableListOf<Appointment>()
        while (_stmt.step()) {
          val _item: Appointment
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpClientId: String?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          }
          val _tmpDateTime: Long
          _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime)
          val _tmpEndDateTime: Long?
          if (_stmt.isNull(_columnIndexOfEndDateTime)) {
            _tmpEndDateTime = null
          } else {
            _tmpEndDateTime = _stmt.getLong(_columnIndexOfEndDateTime)
          }
          val _tmpDurationMinutes: Int
          _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes).toInt()
          val _tmpLocation: String?
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmpLocation = null
          } else {
            _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpStatus: AppointmentStatus
          _tmpStatus = __converters.toAppointmentStatus(_stmt.getText(_columnIndexOfStatus))
          val _tmpPriority: AppointmentPriority
          _tmpPriority = __converters.toAppointmentPriority(_stmt.getText(_columnIndexOfPriority))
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
          val _tmpAmountPaid: Double?
          if (_stmt.isNull(_columnIndexOfAmountPaid)) {
            _tmpAmountPaid = null
          } else {
            _tmpAmountPaid = _stmt.getDouble(_columnIndexOfAmountPaid)
          }
          val _tmpPaidStatus: PaidStatus
          _tmpPaidStatus = __converters.toPaidStatus(_stmt.getText(_columnIndexOfPaidStatus))
          val _tmpIsStandalone: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsStandalone).toInt()
          _tmpIsStandalone = _tmp != 0
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpIsFlexibleTime: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFlexibleTime).toInt()
          _tmpIsFlexibleTime = _tmp_1 != 0
          val _tmpIsAllDay: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsAllDay).toInt()
          _tmpIsAllDay = _tmp_2 != 0
          val _tmpRecurrenceRule: String?
          if (_stmt.isNull(_columnIndexOfRecurrenceRule)) {
            _tmpRecurrenceRule = null
          } else {
            _tmpRecurrenceRule = _stmt.getText(_columnIndexOfRecurrenceRule)
          }
          val _tmpRecurrenceId: String?
          if (_stmt.isNull(_columnIndexOfRecurrenceId)) {
            _tmpRecurrenceId = null
          } else {
            _tmpRecurrenceId = _stmt.getText(_columnIndexOfRecurrenceId)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Appointment(_tmpId,_tmpTitle,_tmpClientId,_tmpDateTime,_tmpEndDateTime,_tmpDurationMinutes,_tmpLocation,_tmpNotes,_tmpColor,_tmpReminderMinutes,_tmpStatus,_tmpPriority,_tmpAmount,_tmpProfit,_tmpAmountPaid,_tmpPaidStatus,_tmpIsStandalone,_tmpLatitude,_tmpLongitude,_tmpIsFlexibleTime,_tmpIsAllDay,_tmpRecurrenceRule,_tmpRecurrenceId,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts every row with dateTime >= now, whatever its status. This can exceed the number of rows
   * getUpcomingAppointments would return for the same now, because that query keeps only PENDING
   * rows and applies a limit.
   */
  public override fun getUpcomingCount(now: Long): Flow<Int> {
    // COUNT(*) counts rows, not values, so NULLs in other columns have no effect.
    val _sql: String = "SELECT COUNT(*) FROM appointments WHERE dateTime >= ?"
    // The count refreshes after each write to appointments, but now stays fixed at call time.
    return createFlow(__db, false, arrayOf("appointments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // now is the only bound parameter.
        _stmt.bindLong(_argIndex, now)
        val _result: Int
        // COUNT(*) always produces exactly one row, holding 0 when nothing matches.
        if (_stmt.step()) {
          val _tmp: Int
          // The single result column is read by position 0, since no entity mapping applies to an
          // aggregate.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          // Used if step finds no row; the emitted value is then 0.
          _result = 0
        }
        // The Int is emitted to collectors of the flow.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Pending appointments that have a reminder offset and start strictly after now, earliest first,
   * returned once as a list.
   */
  public override suspend fun getAppointmentsWithReminders(now: Long): List<Appointment> {
    // dateTime > now is strict here, unlike the >= in getUpcomingAppointments. An appointment at
    // exactly now is excluded. reminderMinutes IS NOT NULL keeps offsets of 0.
    val _sql: String = """
        |
        |        SELECT * FROM appointments
        |        WHERE reminderMinutes IS NOT NULL
        |        AND dateTime > ?
        |        AND status = 'PENDING'
        |        ORDER BY dateTime ASC
        |    
        """.trimMargin()
    // One read on a read-only connection. The list is a snapshot and does not follow later writes.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // now is the only parameter. The PENDING status and the NULL test are part of the SQL
        // text.
        _stmt.bindLong(_argIndex, now)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfDateTime: Int = getColumnIndexOrThrow(_stmt, "dateTime")
        val _columnIndexOfEndDateTime: Int = getColumnIndexOrThrow(_stmt, "endDateTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfProfit: Int = getColumnIndexOrThrow(_stmt, "profit")
        val _columnIndexOfAmountPaid: Int = getColumnIndexOrThrow(_stmt, "amountPaid")
        val _columnIndexOfPaidStatus: Int = getColumnIndexOrThrow(_stmt, "paidStatus")
        val _columnIndexOfIsStandalone: Int = getColumnIndexOrThrow(_stmt, "isStandalone")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfIsFlexibleTime: Int = getColumnIndexOrThrow(_stmt, "isFlexibleTime")
        val _columnIndexOfIsAllDay: Int = getColumnIndexOrThrow(_stmt, "isAllDay")
        val _columnIndexOfRecurrenceRule: Int = getColumnIndexOrThrow(_stmt, "recurrenceRule")
        val _columnIndexOfRecurrenceId: Int = getColumnIndexOrThrow(_stmt, "recurrenceId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<Appointment> = mutableListOf<Appointment>()
        while (_stmt.step()) {
          val _item: Appointment
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpClientId: String?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          }
          val _tmpDateTime: Long
          _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime)
          val _tmpEndDateTime: Long?
          if (_stmt.isNull(_columnIndexOfEndDateTime)) {
            _tmpEndDateTime = null
          } else {
            _tmpEndDateTime = _stmt.getLong(_columnIndexOfEndDateTime)
          }
          val _tmpDurationMinutes: Int
          _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes).toInt()
          val _tmpLocation: String?
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmpLocation = null
          } else {
            _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpStatus: AppointmentStatus
          _tmpStatus = __converters.toAppointmentStatus(_stmt.getText(_columnIndexOfStatus))
          val _tmpPriority: AppointmentPriority
          _tmpPriority = __converters.toAppointmentPriority(_stmt.getText(_columnIndexOfPriority))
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
          val _tmpAmountPaid: Double?
          if (_stmt.isNull(_columnIndexOfAmountPaid)) {
            _tmpAmountPaid = null
          } else {
            _tmpAmountPaid = _stmt.getDouble(_columnIndexOfAmountPaid)
          }
          val _tmpPaidStatus: PaidStatus
          _tmpPaidStatus = __converters.toPaidStatus(_stmt.getText(_columnIndexOfPaidStatus))
          val _tmpIsStandalone: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsStandalone).toInt()
          _tmpIsStandalone = _tmp != 0
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpIsFlexibleTime: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFlexibleTime).toInt()
          _tmpIsFlexibleTime = _tmp_1 != 0
          val _tmpIsAllDay: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsAllDay).toInt()
          _tmpIsAllDay = _tmp_2 != 0
          val _tmpRecurrenceRule: String?
          if (_stmt.isNull(_columnIndexOfRecurrenceRule)) {
            _tmpRecurrenceRule = null
          } else {
            _tmpRecurrenceRule = _stmt.getText(_columnIndexOfRecurrenceRule)
          }
          val _tmpRecurrenceId: String?
          if (_stmt.isNull(_columnIndexOfRecurrenceId)) {
            _tmpRecurrenceId = null
          } else {
            _tmpRecurrenceId = _stmt.getText(_columnIndexOfRecurrenceId)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Appointment(_tmpId,_tmpTitle,_tmpClientId,_tmpDateTime,_tmpEndDateTime,_tmpDurationMinutes,_tmpLocation,_tmpNotes,_tmpColor,_tmpReminderMinutes,_tmpStatus,_tmpPriority,_tmpAmount,_tmpProfit,_tmpAmountPaid,_tmpPaidStatus,_tmpIsStandalone,_tmpLatitude,_tmpLongitude,_tmpIsFlexibleTime,_tmpIsAllDay,_tmpRecurrenceRule,_tmpRecurrenceId,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Appointments in one status, earliest first.
   */
  public override fun getAppointmentsByStatus(status: AppointmentStatus):
      Flow<List<Appointment>> {
    // Unlike the literal filters elsewhere, the status value comes from the argument.
    val _sql: String = "SELECT * FROM appointments WHERE status = ? ORDER BY dateTime ASC"
    return createFlow(__db, false, arrayOf("appointments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The status is turned into text by the same converter that the adapters use when writing,
        // so this filter always compares like with like.
        _stmt.bindText(_argIndex, __converters.fromAppointmentStatus(status))
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfDateTime: Int = getColumnIndexOrThrow(_stmt, "dateTime")
        val _columnIndexOfEndDateTime: Int = getColumnIndexOrThrow(_stmt, "endDateTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfProfit: Int = getColumnIndexOrThrow(_stmt, "profit")
        val _columnIndexOfAmountPaid: Int = getColumnIndexOrThrow(_stmt, "amountPaid")
        val _columnIndexOfPaidStatus: Int = getColumnIndexOrThrow(_stmt, "paidStatus")
        val _columnIndexOfIsStandalone: Int = getColumnIndexOrThrow(_stmt, "isStandalone")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfIsFlexibleTime: Int = getColumnIndexOrThrow(_stmt, "isFlexibleTime")
        val _columnIndexOfIsAllDay: Int = getColumnIndexOrThrow(_stmt, "isAllDay")
        val _columnIndexOfRecurrenceRule: Int = getColumnIndexOrThrow(_stmt, "recurrenceRule")
        val _columnIndexOfRecurrenceId: Int = getColumnIndexOrThrow(_stmt, "recurrenceId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        // A status that no row has yields an empty list.
        val _result: MutableList<Appointment> = mutableListOf<Appointment>()
        while (_stmt.step()) {
          val _item: Appointment
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpClientId: String?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          }
          val _tmpDateTime: Long
          _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime)
          val _tmpEndDateTime: Long?
          if (_stmt.isNull(_columnIndexOfEndDateTime)) {
            _tmpEndDateTime = null
          } else {
            _tmpEndDateTime = _stmt.getLong(_columnIndexOfEndDateTime)
          }
          val _tmpDurationMinutes: Int
          _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes).toInt()
          val _tmpLocation: String?
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmpLocation = null
          } else {
            _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpStatus: AppointmentStatus
          _tmpStatus = __converters.toAppointmentStatus(_stmt.getText(_columnIndexOfStatus))
          val _tmpPriority: AppointmentPriority
          _tmpPriority = __converters.toAppointmentPriority(_stmt.getText(_columnIndexOfPriority))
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
          val _tmpAmountPaid: Double?
          if (_stmt.isNull(_columnIndexOfAmountPaid)) {
            _tmpAmountPaid = null
          } else {
            _tmpAmountPaid = _stmt.getDouble(_columnIndexOfAmountPaid)
          }
          val _tmpPaidStatus: PaidStatus
          _tmpPaidStatus = __converters.toPaidStatus(_stmt.getText(_columnIndexOfPaidStatus))
          val _tmpIsStandalone: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsStandalone).toInt()
          _tmpIsStandalone = _tmp != 0
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpIsFlexibleTime: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFlexibleTime).toInt()
          _tmpIsFlexibleTime = _tmp_1 != 0
          val _tmpIsAllDay: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsAllDay).toInt()
          _tmpIsAllDay = _tmp_2 != 0
          val _tmpRecurrenceRule: String?
          if (_stmt.isNull(_columnIndexOfRecurrenceRule)) {
            _tmpRecurrenceRule = null
          } else {
            _tmpRecurrenceRule = _stmt.getText(_columnIndexOfRecurrenceRule)
          }
          val _tmpRecurrenceId: String?
          if (_stmt.isNull(_columnIndexOfRecurrenceId)) {
            _tmpRecurrenceId = null
          } else {
            _tmpRecurrenceId = _stmt.getText(_columnIndexOfRecurrenceId)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Appointment(_tmpId,_tmpTitle,_tmpClientId,_tmpDateTime,_tmpEndDateTime,_tmpDurationMinutes,_tmpLocation,_tmpNotes,_tmpColor,_tmpReminderMinutes,_tmpStatus,_tmpPriority,_tmpAmount,_tmpProfit,_tmpAmountPaid,_tmpPaidStatus,_tmpIsStandalone,_tmpLatitude,_tmpLongitude,_tmpIsFlexibleTime,_tmpIsAllDay,_tmpRecurrenceRule,_tmpRecurrenceId,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A client's completed appointments, newest first.
   */
  public override fun getCompletedAppointmentsForClient(clientId: String):
      Flow<List<Appointment>> {
    // Two conditions: the client must match, which never holds for NULL clientIds, and the stored
    // status text must be exactly COMPLETED.
    val _sql: String = "SELECT * FROM appointments WHERE clientId = ? AND status = 'COMPLETED' ORDER BY dateTime DESC"
    return createFlow(__db, false, arrayOf("appointments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Only clientId is bound; COMPLETED is part of the SQL text.
        _stmt.bindText(_argIndex, clientId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfDateTime: Int = getColumnIndexOrThrow(_stmt, "dateTime")
        val _columnIndexOfEndDateTime: Int = getColumnIndexOrThrow(_stmt, "endDateTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfProfit: Int = getColumnIndexOrThrow(_stmt, "profit")
        val _columnIndexOfAmountPaid: Int = getColumnIndexOrThrow(_stmt, "amountPaid")
        val _columnIndexOfPaidStatus: Int = getColumnIndexOrThrow(_stmt, "paidStatus")
        val _columnIndexOfIsStandalone: Int = getColumnIndexOrThrow(_stmt, "isStandalone")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfIsFlexibleTime: Int = getColumnIndexOrThrow(_stmt, "isFlexibleTime")
        val _columnIndexOfIsAllDay: Int = getColumnIndexOrThrow(_stmt, "isAllDay")
        val _columnIndexOfRecurrenceRule: Int = getColumnIndexOrThrow(_stmt, "recurrenceRule")
        val _columnIndexOfRecurrenceId: Int = getColumnIndexOrThrow(_stmt, "recurrenceId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<Appointment> = mutableListOf<Appointment>()
        while (_stmt.step()) {
          val _item: Appointment
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpClientId: String?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          }
          val _tmpDateTime: Long
          _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime)
          val _tmpEndDateTime: Long?
          if (_stmt.isNull(_columnIndexOfEndDateTime)) {
            _tmpEndDateTime = null
          } else {
            _tmpEndDateTime = _stmt.getLong(_columnIndexOfEndDateTime)
          }
          val _tmpDurationMinutes: Int
          _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes).toInt()
          val _tmpLocation: String?
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmpLocation = null
          } else {
            _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpStatus: AppointmentStatus
          _tmpStatus = __converters.toAppointmentStatus(_stmt.getText(_columnIndexOfStatus))
          val _tmpPriority: AppointmentPriority
          _tmpPriority = __converters.toAppointmentPriority(_stmt.getText(_columnIndexOfPriority))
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
          val _tmpAmountPaid: Double?
          if (_stmt.isNull(_columnIndexOfAmountPaid)) {
            _tmpAmountPaid = null
          } else {
            _tmpAmountPaid = _stmt.getDouble(_columnIndexOfAmountPaid)
          }
          val _tmpPaidStatus: PaidStatus
          _tmpPaidStatus = __converters.toPaidStatus(_stmt.getText(_columnIndexOfPaidStatus))
          val _tmpIsStandalone: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsStandalone).toInt()
          _tmpIsStandalone = _tmp != 0
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpIsFlexibleTime: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFlexibleTime).toInt()
          _tmpIsFlexibleTime = _tmp_1 != 0
          val _tmpIsAllDay: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsAllDay).toInt()
          _tmpIsAllDay = _tmp_2 != 0
          val _tmpRecurrenceRule: String?
          if (_stmt.isNull(_columnIndexOfRecurrenceRule)) {
            _tmpRecurrenceRule = null
          } else {
            _tmpRecurrenceRule = _stmt.getText(_columnIndexOfRecurrenceRule)
          }
          val _tmpRecurrenceId: String?
          if (_stmt.isNull(_columnIndexOfRecurrenceId)) {
            _tmpRecurrenceId = null
          } else {
            _tmpRecurrenceId = _stmt.getText(_columnIndexOfRecurrenceId)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Appointment(_tmpId,_tmpTitle,_tmpClientId,_tmpDateTime,_tmpEndDateTime,_tmpDurationMinutes,_tmpLocation,_tmpNotes,_tmpColor,_tmpReminderMinutes,_tmpStatus,_tmpPriority,_tmpAmount,_tmpProfit,_tmpAmountPaid,_tmpPaidStatus,_tmpIsStandalone,_tmpLatitude,_tmpLongitude,_tmpIsFlexibleTime,_tmpIsAllDay,_tmpRecurrenceRule,_tmpRecurrenceId,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the sum of amount for the client's appointments, or null when there is nothing to add
   * up.
   */
  public override fun getTotalRevenueForClient(clientId: String): Flow<Double?> {
    // SUM skips NULL and returns NULL when no row qualifies. Amounts 10.0, NULL and 5.5 give 15.5,
    // while a client whose amounts are all NULL gives null rather than 0.0.
    val _sql: String = "SELECT SUM(amount) FROM appointments WHERE clientId = ? AND amount IS NOT NULL"
    return createFlow(__db, false, arrayOf("appointments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The clientId is bound on every re-run, so the total follows inserts, updates and deletes
        // for that client.
        _stmt.bindText(_argIndex, clientId)
        // SUM always returns one row, so the else branch below applies only if step finds none.
        val _result: Double?
        if (_stmt.step()) {
          // A SQL NULL total becomes a Kotlin null here, because getDouble would return 0.0 for
          // it.
          val _tmp: Double?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getDouble(0)
          }
          _result = _tmp
        } else {
          // Used if no row comes back; callers see null, the same as "nothing to sum".
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same shape as getTotalRevenueForClient but over profit. Negative profits lower the total.
   */
  public override fun getTotalProfitForClient(clientId: String): Flow<Double?> {
    // Values -5.0 and 20.0 give 15.0. A client with only NULL profits gives null.
    val _sql: String = "SELECT SUM(profit) FROM appointments WHERE clientId = ? AND profit IS NOT NULL"
    return createFlow(__db, false, arrayOf("appointments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // One parameter, rebound each time the flow re-runs.
        _stmt.bindText(_argIndex, clientId)
        val _result: Double?
        if (_stmt.step()) {
          val _tmp: Double?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getDouble(0)
          }
          // Null stays null, so callers must choose their own fallback, such as 0.0.
          _result = _tmp
        } else {
          // Reached only if the aggregate returns no row.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes by id without needing an Appointment object. It runs in a write transaction, and
   * watching flows re-query after it commits.
   */
  public override suspend fun deleteAppointmentById(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM appointments WHERE id = ?"
    // Prepared inside the transaction's connection and closed in finally, even if binding or
    // stepping throws.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // The id is bound as placeholder 1. An id matching no row deletes nothing.
      _stmt.bindText(_argIndex, id)
      // A DELETE returns no rows, so one step runs it completely. Its boolean result is ignored.
      _stmt.step()
    } finally {
      // Releases the statement whether or not the delete succeeded.
      _stmt.close()
    }
  }

  /**
   * Deletes every appointment of one client in a single statement and transaction. Rows with a
   * NULL clientId never match and are kept.
   */
  public override suspend fun deleteAppointmentsByClient(clientId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM appointments WHERE clientId = ?"
    // One statement removes all matches at once. If it fails, none of the client's rows are
    // removed.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // The clientId is the only parameter. Passing an unknown id removes nothing.
      _stmt.bindText(_argIndex, clientId)
      // One step executes the whole DELETE. The number of removed rows is not reported.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Empties the table completely. With no WHERE clause and no parameters, every row goes.
   */
  public override suspend fun deleteAllAppointments(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM appointments"
    // Prepared on the transaction's connection like the other deletes.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // A single step runs the DELETE, after which every list flow above emits an empty list and
      // the count flow emits 0.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * A companion holding a fixed answer about converters, callable without an instance.
   */
  public companion object {
    /**
     * Returns an empty list: no converter instances need to be supplied from outside, since this
     * class creates its own Converters when it is constructed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
