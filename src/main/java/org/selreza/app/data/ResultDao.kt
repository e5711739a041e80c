package org.selreza.app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ResultDao {
    /**
     * year and term are compared as text, so rows sort in string order, not numeric order.
     */
    @Query("SELECT * FROM results WHERE studentId = :studentId ORDER BY year, term, subjectName")
    suspend fun getResultsForStudent(studentId: Int): List<Result>

    /**
     * Rows with the default id 0 get new ids; REPLACE overwrites the row that carries the same
     * resultId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<Result>)

    @Query("DELETE FROM results")
    suspend fun clear()

    @Query("SELECT COUNT(*) FROM results")
    suspend fun count(): Int
}
