/*
 * Room data-access interface for the appointments table: queries returning Flow re-emit whenever
 * the table changes, while suspend ones read or write once. Day, range and upcoming queries filter
 * on scheduledStartTime, whereas the reminder query filters on dateTime. Status filters compare
 * against text such as 'CANCELLED' and 'COMPLETED', so they match only while status is stored
 * under those names. Inserts replace on primary-key conflict, so saving an appointment with an
 * existing id overwrites it.
 */
package com.calvania.app.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.AppointmentStatus
import kotlinx.coroutines.flow.Flow

@Dao
interface AppointmentDao {

    @Query("SELECT * FROM appointments ORDER BY scheduledStartTime DESC")
    fun getAllAppointments(): Flow<List<Appointment>>

    @Query("SELECT * FROM appointments WHERE id = :id")
    suspend fun getAppointmentById(id: String): Appointment?

    @Query("SELECT * FROM appointments WHERE id = :id")
    fun getAppointmentByIdFlow(id: String): Flow<Appointment?>

    /**
     * BETWEEN includes both ends, so a dayEnd equal to the next midnight also pulls in an
     * appointment starting exactly at that midnight.
     */
    @Query("""
        SELECT * FROM appointments 
        WHERE scheduledStartTime BETWEEN :dayStart AND :dayEnd 
        ORDER BY scheduledStartTime ASC
    """)
    fun getAppointmentsForDay(dayStart: Long, dayEnd: Long): Flow<List<Appointment>>

    @Query("""
        SELECT * FROM appointments 
        WHERE scheduledStartTime BETWEEN :startTime AND :endTime 
        ORDER BY scheduledStartTime ASC
    """)
    fun getAppointmentsBetween(startTime: Long, endTime: Long): Flow<List<Appointment>>

    /**
     * Same query as getAppointmentsBetween, but it returns one snapshot instead of a Flow that
     * keeps emitting.
     */
    @Query("""
        SELECT * FROM appointments 
        WHERE scheduledStartTime BETWEEN :startTime AND :endTime 
        ORDER BY scheduledStartTime ASC
    """)
    suspend fun getAppointmentsBetweenSync(startTime: Long, endTime: Long): List<Appointment>

    @Query("SELECT * FROM appointments WHERE clientId = :clientId ORDER BY scheduledStartTime DESC")
    fun getAppointmentsByClient(clientId: String): Flow<List<Appointment>>

    @Query("SELECT * FROM appointments WHERE status = :status ORDER BY scheduledStartTime DESC")
    fun getAppointmentsByStatus(status: AppointmentStatus): Flow<List<Appointment>>

    /**
     * Only appointments starting strictly after now count. CANCELLED ones are dropped but
     * COMPLETED ones are kept, and at most limit rows return, nearest first.
     */
    @Query("""
        SELECT * FROM appointments 
        WHERE scheduledStartTime > :now AND status != 'CANCELLED'
        ORDER BY scheduledStartTime ASC 
        LIMIT :limit
    """)
    fun getUpcomingAppointments(now: Long, limit: Int = 10): Flow<List<Appointment>>

    /**
     * Excludes COMPLETED as well as CANCELLED, so it can be lower than the size of the
     * getUpcomingAppointments list for the same now.
     */
    @Query("SELECT COUNT(*) FROM appointments WHERE scheduledStartTime > :now AND status != 'CANCELLED' AND status != 'COMPLETED'")
    fun getUpcomingCount(now: Long): Flow<Int>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAppointment(appointment: Appointment)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAppointments(appointments: List<Appointment>)

    @Update
    suspend fun updateAppointment(appointment: Appointment)

    @Delete
    suspend fun deleteAppointment(appointment: Appointment)

    @Query("DELETE FROM appointments WHERE id = :id")
    suspend fun deleteAppointmentById(id: String)

    @Query("DELETE FROM appointments WHERE clientId = :clientId")
    suspend fun deleteAppointmentsByClient(clientId: String)

    /**
     * SUM over no matching rows is NULL, not 0, which is why the Flow carries Double?.
     */
    @Query("SELECT SUM(profitAmount) FROM appointments WHERE clientId = :clientId AND status = 'COMPLETED'")
    fun getTotalRevenueForClient(clientId: String): Flow<Double?>

    @Query("SELECT SUM(netProfit) FROM appointments WHERE clientId = :clientId AND status = 'COMPLETED'")
    fun getTotalProfitForClient(clientId: String): Flow<Double?>

    @Query("SELECT * FROM appointments WHERE clientId = :clientId AND status = 'COMPLETED' ORDER BY scheduledStartTime DESC")
    fun getCompletedAppointmentsForClient(clientId: String): Flow<List<Appointment>>

    /**
     * Matches PENDING appointments that have a reminder set and whose dateTime is still after now,
     * earliest first.
     */
    @Query("""
        SELECT * FROM appointments 
        WHERE reminderMinutes IS NOT NULL
        AND dateTime > :now
        AND status = 'PENDING'
        ORDER BY dateTime ASC
    """)
    suspend fun getAppointmentsWithReminders(now: Long): List<Appointment>

    @Query("DELETE FROM appointments")
    suspend fun deleteAllAppointments()
}
