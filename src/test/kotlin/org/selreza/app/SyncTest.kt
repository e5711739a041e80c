/*
 * Tests background sync and the news cache. SyncWorker runs directly through
 * TestListenableWorkerBuilder, and the repository is called against the FakeApi server. The
 * application instance is shared with the code under test, so its session, repository and
 * connectivity state are visible to every assertion.
 */
package org.selreza.app

import android.content.Context
import android.net.ConnectivityManager
import android.view.LayoutInflater
import android.view.View
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.selreza.app.databinding.ItemNewsBinding
import org.selreza.app.sync.SyncWorker

@RunWith(RobolectricTestRunner::class)
class SyncTest {
    @get:Rule
    val api = FakeApi()

    private val app = RuntimeEnvironment.getApplication() as GraciesApp

    /**
     * doWork runs inside runBlocking without WorkManager scheduling, so the result is available as
     * soon as the call returns.
     */
    private fun sync() = runBlocking { TestListenableWorkerBuilder<SyncWorker>(app).build().doWork() }

    /**
     * Builds a news answer. For example, news("a" to "2026-01-01") gives one item with slug "a",
     * title "T a" and that updated_at.
     */
    private fun news(vararg slugAndDate: Pair<String, String>) = """{"news":[""" +
        slugAndDate.joinToString(",") { """{"slug":"${it.first}","title":"T ${it.first}","summary":"S","updated_at":"${it.second}"}""" } + "]}"

    @Test
    fun startSchedulesOneSixHourlyWorkAndKeepsIt() {
        // The test schedules nothing before the first read, so the single work item must come from
        // app startup. Scheduling again must keep the same id, meaning the existing work is kept.
        val infos = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("gracies_background_sync").get() }
        val first = infos().single()
        assertEquals(TimeUnit.HOURS.toMillis(6), first.periodicityInfo!!.repeatIntervalMillis)
        SyncWorker.schedule(app)
        assertEquals(first.id, infos().single().id)
    }

    @Test
    fun syncRetriesWhenNewsFailsOrOffline() {
        // No news answer: the server says 404.
        assertEquals(ListenableWorker.Result.retry(), sync())
        // The 404 comes from FakeApi because no news answer is set.
        assertEquals(1, api.requests.size)

        // When offline, sync retries without sending any request, so the count stays at 1.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        assertEquals(ListenableWorker.Result.retry(), sync())
        assertEquals(1, api.requests.size)
    }

    @Test
    fun syncRefreshesNewsAndTheSignedInStudent() {
        api.answer("news", news("a" to "2026-01-01"))
        // Signs a student in, so sync also refreshes that student. No lookup answer is set yet, so
        // that refresh gets a 404.
        app.session.saveStudent(7, "Amina Yusuf", "GR-1")
        // A failing student refresh alone still succeeds.
        assertEquals(ListenableWorker.Result.success(), sync())
        assertEquals(listOf("a"), runBlocking { app.repository.getCachedNews() }.map { it.slug })

        api.answer("lookup", FakeApi.student("MAT", "ENG"))
        assertEquals(ListenableWorker.Result.success(), sync())
        // Two successful syncs still leave 2 cached rows, one per subject.
        assertEquals(ListenableWorker.Result.success(), sync())
        assertEquals("Amina Yusuf", api.lookups().last().queryParameter("name"))
        assertEquals(2, runBlocking { app.repository.getCachedResults(7) }.size)
    }

    @Test
    fun newsIsCachedNewestFirstAndAnEmptyAnswerKeepsIt() {
        // The items are given oldest first and must come back newest first. A later empty answer
        // must leave the cached list as it was.
        api.answer("news", news("old" to "2025-12-01 08:00:00", "new" to "2026-02-01 08:00:00"))
        runBlocking { app.repository.refreshNews() }
        api.answer("news", news())
        runBlocking { app.repository.refreshNews() }
        assertEquals(listOf("new", "old"), runBlocking { app.repository.getCachedNews() }.map { it.slug })
    }

    @Test
    fun newsCardHoldsTitleSummaryAndDate() {
        val card = ItemNewsBinding.inflate(LayoutInflater.from(Robolectric.buildActivity(MainActivity::class.java).get()))
        for (view in listOf(card.newsItemTitle, card.newsItemSummary, card.newsItemDate)) {
            // Each binding field must be the very view found under the card's root, not a separate
            // copy.
            assertTrue(card.root.findViewById<View>(view.id) === view)
        }
    }
}
