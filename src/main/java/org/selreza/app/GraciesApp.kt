package org.selreza.app

import android.app.Application
import android.content.Context
import androidx.room.Room
import org.selreza.app.data.ApiClient
import org.selreza.app.data.AppDatabase
import org.selreza.app.data.Repository
import org.selreza.app.data.SessionStore

/**
 * Manual singleton container.
 */
class GraciesApp : Application() {

    /**
     * Without migrations, a schema version change drops and recreates the tables, so cached
     * results and news are lost on upgrade.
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

    val api: ApiClient by lazy { ApiClient() }

    val repository: Repository by lazy { Repository(database, api) }

    val session: SessionStore by lazy { SessionStore(this) }

    companion object {
        /**
         * Throws ClassCastException if the application object is not a GraciesApp.
         */
        fun from(context: Context): GraciesApp = context.applicationContext as GraciesApp
    }
}
