package com.calvania.app.di

import android.content.Context
import androidx.room.Room
import com.calvania.app.data.dao.AppointmentDao
import com.calvania.app.data.dao.ClientDao
import com.calvania.app.data.dao.InteractionDao
import com.calvania.app.data.dao.RoutePlanDao
import com.calvania.app.data.dao.TaskDao
import com.calvania.app.data.database.AppDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * One database for the whole app; each DAO comes from it.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, AppDatabase.DATABASE_NAME).build()

    @Provides
    @Singleton
    fun provideClientDao(database: AppDatabase): ClientDao = database.clientDao()

    @Provides
    @Singleton
    fun provideAppointmentDao(database: AppDatabase): AppointmentDao = database.appointmentDao()

    @Provides
    @Singleton
    fun provideTaskDao(database: AppDatabase): TaskDao = database.taskDao()

    @Provides
    @Singleton
    fun provideInteractionDao(database: AppDatabase): InteractionDao = database.interactionDao()

    @Provides
    @Singleton
    fun provideRoutePlanDao(database: AppDatabase): RoutePlanDao = database.routePlanDao()
}
