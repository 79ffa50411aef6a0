/*
 * Robolectric tests of the email login and forgot-password screens. userWithProfile creates a
 * server user with a profile through TestHost.signedInUser, keeps its id and token, and then
 * clears the preferences, so the device starts signed out while the server still knows the user.
 * Each test launches the app, opens the email form, and checks toasts, the fragment in the login
 * container and the preferences the app saves.
 */
package com.alvevo.auth

import android.widget.ImageView
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.util.SharedPrefUtil
import com.alvevo.view.activity.MainActivity
import com.alvevo.view.fragments.CreateProfileFragment
import com.alvevo.view.fragments.ForgotPassFragment
import com.alvevo.view.fragments.LoginFragment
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        TestHost.startServer()
    }

    @After
    fun stop() = TestHost.server.stop()

    /** A user with a profile on the server, while nobody is signed in on the device; its id and token. */
    private fun userWithProfile(email: String): Pair<Int, String> {
        // The token must be read before clearPref wipes it; later tests use it to call the server
        // as that user.
        val id = TestHost.signedInUser(email)
        val token = SharedPrefUtil.getSaveValue(app, "SESSIONTOKEN")
        SharedPrefUtil.clearPref(app)
        return id to token
    }

    private fun logIn(activity: android.app.Activity, email: String, password: String) {
        activity.type(R.id.edit_email, email)
        activity.type(R.id.edit_pass, password)
        activity.tap(R.id.btn_login)
    }

    @Test
    fun logInRefusesEmptyFieldsABadEmailAndAWrongPassword() {
        userWithProfile("mia@example.com")
        val activity = TestHost.launch()
        // Opens the email login form from the first screen.
        activity.tap(R.id.btn_email)
        // Every case is typed into the same form in turn. The order shows the checks: empty email
        // before empty password, email format before any server call. Only the last case reaches
        // the server with a wrong password, and every refusal leaves LoginFragment shown.
        for ((input, message) in listOf(
                listOf("", "") to "Email cannot be empty",
                listOf("mia@example.com", "") to "Password cannot be empty",
                listOf("mia@example", "password1") to "Please enter a valid Email",
                listOf("mia@example.com", "password2") to "Invalid email or password")) {
            logIn(activity, input[0], input[1])
            assertEquals(message, toast())
            assertTrue(activity.shown() is LoginFragment)
        }
        // After four refusals no session token has been stored.
        assertEquals("", SharedPrefUtil.getSaveValue(app, "SESSIONTOKEN"))
    }

    @Test
    fun theRightPasswordSavesTheSessionAndOpensCreateProfileOrMain() {
        // A user created directly on the server with no profile, so its login should open
        // CreateProfile.
        val withoutProfile = TestHost.call("signup", mapOf("email" to "new@example.com", "password" to "password1",
                "confirm_password" to "password1", "registration_type" to "O", "user_type" to "U")).data().get("id").asInt
        val (withProfile, earlierToken) = userWithProfile("mia@example.com")
        // Turns notifications off for the user with a profile, so NOTISTATUS after login can be
        // told apart: true for the new user, false for this one.
        TestHost.call("notification_on_off", mapOf("notification_status" to "OFF", "user_id" to withProfile), earlierToken)
        val activity = TestHost.launch()
        activity.tap(R.id.btn_email)

        logIn(activity, "new@example.com", "password1")
        assertTrue(activity.shown() is CreateProfileFragment)
        assertEquals(withoutProfile, SharedPrefUtil.getSaveIntValue(app, "USERID"))
        assertFalse(SharedPrefUtil.getSaveBoolValue(app, "PROFILESTATUS"))
        assertTrue(SharedPrefUtil.getSaveBoolValue(app, "NOTISTATUS"))

        // Goes back from CreateProfile to the login form; onBackPressed is not wrapped by tap, so
        // the looper is idled here.
        activity.onBackPressed()
        TestHost.idle()
        logIn(activity, "mia@example.com", "password1")
        // A user whose profile exists skips CreateProfile: MainActivity starts and the sign-in
        // activity finishes.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        assertEquals(withProfile, SharedPrefUtil.getSaveIntValue(app, "USERID"))
        assertTrue(SharedPrefUtil.getSaveBoolValue(app, "PROFILESTATUS"))
        assertFalse(SharedPrefUtil.getSaveBoolValue(app, "NOTISTATUS"))
        // the saved token is a live session of that user
        val token = SharedPrefUtil.getSaveValue(app, "SESSIONTOKEN")
        assertEquals("Mia", TestHost.call("getMyProfile/$withProfile/U", token = token).data().get("first_name").asString)
    }

    @Test
    fun forgotPasswordShowsTheResetPopupForAKnownEmailOnly() {
        userWithProfile("mia@example.com")
        val activity = TestHost.launch()
        activity.tap(R.id.btn_email)
        activity.tap(R.id.text_forgot_pass)
        assertTrue(activity.shown() is ForgotPassFragment)

        activity.type(R.id.edit_email, "mia@")
        activity.tap(R.id.btn_reset_pass)
        assertEquals("Please enter a valid Email", toast())
        activity.type(R.id.edit_email, "nobody@example.com")
        activity.tap(R.id.btn_reset_pass)
        assertEquals("No account is registered with this email", toast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // a keyboard's trailing space: the trimmed address is sent and the server knows it
        activity.type(R.id.edit_email, "mia@example.com ")
        activity.tap(R.id.btn_reset_pass)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Dismissed so the next check is about a newly shown popup rather than this one.
        ShadowDialog.getLatestDialog().dismiss()

        activity.type(R.id.edit_email, "mia@example.com")
        activity.tap(R.id.btn_reset_pass)
        val popup = ShadowDialog.getLatestDialog()
        assertTrue(popup.isShowing)
        // Clicked directly, not through tap, so the looper is idled before the popup and screen
        // are checked.
        popup.findViewById<ImageView>(R.id.imgCross).performClick()
        TestHost.idle()
        assertFalse(popup.isShowing)
        assertTrue(activity.shown() is LoginFragment)
    }
}
