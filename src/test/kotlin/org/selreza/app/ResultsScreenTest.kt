/*
 * Drives MainActivity's results screen under Robolectric against the FakeApi rule, which points
 * the app at a local server before each test and clears that setting afterwards. Each test starts
 * the activity, fills the admission and name fields, and clicks login. It then idles the main
 * looper until the screen settles. Finally it checks what is shown, the message text, the requests
 * FakeApi recorded, and the session and cache reached through GraciesApp.
 */
package org.selreza.app

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import java.util.Collections
import java.util.concurrent.TimeUnit
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ResultsScreenTest {
    @get:Rule
    val api = FakeApi()

    /**
     * setup takes the activity through create, start and resume. settle { true } returns after one
     * idle of the main looper, which runs any work posted during startup.
     */
    private fun start(): Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle { true } }

    /**
     * Lookups finish on another thread and post back to the main looper. Each round idles that
     * looper, then checks the condition, then sleeps 25 ms. 200 rounds give roughly five seconds
     * before the test fails.
     */
    private fun settle(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /**
     * The !! makes a missing view fail right away instead of later with a less clear error.
     */
    private fun Activity.view(id: Int): View = findViewById(id)!!
    private fun Activity.text(id: Int) = (view(id) as TextView).text.toString()
    /**
     * isShown is true only when the view and all its ancestors are visible, so a hidden panel
     * hides everything inside it.
     */
    private fun Activity.shown(id: Int) = view(id).isShown

    private fun Activity.login(admission: String, name: String) {
        (view(R.id.admissionInput) as TextView).text = admission
        (view(R.id.nameInput) as TextView).text = name
        view(R.id.loginButton).performClick()
        // Waits until the message is hidden or no longer reads "Please wait…", meaning the lookup
        // has either shown results or reported an outcome.
        settle { !shown(R.id.loginMessage) || text(R.id.loginMessage) != "Please wait…" }
    }

    private fun Activity.assertLoggedOut() {
        assertTrue(shown(R.id.admissionInput) && shown(R.id.nameInput) && shown(R.id.loginButton))
        assertFalse(shown(R.id.resultsList) || shown(R.id.logoutButton))
    }

    private fun goOffline(context: Context) =
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)

    @Test
    fun startShowsTheLoggedOutScreen() {
        val activity = start()
        assertTrue(activity.application is GraciesApp)
        activity.assertLoggedOut()
    }

    @Test
    fun lookupShowsCardsCachesAndSavesSession() {
        api.answer("lookup", FakeApi.student("MAT", "ENG"))
        val activity = start()
        activity.login("GR-1", "  Amina Yusuf ")

        assertEquals("GR-1", api.lookups().single().queryParameter("admission"))
        assertEquals("Amina Yusuf", api.lookups().single().queryParameter("name"))
        val list = activity.view(R.id.resultsList) as RecyclerView
        assertEquals(2, list.adapter!!.itemCount)
        // The first laid-out card corresponds to the first subject, MAT, in the answer.
        val card = list.getChildAt(0)
        assertEquals(
            listOf("Subject MAT", "Score: 81", "Grade: A-", "Term 2 2026 · Mid Term"),
            listOf(R.id.subjectName, R.id.scoreValue, R.id.gradeValue, R.id.sessionInfo).map { card.findViewById<TextView>(it)!!.text.toString() }
        )
        assertTrue(list.isShown && activity.shown(R.id.logoutButton))
        assertFalse(activity.shown(R.id.loginButton))
        val app = GraciesApp.from(activity)
        // 7 is the student id inside FakeApi.student's answer, so the session stores the id from
        // the server's reply.
        assertEquals(7, app.session.studentId())
        assertEquals(2, runBlocking { app.repository.getCachedResults(7) }.size)
    }

    @Test
    fun leavingDuringLookupDoesNotCrash() {
        val crashes = Collections.synchronizedList(mutableListOf<Throwable>())
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Crashes on any thread are collected here instead of ending the run. The finally block
        // restores the old handler so later tests are unaffected.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            // The 300 ms header delay makes the answer arrive after the activity has been
            // destroyed.
            api.answers["lookup"] = MockResponse().setBody(FakeApi.student("MAT")).setHeadersDelay(300, TimeUnit.MILLISECONDS)
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            (controller.get().view(R.id.admissionInput) as TextView).text = "GR-1"
            (controller.get().view(R.id.nameInput) as TextView).text = "Amina Yusuf"
            controller.get().view(R.id.loginButton).performClick()
            controller.pause().stop().destroy()
            // The crash comes back on an IO thread after the main-thread block: give it time.
            repeat(5) { Thread.sleep(200); shadowOf(Looper.getMainLooper()).idle() }
            // Exactly one lookup went out, so the test really ran the path where the answer
            // arrives late.
            assertEquals(1, api.lookups().size)
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    @Test
    fun blankFieldAsksForBothWithoutRequest() {
        val activity = start()
        activity.login("GR-1", "   ")
        assertEquals("Enter admission number and name.", activity.text(R.id.loginMessage))
        assertTrue(api.lookups().isEmpty())
    }

    @Test
    fun refusedOrFailedLookupShowsTheMessage() {
        val activity = start()
        // Pairs each server answer with the expected message. The "error" field is shown when
        // present, "Student not found" is the fallback when it is absent, and an HTTP error shows
        // its status code.
        val cases = listOf(
            MockResponse().setBody("""{"ok":false,"error":"Admission closed"}""") to "Admission closed",
            MockResponse().setBody("""{"ok":false}""") to "Student not found",
            MockResponse().setResponseCode(500) to "Server responded 500"
        )
        // The same activity is reused for every case, so each login must replace the previous
        // message.
        for ((answer, message) in cases) {
            api.answers["lookup"] = answer
            activity.login("GR-1", "Amina Yusuf")
            assertEquals(message, activity.text(R.id.loginMessage))
        }
        // With the server shut down, the connection itself fails, and the screen stays logged out.
        api.server.shutdown()
        activity.login("GR-1", "Amina Yusuf")
        assertTrue(activity.text(R.id.loginMessage).startsWith("Failed to connect"))
        activity.assertLoggedOut()
    }

    @Test
    fun offlineLookupFindsNothingWithoutRequest() {
        val activity = start()
        goOffline(activity)
        activity.login("GR-1", "Amina Yusuf")
        // When offline, no request is sent, and the screen shows the no-results message rather
        // than a network error.
        assertEquals("No results found for this student.", activity.text(R.id.loginMessage))
        assertTrue(api.lookups().isEmpty())
    }

    @Test
    fun reopeningRestoresCachedResultsOfflineOncePerSubject() {
        api.answer("lookup", FakeApi.student("MAT", "ENG"))
        val app = GraciesApp.from(start().apply { login("GR-1", "Amina Yusuf") })
        // A second lookup of the same student, as the background sync does.
        runBlocking { app.repository.lookupAndCache("GR-1", "Amina Yusuf") }
        goOffline(app)

        // A new activity reads the saved session and the cache while offline. Seeing 2 rows after
        // two lookups shows that caching the same subjects again does not duplicate them.
        val reopened = start()
        settle { reopened.shown(R.id.resultsList) }
        assertEquals(2, (reopened.view(R.id.resultsList) as RecyclerView).adapter!!.itemCount)
        assertTrue(reopened.shown(R.id.resultsList) && reopened.shown(R.id.logoutButton))
    }

    @Test
    fun logoutClearsSessionAndNextStartAsksToLogIn() {
        api.answer("lookup", FakeApi.student("MAT"))
        val activity = start()
        activity.login("GR-1", "Amina Yusuf")
        // After logout, both the current screen and a fresh start must ask for login again.
        activity.view(R.id.logoutButton).performClick()

        activity.assertLoggedOut()
        assertFalse(GraciesApp.from(activity).session.isLoggedIn())
        start().assertLoggedOut()
    }
}
