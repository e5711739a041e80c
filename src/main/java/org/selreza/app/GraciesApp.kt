/*
 * Holds the app-wide database, HTTP client, repository and session store as lazy properties, so
 * each is built on first access and then shared by every caller that reaches it through
 * from(context). The repository depends on the database and the API client, and onCreate schedules
 * SyncWorker before any of these need to exist.
 */
package org.selreza.app

import android.app.Application
import android.content.Context
import androidx.room.Room
import androidx.work.Configuration
import org.selreza.app.data.ApiClient
import org.selreza.app.data.AppDatabase
import org.selreza.app.data.Repository
import org.selreza.app.data.SessionStore
import org.selreza.app.sync.SyncWorker

/**
 * Manual singleton container.
 */
class GraciesApp : Application(), Configuration.Provider {

    /**
     * If the schema version changes and no migration is given, Room drops and recreates the
     * tables, so cached results and news are lost instead of the app failing to open.
     */
    val database: AppDatabase by lazy {
        Room.databaseBuilder(
            this,
            AppDatabase::class.java,
            "gracies.db"
        )
            .fallbackToDestructiveMigration()
            .build()
    }

    /**
     * The system property gracies.api.url, when set, points the app at another server.
     */
    val api: ApiClient by lazy { System.getProperty("gracies.api.url")?.let { ApiClient(it) } ?: ApiClient() }

    /**
     * Reading this forces both database and api to be built.
     */
    val repository: Repository by lazy { Repository(database, api) }

    val session: SessionStore by lazy { SessionStore(this) }

    /**
     * WorkManager initialises itself on first use from this configuration.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        SyncWorker.schedule(this)
    }

    companion object {
        /**
         * Throws ClassCastException if the process's application object is not a GraciesApp.
         */
        fun from(context: Context): GraciesApp = context.applicationContext as GraciesApp
    }
}
