package org.selreza.app.data

/**
 * Repository over the API and the Room cache:
 *  - looked-up results are cached in Room for the first student returned.
 *  - news is refreshed over the network on demand and cached in Room.
 */
class Repository(
    private val db: AppDatabase,
    private val api: ApiClient
) {
    suspend fun lookupAndCache(admission: String, name: String): List<Result> {
        val results = api.lookupStudent(admission, name)
        if (results.isNotEmpty()) {
            val studentId = results.first().studentId
            // Only rows for the first returned student are cached; rows for any other student are
            // returned but not stored.
            db.resultDao().insertAll(results.filter { it.studentId == studentId })
        }
        return results
    }

    suspend fun getCachedResults(studentId: Int): List<Result> =
        db.resultDao().getResultsForStudent(studentId)

    suspend fun refreshNews(): List<NewsItem> {
        val news = api.fetchNews()
        // An empty response leaves the cache as it is, and items missing from a fresh response are
        // never deleted.
        if (news.isNotEmpty()) db.newsDao().insertAll(news)
        return news
    }

    suspend fun getCachedNews(): List<NewsItem> = db.newsDao().getAll()
}
