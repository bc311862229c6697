/*
 * Gives the rest of the app its appointment data by delegating to AppointmentDao. List and
 * single-item reads come back as Flow streams, and suspend variants such as
 * getAppointmentsBetweenSync and getAppointmentsWithReminders return one result. The repository
 * adds two things of its own: it supplies the current time to the time-relative queries, and it
 * stamps updatedAt before an update reaches the DAO. With @Singleton, the injector shares one
 * instance.
 */
package com.calvania.app.data.repository

import com.calvania.app.data.dao.AppointmentDao
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.AppointmentStatus
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class AppointmentRepository @Inject constructor(
    private val appointmentDao: AppointmentDao
) {
    /**
     * The allAppointments property below needs its JvmName because its default getter,
     * getAllAppointments(), would have the same JVM signature as this function.
     */
    fun getAllAppointments(): Flow<List<Appointment>> = appointmentDao.getAllAppointments()

    // Property form read by FinanceViewModel.
    @get:JvmName("allAppointmentsFlow")
    val allAppointments: Flow<List<Appointment>>
        get() = appointmentDao.getAllAppointments()

    suspend fun getAppointmentById(id: String): Appointment? = appointmentDao.getAppointmentById(id)

    fun getAppointmentByIdFlow(id: String): Flow<Appointment?> = appointmentDao.getAppointmentByIdFlow(id)

    fun getAppointmentsByClient(clientId: String): Flow<List<Appointment>> =
        appointmentDao.getAppointmentsByClient(clientId)

    fun getAppointmentsBetween(startTime: Long, endTime: Long): Flow<List<Appointment>> =
        appointmentDao.getAppointmentsBetween(startTime, endTime)

    /**
     * Same range query as getAppointmentsBetween, but it suspends and returns the list once
     * instead of a stream.
     */
    suspend fun getAppointmentsBetweenSync(startTime: Long, endTime: Long): List<Appointment> =
        appointmentDao.getAppointmentsBetweenSync(startTime, endTime)

    /**
     * System.currentTimeMillis() is read once, when this is called, so a long-lived collector
     * keeps the cutoff from when the Flow was built.
     */
    fun getUpcomingAppointments(limit: Int = 10): Flow<List<Appointment>> =
        appointmentDao.getUpcomingAppointments(System.currentTimeMillis(), limit)

    fun getAppointmentsForDay(dayStart: Long, dayEnd: Long): Flow<List<Appointment>> =
        appointmentDao.getAppointmentsForDay(dayStart, dayEnd)

    /**
     * Uses the same fixed cutoff as getUpcomingAppointments, taken at call time.
     */
    fun getUpcomingCount(): Flow<Int> = appointmentDao.getUpcomingCount(System.currentTimeMillis())

    /**
     * The current time is passed at call time, and the result is a single list, not a stream.
     */
    suspend fun getAppointmentsWithReminders(): List<Appointment> =
        appointmentDao.getAppointmentsWithReminders(System.currentTimeMillis())

    fun getAppointmentsByStatus(status: AppointmentStatus): Flow<List<Appointment>> =
        appointmentDao.getAppointmentsByStatus(status)

    fun getCompletedAppointmentsForClient(clientId: String): Flow<List<Appointment>> =
        appointmentDao.getCompletedAppointmentsForClient(clientId)

    /**
     * The element type is nullable, so callers must handle null as well as a number.
     */
    fun getTotalRevenueForClient(clientId: String): Flow<Double?> =
        appointmentDao.getTotalRevenueForClient(clientId)

    fun getTotalProfitForClient(clientId: String): Flow<Double?> =
        appointmentDao.getTotalProfitForClient(clientId)

    suspend fun insertAppointment(appointment: Appointment) =
        appointmentDao.insertAppointment(appointment)

    suspend fun insertAppointments(appointments: List<Appointment>) =
        appointmentDao.insertAppointments(appointments)

    /**
     * Works on a copy with updatedAt set to now, so the caller's instance keeps its old value. For
     * example, an appointment loaded with updatedAt 1000 and updated at 5000 is written with 5000.
     */
    suspend fun updateAppointment(appointment: Appointment) =
        appointmentDao.updateAppointment(appointment.copy(updatedAt = System.currentTimeMillis()))

    suspend fun deleteAppointment(appointment: Appointment) =
        appointmentDao.deleteAppointment(appointment)

    suspend fun deleteAppointmentById(id: String) =
        appointmentDao.deleteAppointmentById(id)

    suspend fun deleteAppointmentsByClient(clientId: String) =
        appointmentDao.deleteAppointmentsByClient(clientId)

    suspend fun deleteAllAppointments() =
        appointmentDao.deleteAllAppointments()
}
