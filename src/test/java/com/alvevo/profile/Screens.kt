package com.alvevo.profile

import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.view.activity.MainActivity
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The signed-in user's MainActivity and what a user does in it: tabs, back, the shown screen. */
object Screens {
    fun main(): MainActivity {
        TestHost.signedInUser()
        return TestHost.launch() as MainActivity
    }

    /** Taps a bottom tab and lets its 100 ms delay and the screen's request pass. */
    fun tab(main: MainActivity, id: Int): Fragment {
        main.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        return shown(main)
    }

    fun back(main: MainActivity) {
        main.onBackPressed()
        TestHost.idle()
    }

    fun shown(main: MainActivity): Fragment = main.supportFragmentManager.findFragmentById(R.id.main_container)!!

    fun title(main: MainActivity): String = main.findViewById<TextView>(R.id.textTitle).text.toString()

    fun click(fragment: Fragment, id: Int) {
        fragment.view!!.findViewById<View>(id).performClick()
        TestHost.idle()
    }

    fun text(fragment: Fragment, id: Int): String = fragment.view!!.findViewById<TextView>(id).text.toString()
}
