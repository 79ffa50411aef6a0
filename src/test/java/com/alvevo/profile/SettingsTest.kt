/*
 * Robolectric tests of the Settings tab: the notification toggle, the static pages, the social
 * links, the two screens opened from it, and the change password row that social accounts do not
 * get. Each test signs in through Screens.main and reaches the screen with settings(), which taps
 * the tab. A call made after leaving the tab therefore reads the freshly built screen.
 */
package com.alvevo.profile

import android.content.Intent
import android.view.View
import android.widget.ToggleButton
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.util.SharedPrefUtil
import com.alvevo.view.activity.MainActivity
import com.alvevo.view.fragments.ChangePasswordFragment
import com.alvevo.view.fragments.ContactUsFragment
import com.alvevo.view.fragments.SettingFragment
import com.alvevo.view.fragments.WebViewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity

    @Before fun start() {
        TestHost.startServer()
        main = Screens.main()
    }

    @After fun stop() { TestHost.server.stop() }

    private fun settings() = Screens.tab(main, R.id.navigation_setting) as SettingFragment

    @Test
    fun notificationToggleSendsTheNewStateAndShowsTheServersAnswer() {
        var settings = settings()
        val toggle = settings.view!!.findViewById<ToggleButton>(R.id.switch1)
        // Notifications start on for the signed-in user.
        assertTrue(toggle.isChecked)
        Screens.click(settings, R.id.switch1)
        assertFalse(toggle.isChecked)
        // The new state is saved locally under NOTISTATUS and sent to the server, whose login data
        // then reports it.
        assertFalse(SharedPrefUtil.getSaveBoolValue(app, "NOTISTATUS"))
        val login = TestHost.call("login", mapOf("email" to "user@example.com", "password" to "password1", "user_type" to "U"))
        assertFalse(login.getAsJsonObject("data").get("notification_status").asBoolean)

        // Leaving and reopening the tab rebuilds the screen, which must still show the saved state
        // unchecked.
        Screens.tab(main, R.id.navigation_home)
        settings = settings()
        assertFalse(settings.view!!.findViewById<ToggleButton>(R.id.switch1).isChecked)
        Screens.click(settings, R.id.switch1)
        assertTrue(settings.view!!.findViewById<ToggleButton>(R.id.switch1).isChecked)
        assertTrue(SharedPrefUtil.getSaveBoolValue(app, "NOTISTATUS"))
    }

    @Test
    fun aboutTermsAndPrivacyShowTheServersPages() {
        // Each triple is a row, the title it sets and the start of the page's text; startsWith
        // allows any rest of the page.
        for ((id, title, text) in listOf(Triple(R.id.aboutUsTV, "About Us", "About us"),
                Triple(R.id.termsTV, "Terms and Conditions", "Terms and Conditions"),
                Triple(R.id.privacyTV, "Privacy Policy", "Privacy Policy"))) {
            Screens.click(settings(), id)
            val page = Screens.shown(main) as WebViewFragment
            assertEquals(title, Screens.title(main))
            assertTrue(Screens.text(page, R.id.textView).startsWith(text))
            // Back returns to Settings before the next row is opened.
            Screens.back(main)
        }
    }

    @Test
    fun facebookAndInstagramOpenAViewIntent() {
        val settings = settings()
        Screens.click(settings, R.id.imgFb)
        var next = shadowOf(main).nextStartedActivity
        // Each link opens outside the app as an ACTION_VIEW intent rather than as a screen inside
        // it.
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertEquals("https://www.facebook.com/ExamplePage/", next.dataString)
        Screens.click(settings, R.id.imgInsta)
        next = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, next.action)
        // Only the start of the Instagram link is checked, so anything after the page name passes.
        assertTrue(next.dataString!!.startsWith("https://instagram.com/examplepage"))
    }

    @Test
    fun changePasswordAndContactUsOpenTheirScreens() {
        Screens.click(settings(), R.id.changePasswordTV)
        assertTrue(Screens.shown(main) is ChangePasswordFragment)
        assertEquals("Change Password", Screens.title(main))
        Screens.back(main)
        // After back, the shown fragment is Settings, so its contact row is tapped directly.
        Screens.click(Screens.shown(main), R.id.contactUsTV)
        assertTrue(Screens.shown(main) is ContactUsFragment)
        assertEquals("Contact Us", Screens.title(main))
    }

    @Test
    fun aSocialAccountHasNoChangePassword() {
        // The account signed in by Screens.main shows the row.
        assertEquals(View.VISIBLE, settings().view!!.findViewById<View>(R.id.changePasswordTV).visibility)
        for (type in listOf("F", "G")) {
            // Each social registration type is written to REG_TYPE, and tapping Home then Settings
            // rebuilds the screen so it reads the new value.
            SharedPrefUtil.setSaveValue(app, "REG_TYPE", type)
            Screens.tab(main, R.id.navigation_home)
            val settings = settings()
            assertEquals(View.GONE, settings.view!!.findViewById<View>(R.id.changePasswordTV).visibility)
            // viewPassword is hidden along with the row.
            assertEquals(View.GONE, settings.view!!.findViewById<View>(R.id.viewPassword).visibility)
        }
    }
}
