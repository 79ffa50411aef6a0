package com.alvevo

import android.app.Activity
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.alvevo.serviceHelper.ApiHelper
import com.alvevo.view.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Starts the app as its host does: the server replacement on a free port, SplashActivity from the
 * manifest's launcher entry, its 2 s delay, then the activity it opens. Prints the screen reached.
 * Run with `mvn -q test -Dtest=Launch` (the normal test run leaves it out).
 */
@RunWith(RobolectricTestRunner::class)
class Launch {

    @Test
    fun launch() {
        TestHost.signApp()
        val server = BackendServer.start(0)
        ApiHelper.BASE_URL = server.baseUrl
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next.component!!.className) as Class<Activity>
        val screen = Robolectric.buildActivity(type, next).setup().get()
        repeat(30) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }

        println("Activity: " + screen.javaClass.simpleName)
        (screen as? FragmentActivity)?.supportFragmentManager?.fragments?.forEach { println("Fragment: " + it.javaClass.simpleName) }
        printTexts(screen.window.decorView)
        server.stop()
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println("  " + view.javaClass.simpleName + ": " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
