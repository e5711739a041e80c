package org.selreza.app.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A single subject result row for a student, cached locally.
 */
@Entity(tableName = "results", indices = [Index(value = ["resultId"], unique = true)])
data class Result(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val studentId: Int,
    val studentName: String,
    val admissionNo: String,
    val resultId: String,
    val subjectCode: String,
    val subjectName: String,
    val score: String,
    val grade: String,
    val term: String,
    val year: String,
    val examName: String,
    val syncedAt: Long = System.currentTimeMillis()
)
