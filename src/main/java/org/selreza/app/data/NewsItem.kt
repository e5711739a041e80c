/*
 * A cached news row keyed by slug. When syncedAt is not passed, it takes the construction time in
 * milliseconds.
 */
package org.selreza.app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "news")
data class NewsItem(
    @PrimaryKey val slug: String,
    val title: String,
    val summary: String,
    val updatedAt: String,
    val syncedAt: Long = System.currentTimeMillis()
)
