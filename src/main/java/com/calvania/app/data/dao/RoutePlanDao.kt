/*
 * Room access to route_plans keyed by date: it reads, replaces or deletes the plan for a date. The
 * date long is matched exactly, so every caller must pass the same value for a given day.
 */
package com.calvania.app.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.calvania.app.data.entities.RoutePlan

@Dao
interface RoutePlanDao {

    @Query("SELECT * FROM route_plans WHERE date = :date")
    suspend fun getRoutePlanForDate(date: Long): RoutePlan?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRoutePlan(routePlan: RoutePlan)

    @Delete
    suspend fun deleteRoutePlan(routePlan: RoutePlan)

    @Query("DELETE FROM route_plans WHERE date = :date")
    suspend fun deleteRoutePlanForDate(date: Long)
}
