/*
 * Robolectric tests of the change password screen, opened from the Settings tab of a signed-in
 * user. Each submit fills the three fields, taps Submit and reads the toast, and a direct login
 * call to the server then shows which password is in force.
 */
package com.alvevo.profile

import android.widget.EditText
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.view.activity.MainActivity
import com.alvevo.view.fragments.ChangePasswordFragment
import com.alvevo.view.fragments.SettingFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {
    private lateinit var main: MainActivity
    private lateinit var screen: ChangePasswordFragment

    /**
     * The server is started before Screens.main, which signs the user in and launches the
     * activity.
     */
    @Before fun start() {
        TestHost.startServer()
        main = Screens.main()
        Screens.click(Screens.tab(main, R.id.navigation_setting), R.id.changePasswordTV)
        screen = Screens.shown(main) as ChangePasswordFragment
    }

    @After fun stop() { TestHost.server.stop() }

    /** Types the three fields, taps Submit and returns the toast. */
    private fun submit(old: String, new: String, repeat: String): String? {
        // Each call rewrites all three fields, so text left from a previous submit never carries
        // into the next one.
        for ((id, value) in listOf(R.id.editOldpass to old, R.id.editNewpass to new, R.id.editNewRpass to repeat)) {
            screen.view!!.findViewById<EditText>(id).setText(value)
        }
        Screens.click(screen, R.id.btnSubmit)
        // Null when no toast was shown.
        return ShadowToast.getTextOfLatestToast()
    }

    private fun login(password: String) = TestHost.call("login",
            mapOf("email" to "user@example.com", "password" to password, "user_type" to "U")).get("message").asString

    @Test
    fun emptyShortAndDifferingPasswordsAreRefused() {
        // An old password of a single space counts as empty.
        assertEquals("Old password cannot be empty", submit(" ", "newpass12", "newpass12"))
        assertEquals("New password cannot be empty", submit("password1", "", "newpass12"))
        assertEquals("Confirm new password cannot be empty", submit("password1", "newpass12", ""))
        // newpas1 has 7 characters, one under the minimum of 8.
        assertEquals("New Password must have at least 8 characters", submit("password1", "newpas1", "newpas1"))
        assertEquals("New password and confirm password do not match", submit("password1", "newpass12", "newpass13"))
        // None of the refused forms changed the password on the server.
        assertEquals("Logged in successfully", login("password1"))
    }

    @Test
    fun aWrongOldPasswordShowsTheServersMessageAndTheRightOneChangesIt() {
        assertEquals("The old password is incorrect", submit("password9", "newpass12", "newpass12"))
        // When the server refuses the old password, the form stays open.
        assertTrue(Screens.shown(main) is ChangePasswordFragment)

        assertEquals("Password changed successfully", submit("password1", "newpass12", "newpass12"))
        // Idled before the screen check, because the return to Settings follows the server's
        // answer.
        TestHost.idle()
        assertTrue(Screens.shown(main) is SettingFragment)
        assertEquals("Logged in successfully", login("newpass12"))
        // The old password no longer logs in.
        assertEquals("Invalid email or password", login("password1"))
    }
}
