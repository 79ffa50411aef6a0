package com.alvevo

import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app as its host does (TestHost): the server replacement on a free port, SplashActivity
 * from the manifest's launcher entry, its 2 s delay, then the activity it opens. Prints the screen
 * reached.
 * Run with `mvn -q test -Dtest=Launch` (the normal test run leaves it out).
 */
@RunWith(RobolectricTestRunner::class)
class Launch {

    @Test
    fun launch() {
        val server = TestHost.startServer()
        val screen = TestHost.launch()
        TestHost.idle()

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
