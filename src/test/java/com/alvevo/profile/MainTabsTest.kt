/*
 * Robolectric tests of the bottom navigation of the signed-in user's MainActivity. Each tab must
 * show its own fragment type and title. Back first pops an opened screen, then asks in an
 * AlertDialog before the activity finishes.
 */
package com.alvevo.profile

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.view.fragments.ContactUsFragment
import com.alvevo.view.fragments.HistoryFragment
import com.alvevo.view.fragments.HomeFragment
import com.alvevo.view.fragments.MyProfileFragment
import com.alvevo.view.fragments.PaymentFragment
import com.alvevo.view.fragments.SettingFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    @Before fun start() { TestHost.startServer() }
    @After fun stop() { TestHost.server.stop() }

    @Test
    fun eachTabOpensItsScreenWithItsTitle() {
        val main = Screens.main()
        assertTrue(Screens.shown(main) is HomeFragment)
        assertEquals("Home", Screens.title(main))
        // Each triple is a tab id, the exact fragment class and the title. The list ends on Home,
        // so it also checks returning to the first tab after visiting the others.
        for ((tab, type, title) in listOf(
                Triple(R.id.navigation_history, HistoryFragment::class.java, "History"),
                Triple(R.id.navigation_payment, PaymentFragment::class.java, "Payments"),
                Triple(R.id.navigation_profile, MyProfileFragment::class.java, "My Profile"),
                Triple(R.id.navigation_setting, SettingFragment::class.java, "Settings"),
                Triple(R.id.navigation_home, HomeFragment::class.java, "Home"))) {
            // javaClass compares the exact class, so a subclass being shown would fail.
            assertEquals(type, Screens.tab(main, tab).javaClass)
            assertEquals(title, Screens.title(main))
        }
    }

    @Test
    fun backPopsAnOpenedScreenThenAsksBeforeLeaving() {
        val main = Screens.main()
        Screens.click(Screens.tab(main, R.id.navigation_setting), R.id.contactUsTV)
        assertTrue(Screens.shown(main) is ContactUsFragment)
        Screens.back(main)
        assertTrue(Screens.shown(main) is SettingFragment)
        // Popping an opened screen asks nothing; getLatestDialog may be null here, which also
        // passes.
        assertFalse(ShadowDialog.getLatestDialog() is AlertDialog)

        // Back on a tab's root screen asks before leaving.
        Screens.back(main)
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(main.getString(R.string.are_you_sure_want_to_exit),
                ask.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        TestHost.idle()
        // No closes the dialog and keeps the activity open.
        assertFalse(ask.isShowing || main.isFinishing)
        Screens.back(main)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestHost.idle()
        assertTrue(main.isFinishing)
    }
}
