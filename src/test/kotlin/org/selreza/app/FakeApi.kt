package org.selreza.app

import java.util.Collections
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.rules.ExternalResource

/**
 * api.php for the tests: answers each action with the response set for it and records the
 * requests; the app is pointed at it through gracies.api.url.
 */
class FakeApi : ExternalResource() {
    val server = MockWebServer()
    val answers = mutableMapOf<String, MockResponse>()
    val requests: MutableList<okhttp3.HttpUrl> = Collections.synchronizedList(mutableListOf())

    fun answer(action: String, json: String) {
        answers[action] = MockResponse().setBody(json)
    }

    fun lookups() = requests.filter { it.queryParameter("action") == "lookup" }

    override fun before() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request.requestUrl!!)
                return answers[request.requestUrl!!.queryParameter("action")] ?: MockResponse().setResponseCode(404)
            }
        }
        System.setProperty("gracies.api.url", server.url("/api.php").toString())
    }

    override fun after() {
        System.clearProperty("gracies.api.url")
        server.shutdown()
    }

    companion object {
        /** Student 7's lookup answer, one row per subject code. */
        fun student(vararg subjects: String) = """{"ok":true,"student":{"id":7,"name":"Amina Yusuf","admission_no":"GR-1"},"results":[""" +
            subjects.joinToString(",") {
                """{"subject_code":"$it","subject_name":"Subject $it","score":"81","grade":"A-","term":"2","year":"2026","exam_name":"Mid Term"}"""
            } + "]}"
    }
}
