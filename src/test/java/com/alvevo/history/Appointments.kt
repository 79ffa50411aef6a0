package com.alvevo.history

import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.util.SharedPrefUtil
import com.alvevo.view.activity.MainActivity
import com.google.gson.JsonObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * The signed-in user's MainActivity, appointments as the server keeps them, and what the user
 * does on the history screens.
 */
object Appointments {
    private val app get() = RuntimeEnvironment.getApplication()
    private val token get() = SharedPrefUtil.getSaveValue(app, "SESSIONTOKEN")
    private val userId get() = SharedPrefUtil.getSaveIntValue(app, "USERID")

    fun main(): MainActivity {
        TestHost.startServer()
        TestHost.signedInUser()
        return TestHost.launch() as MainActivity
    }

    /** The appointment as the server keeps it for the user. */
    fun saved(jobId: Int): JsonObject =
            TestHost.call("appoitmentDetails/$jobId/U/$userId/0", null, token).getAsJsonObject("data")

    /** Taps the History tab; its 100 ms delay and the history request pass. */
    fun history(main: MainActivity): Fragment {
        main.findViewById<View>(R.id.navigation_history).performClick()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        return TestHost.shown(main)
    }

    fun title(main: MainActivity): String = main.findViewById<TextView>(R.id.textTitle).text.toString()

    fun back(main: MainActivity) {
        main.onBackPressed()
        TestHost.idle()
    }

    /** The view of the latest dialog (the cancel and feedback popups). */
    fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /** Taps a button of the popup and returns the toast it leads to. */
    fun submit(id: Int): String? {
        TestHost.tap(dialog(), id)
        return ShadowToast.getTextOfLatestToast()
    }

    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun View.shows(id: Int): Boolean = findViewById<View>(id).visibility == View.VISIBLE
}
