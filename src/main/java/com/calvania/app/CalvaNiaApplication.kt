/*
 * Gives WorkManager a configuration that creates workers through the injected HiltWorkerFactory.
 * The getter needs injection to have finished first, or the lateinit read throws.
 */
package com.calvania.app

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp
class CalvaNiaApplication : Hilt_CalvaNiaApplication(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
}
