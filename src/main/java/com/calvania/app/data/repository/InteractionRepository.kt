/*
 * Delegates interaction reads and writes to InteractionDao. List queries by client, type, status,
 * time window or recency come back as Flow streams. Single-id lookups and the per-client count are
 * suspend calls that return once. Only updateInteraction adds logic, replacing updatedAt with the
 * current time before the write. @Singleton lets the injector share one instance.
 */
package com.calvania.app.data.repository

import com.calvania.app.data.dao.InteractionDao
import com.calvania.app.data.entities.Interaction
import com.calvania.app.data.entities.InteractionStatus
import com.calvania.app.data.entities.InteractionType
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class InteractionRepository @Inject constructor(
    private val interactionDao: InteractionDao
) {
    fun getAllInteractions(): Flow<List<Interaction>> = interactionDao.getAllInteractions()

    suspend fun getInteractionById(id: String): Interaction? = interactionDao.getInteractionById(id)

    fun getInteractionByIdFlow(id: String): Flow<Interaction?> = interactionDao.getInteractionByIdFlow(id)

    fun getInteractionsByClient(clientId: String): Flow<List<Interaction>> =
        interactionDao.getInteractionsByClient(clientId)

    fun getInteractionsByType(type: InteractionType): Flow<List<Interaction>> =
        interactionDao.getInteractionsByType(type)

    fun getInteractionsBetween(startTime: Long, endTime: Long): Flow<List<Interaction>> =
        interactionDao.getInteractionsBetween(startTime, endTime)

    /**
     * When no limit is passed, 20 is sent. The ordering that decides which rows count as recent is
     * in the DAO query.
     */
    fun getRecentInteractions(limit: Int = 20): Flow<List<Interaction>> =
        interactionDao.getRecentInteractions(limit)

    /**
     * A one-shot count, read once per call, not a stream.
     */
    suspend fun getInteractionCountForClient(clientId: String): Int =
        interactionDao.getInteractionCountForClient(clientId)

    fun getPendingInteractions(): Flow<List<Interaction>> =
        interactionDao.getPendingInteractions()

    fun getCompletedInteractions(): Flow<List<Interaction>> =
        interactionDao.getCompletedInteractions()

    fun getPendingFollowups(): Flow<List<Interaction>> =
        interactionDao.getPendingFollowups()

    fun getInteractionsByStatus(status: InteractionStatus): Flow<List<Interaction>> =
        interactionDao.getInteractionsByStatus(status)

    suspend fun insertInteraction(interaction: Interaction) =
        interactionDao.insertInteraction(interaction)

    suspend fun insertInteractions(interactions: List<Interaction>) =
        interactionDao.insertInteractions(interactions)

    /**
     * Writes a copy with updatedAt set to now. The caller's object keeps its previous timestamp.
     */
    suspend fun updateInteraction(interaction: Interaction) =
        interactionDao.updateInteraction(interaction.copy(updatedAt = System.currentTimeMillis()))

    suspend fun deleteInteraction(interaction: Interaction) =
        interactionDao.deleteInteraction(interaction)

    suspend fun deleteInteractionById(id: String) =
        interactionDao.deleteInteractionById(id)

    /**
     * Removes all interactions tied to the given clientId in one call.
     */
    suspend fun deleteInteractionsByClient(clientId: String) =
        interactionDao.deleteInteractionsByClient(clientId)

    suspend fun deleteAllInteractions() =
        interactionDao.deleteAllInteractions()
}
