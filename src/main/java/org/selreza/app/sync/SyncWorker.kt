/*
 * Runs as a periodic WorkManager job that refreshes cached news and, when a student is signed in,
 * calls the repository's lookupAndCache with the stored admission number and name. schedule
 * enqueues it under one unique name with KEEP, so later calls leave an existing schedule untouched
 * rather than restarting its six-hour period.
 */
package org.selreza.app.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import org.selreza.app.Connectivity
import org.selreza.app.GraciesApp
import org.selreza.app.data.SessionStore

/**
 * Background sync of the offline cache. Runs every 6 hours; when offline or on
 * any error it asks to be retried.
 */
class SyncWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val app = applicationContext as GraciesApp
        // Returning retry while offline lets WorkManager run this attempt again under its backoff
        // rules instead of counting it as done.
        if (!Connectivity.isOnline(applicationContext)) return Result.retry()
        return try {
            app.repository.refreshNews()
            val session = SessionStore(applicationContext)
            if (session.isLoggedIn()) {
                // Refresh this student's cached data; failures here are ignored.
                runCatching { app.repository.lookupAndCache(session.admission(), session.name()) }
            }
            Result.success()
        } catch (e: Exception) {
            Result.retry()
        }
    }

    companion object {
        private const val WORK_NAME = "gracies_background_sync"

        fun schedule(context: Context) {
            val request = PeriodicWorkRequestBuilder<SyncWorker>(6, TimeUnit.HOURS).build()
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                WORK_NAME,
                ExistingPeriodicWorkPolicy.KEEP,
                request
            )
        }
    }
}
