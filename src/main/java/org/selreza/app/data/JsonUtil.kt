/*
 * Reads a JSON field as a string, returning the fallback when the key is absent, JSON null, or not
 * readable as a string, such as an object.
 */
package org.selreza.app.data

import com.google.gson.JsonObject

/**
 * Small JSON helpers.
 */
object JsonUtil {
    fun optString(obj: JsonObject, key: String, fallback: String = ""): String = try {
        val e = obj[key]
        if (e == null || e.isJsonNull) fallback else e.asString
    } catch (_: Exception) {
        fallback
    }
}
