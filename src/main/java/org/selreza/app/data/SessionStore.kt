/*
 * Stores the signed-in student's id, name and admission number in private SharedPreferences so
 * they outlive the process; saveStudent writes all three in one edit and clear wipes them.
 */
package org.selreza.app.data

import android.content.Context
import android.content.SharedPreferences

/**
 * Remembers who is signed in.
 */
class SessionStore(context: Context) {
    private val prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    fun saveStudent(studentId: Int, name: String, admission: String) {
        prefs.edit()
            .putInt(KEY_ID, studentId)
            .putString(KEY_NAME, name)
            .putString(KEY_ADMISSION, admission)
            .apply()
    }

    /**
     * An absent id reads as -1, which isLoggedIn treats as signed out; an id of 0 counts as signed
     * in.
     */
    fun studentId(): Int = prefs.getInt(KEY_ID, -1)
    fun name(): String = prefs.getString(KEY_NAME, "") ?: ""
    fun admission(): String = prefs.getString(KEY_ADMISSION, "") ?: ""
    fun isLoggedIn(): Boolean = studentId() >= 0

    fun clear() = prefs.edit().clear().apply()

    private companion object {
        const val KEY_ID = "id"
        const val KEY_NAME = "name"
        const val KEY_ADMISSION = "admission"
    }
}
