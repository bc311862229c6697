/*
 * Room data-access interface for the interactions table, read mostly as Flows that re-emit when
 * the table changes. Most lists sort by dateTime: newest first for history-style views and oldest
 * first for pending work. Status and type filters either take enum parameters or compare against
 * stored names such as 'PENDING', 'COMPLETED' and 'FOLLOWUP'. Inserts replace any row with the
 * same id.
 */
package com.calvania.app.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.calvania.app.data.entities.Interaction
import com.calvania.app.data.entities.InteractionStatus
import com.calvania.app.data.entities.InteractionType
import kotlinx.coroutines.flow.Flow

@Dao
interface InteractionDao {

    @Query("SELECT * FROM interactions ORDER BY dateTime DESC")
    fun getAllInteractions(): Flow<List<Interaction>>

    @Query("SELECT * FROM interactions WHERE id = :id")
    suspend fun getInteractionById(id: String): Interaction?

    @Query("SELECT * FROM interactions WHERE id = :id")
    fun getInteractionByIdFlow(id: String): Flow<Interaction?>

    @Query("SELECT * FROM interactions WHERE clientId = :clientId ORDER BY dateTime DESC")
    fun getInteractionsByClient(clientId: String): Flow<List<Interaction>>

    @Query("SELECT * FROM interactions WHERE status = :status ORDER BY dateTime DESC")
    fun getInteractionsByStatus(status: InteractionStatus): Flow<List<Interaction>>

    @Query("SELECT * FROM interactions WHERE type = :type ORDER BY dateTime DESC")
    fun getInteractionsByType(type: InteractionType): Flow<List<Interaction>>

    /**
     * Only status PENDING counts, so other unfinished statuses are left out. getPendingFollowups
     * differs, because it takes anything not COMPLETED.
     */
    @Query("SELECT * FROM interactions WHERE status = 'PENDING' ORDER BY dateTime ASC")
    fun getPendingInteractions(): Flow<List<Interaction>>

    /**
     * Completed means the stored name 'COMPLETED', which must follow InteractionStatus. The most
     * recently updated comes first.
     */
    @Query("SELECT * FROM interactions WHERE status = 'COMPLETED' ORDER BY updatedAt DESC")
    fun getCompletedInteractions(): Flow<List<Interaction>>

    /**
     * Any follow-up not yet COMPLETED qualifies, overdue or not. The earliest date comes first.
     */
    @Query("SELECT * FROM interactions WHERE type = 'FOLLOWUP' AND status != 'COMPLETED' ORDER BY dateTime ASC")
    fun getPendingFollowups(): Flow<List<Interaction>>

    /**
     * BETWEEN is inclusive, so an interaction at exactly startTime or endTime is included.
     */
    @Query("SELECT * FROM interactions WHERE dateTime BETWEEN :startTime AND :endTime ORDER BY dateTime ASC")
    fun getInteractionsBetween(startTime: Long, endTime: Long): Flow<List<Interaction>>

    /**
     * Newest dateTime comes first, so interactions scheduled in the future lead the list.
     */
    @Query("SELECT * FROM interactions ORDER BY dateTime DESC LIMIT :limit")
    fun getRecentInteractions(limit: Int = 20): Flow<List<Interaction>>

    /**
     * Returns a one-shot count rather than a Flow, so it does not update when interactions change.
     */
    @Query("SELECT COUNT(*) FROM interactions WHERE clientId = :clientId")
    suspend fun getInteractionCountForClient(clientId: String): Int

    /**
     * REPLACE overwrites an interaction whose id already exists instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInteraction(interaction: Interaction)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInteractions(interactions: List<Interaction>)

    @Update
    suspend fun updateInteraction(interaction: Interaction)

    @Delete
    suspend fun deleteInteraction(interaction: Interaction)

    @Query("DELETE FROM interactions WHERE id = :id")
    suspend fun deleteInteractionById(id: String)

    /**
     * Deletes every interaction of one client in a single statement; if the client has none,
     * nothing changes.
     */
    @Query("DELETE FROM interactions WHERE clientId = :clientId")
    suspend fun deleteInteractionsByClient(clientId: String)

    @Query("DELETE FROM interactions")
    suspend fun deleteAllInteractions()
}
