/*
 * Checks where SplashActivity sends the user after its 2-second delay, depending on whether a
 * finished profile is saved. Each test runs the splash, reads the intent it started, then builds
 * that activity from the intent and inspects the screen in its container.
 */
package com.alvevo

import android.support.design.widget.BottomNavigationView
import android.view.View
import android.widget.Button
import com.alvevo.util.SharedPrefUtil
import com.alvevo.view.activity.LoginContainerActivity
import com.alvevo.view.activity.MainActivity
import com.alvevo.view.activity.SplashActivity
import com.alvevo.view.fragments.HomeFragment
import com.alvevo.view.fragments.InitialFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private fun launchFromSplash(): android.content.Intent {
        // signApp comes first because SplashActivity logs the signing certificate, which
        // Robolectric's host does not supply.
        TestHost.signApp()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Idling the main looper for 2 s runs the splash's delayed step, after which it must be
        // finishing and have started the next activity.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun withNothingSavedSplashLeadsToTheInitialLoginScreen() {
        val next = launchFromSplash()
        assertEquals(LoginContainerActivity::class.java.name, next.component!!.className)

        // Building the activity from the splash's own intent keeps any extras the splash passed
        // along.
        val login = Robolectric.buildActivity(LoginContainerActivity::class.java, next).setup().get()
        val fragment = login.supportFragmentManager.findFragmentById(R.id.login_container)
        assertTrue(fragment is InitialFragment)
        // All four entry buttons of the initial screen are expected to be visible.
        for (id in intArrayOf(R.id.btn_email, R.id.btn_signup, R.id.btn_fb, R.id.btn_google)) {
            assertEquals(View.VISIBLE, fragment!!.view!!.findViewById<Button>(id).visibility)
        }
    }

    @Test
    fun withProfileSavedSplashLeadsToMainActivityWithHome() {
        // Saving PROFILESTATUS as true before the splash runs makes it open MainActivity instead
        // of the login flow.
        SharedPrefUtil.setSaveBoolValue(RuntimeEnvironment.getApplication(), "PROFILESTATUS", true)
        val next = launchFromSplash()
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_container) is HomeFragment)
        assertEquals(View.VISIBLE, main.findViewById<BottomNavigationView>(R.id.bottom_navigation).visibility)
    }
}
