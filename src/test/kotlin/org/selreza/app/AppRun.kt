package org.selreza.app

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Runs the app as a user does (the README's start, not a test): MainActivity under Robolectric,
 * against the API at -Dgracies.api.url. Prints what the screen shows after the start and after each
 * step of -Dsteps, separated by ';': "view=text" types into a view, "view" clicks it, "restart" opens
 * the app anew, "offline" drops the network.
 */
@RunWith(RobolectricTestRunner::class)
class AppRun {
    @Test
    fun run() {
        var controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        show("start", controller.get())
        for (step in System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            val activity = controller.get()
            when {
                step == "restart" -> {
                    controller.pause().stop().destroy()
                    controller = Robolectric.buildActivity(MainActivity::class.java).setup()
                }
                step == "offline" -> shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                    .setActiveNetworkInfo(null)
                '=' in step -> find(activity, step.substringBefore('='))
                    .let { (it as TextView).text = step.substringAfter('=') }
                else -> find(activity, step).performClick()
            }
            show(step, controller.get())
        }
    }

    private fun find(activity: Activity, name: String): View =
        activity.findViewById<View>(activity.resources.getIdentifier(name, "id", activity.packageName))!!

    private fun show(step: String, activity: Activity) {
        // The lookups run on IO and hop back to the main thread: let them finish.
        repeat(30) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        println("== after $step")
        texts(activity.window.decorView)
        val app = GraciesApp.from(activity)
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("gracies_background_sync").get()
        println("   [sync work: ${work.map { it.state }}; news cache: ${runBlocking { app.repository.getCachedNews() }.map { it.title }}]")
    }

    private fun texts(view: View) {
        if (!view.isShown) return
        val name = if (view.id > 0) view.resources.getResourceEntryName(view.id) else "text"
        if (view is TextView) println("   $name: " + view.text.ifEmpty { "(${view.hint ?: ""})" })
        if (view is RecyclerView) println("   $name: ${view.adapter?.itemCount} rows")
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i))
    }
}
