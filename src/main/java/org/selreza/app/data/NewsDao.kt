/*
 * Room access to the news table: a bulk insert that replaces rows sharing a slug, a newest-first
 * listing and a row count.
 */
package org.selreza.app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface NewsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<NewsItem>)

    /**
     * updatedAt is text, so it sorts lexicographically, and syncedAt orders rows with equal
     * updatedAt.
     */
    @Query("SELECT * FROM news ORDER BY updatedAt DESC, syncedAt DESC")
    suspend fun getAll(): List<NewsItem>

    @Query("SELECT COUNT(*) FROM news")
    suspend fun count(): Int
}
