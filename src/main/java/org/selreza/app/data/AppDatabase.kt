/*
 * Room database over the results and news tables, with one DAO per table, at schema version 3.
 */
package org.selreza.app.data

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [Result::class, NewsItem::class],
    version = 3,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun resultDao(): ResultDao
    abstract fun newsDao(): NewsDao
}
