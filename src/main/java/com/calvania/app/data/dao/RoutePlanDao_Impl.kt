/*
 * Saves, finds and deletes route plans in the route_plans table through Room's connection API. Two
 * adapters are built once in init and reused: an insert-or-replace that binds all five columns,
 * and a delete that matches on id alone. The date lookup and the date-wide delete prepare their
 * SQL on each call instead. Each of the four DAO methods runs inside performSuspending: writes use
 * a writable transaction and the lookup uses a read-only connection.
 */
package com.calvania.app.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.calvania.app.data.entities.RoutePlan
import kotlin.reflect.KClass

/**
 * Room implementation of RoutePlanDao over the route_plans table. No converters and no flows.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class RoutePlanDao_Impl(
  __db: RoomDatabase,
) : RoutePlanDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfRoutePlan: EntityInsertAdapter<RoutePlan>

  private val __deleteAdapterOfRoutePlan: EntityDeleteOrUpdateAdapter<RoutePlan>

  init {
    this.__db = __db
    // With OR REPLACE, SQLite deletes any existing row that collides on a unique key before
    // inserting. Saving a plan again with the same key therefore overwrites the stored one instead
    // of failing.
    this.__insertAdapterOfRoutePlan = object : EntityInsertAdapter<RoutePlan>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `route_plans` (`id`,`date`,`appointmentOrder`,`createdAt`,`notes`) VALUES (?,?,?,?,?)"

      // Parameter positions 1 to 5 follow the column list in the INSERT text, so the two must be
      // reordered together. Only notes can be NULL; the other four fields are bound directly.
      protected override fun bind(statement: SQLiteStatement, entity: RoutePlan) {
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.date)
        statement.bindText(3, entity.appointmentOrder)
        statement.bindLong(4, entity.createdAt)
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpNotes)
        }
      }
    }
    // Only the id is bound, so the other fields of the plan passed in play no part. An id with no
    // stored row deletes nothing and raises no error.
    this.__deleteAdapterOfRoutePlan = object : EntityDeleteOrUpdateAdapter<RoutePlan>() {
      protected override fun createQuery(): String = "DELETE FROM `route_plans` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: RoutePlan) {
        statement.bindText(1, entity.id)
      }
    }
  }

  /**
   * Writes run with isReadOnly false and inTransaction true, so the insert commits only if it
   * completes without throwing.
   */
  public override suspend fun insertRoutePlan(routePlan: RoutePlan): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRoutePlan.insert(_connection, routePlan)
  }

  public override suspend fun deleteRoutePlan(routePlan: RoutePlan): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfRoutePlan.handle(_connection, routePlan)
  }

  /**
   * Only the first row is stepped. The query has no ORDER BY, so if several plans share a date,
   * which one comes back is not fixed. When no plan exists for the date, the method returns null.
   */
  public override suspend fun getRoutePlanForDate(date: Long): RoutePlan? {
    val _sql: String = "SELECT * FROM route_plans WHERE date = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, date)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfAppointmentOrder: Int = getColumnIndexOrThrow(_stmt, "appointmentOrder")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _result: RoutePlan?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          val _tmpAppointmentOrder: String
          _tmpAppointmentOrder = _stmt.getText(_columnIndexOfAppointmentOrder)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // notes is tested with isNull before reading, so a NULL column gives a null field and
          // not a text value.
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          _result = RoutePlan(_tmpId,_tmpDate,_tmpAppointmentOrder,_tmpCreatedAt,_tmpNotes)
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
   * Deletes every plan whose date equals the argument, whether there are several or none. The
   * statement is closed in finally even if step throws.
   */
  public override suspend fun deleteRoutePlanForDate(date: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM route_plans WHERE date = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, date)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * The list is empty because nothing in this DAO needs a type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
