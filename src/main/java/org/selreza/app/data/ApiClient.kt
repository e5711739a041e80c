/*
 * Fetches student results and news from one HTTP endpoint, choosing the operation with an action
 * query parameter, and maps the Gson-parsed JSON into Result and NewsItem rows. Each public method
 * builds its URL from baseUrl, runs the blocking getRaw on Dispatchers.IO and converts the reply.
 * A non-2xx status or a missing body becomes a RuntimeException. One lazily built OkHttp client
 * serves all calls.
 */
package org.selreza.app.data

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Direct client for api.php?action=lookup and action=news.
 */
class ApiClient(
    private val baseUrl: String = "https://school.example/api.php"
) {
    /**
     * A connect over 20 s or a read stall over 30 s makes execute throw an IOException, which
     * reaches the caller unchanged.
     */
    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Blocks the calling thread, so it must stay off the main thread; both callers wrap it in
     * Dispatchers.IO. `use` closes the response even when this throws.
     */
    private fun getRaw(url: String): String {
        val req = Request.Builder()
            .url(url)
            .header("User-Agent", "AcademyApp/1.0")
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string()
            if (!resp.isSuccessful || body == null) {
                throw RuntimeException("Server responded ${resp.code}")
            }
            return body
        }
    }

    suspend fun lookupStudent(admission: String, name: String): List<Result> =
        withContext(Dispatchers.IO) {
            // A malformed baseUrl makes toHttpUrlOrNull return null, so the !! throws.
            // addQueryParameter encodes the values, so a name containing spaces or & stays within
            // one parameter.
            val url = baseUrl.toHttpUrlOrNull()!!.newBuilder()
                .addQueryParameter("action", "lookup")
                .addQueryParameter("admission", admission)
                .addQueryParameter("name", name)
                .build()

            val json = JsonParser.parseString(getRaw(url.toString())).asJsonObject
            // A missing or false "ok" is a failure. The message comes from "error" when it reads
            // as a string, otherwise "Student not found".
            val ok = json.has("ok") && json["ok"].asBoolean
            if (!ok) {
                throw IllegalStateException(runCatching { json["error"].asString }.getOrNull() ?: "Student not found")
            }

            // The student object and its id, name and admission_no are required. A missing one
            // throws instead of defaulting.
            val studentObj = json.getAsJsonObject("student")
            val studentId = studentObj["id"].asInt
            val studentName = studentObj["name"].asString
            val admissionNo = studentObj["admission_no"].asString
            val resultsArr = json.getAsJsonArray("results")

            // Builds one Result per entry, with resultId made from student, subject, term and
            // year. For example, student 42, subject MATH, term "2" and year "24" give
            // "42_MATH_2-24". With no term or year, the same entry gives "42_MATH_1-".
            resultsArr.map { el ->
                val o: JsonObject = el.asJsonObject
                val term = JsonUtil.optString(o, "term", "1")
                val year = JsonUtil.optString(o, "year", "")
                Result(
                    studentId = studentId,
                    studentName = studentName,
                    admissionNo = admissionNo,
                    resultId = "${studentId}_${JsonUtil.optString(o, "subject_code", "")}_${term}-${year}",
                    subjectCode = JsonUtil.optString(o, "subject_code", ""),
                    subjectName = JsonUtil.optString(o, "subject_name", ""),
                    score = JsonUtil.optString(o, "score", ""),
                    grade = JsonUtil.optString(o, "grade", ""),
                    term = term,
                    year = year,
                    examName = JsonUtil.optString(o, "exam_name", "")
                )
            }
        }

    suspend fun fetchNews(): List<NewsItem> = withContext(Dispatchers.IO) {
        val url = baseUrl.toHttpUrlOrNull()!!.newBuilder()
            .addQueryParameter("action", "news")
            .build()
        val json = JsonParser.parseString(getRaw(url.toString())).asJsonObject
        // If "news" is absent, arr is null and the map throws. Entries without a slug get "", and
        // because slug is the table key, such entries replace one another when stored.
        val arr: JsonArray = json.getAsJsonArray("news")
        arr.map { el ->
            val o = el.asJsonObject
            NewsItem(
                slug = JsonUtil.optString(o, "slug", ""),
                title = JsonUtil.optString(o, "title", ""),
                summary = JsonUtil.optString(o, "summary", ""),
                updatedAt = JsonUtil.optString(o, "updated_at", "")
            )
        }
    }
}
