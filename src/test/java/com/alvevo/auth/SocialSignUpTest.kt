/*
 * Robolectric tests of social sign-up. One test checks that the Facebook and Google buttons start
 * those services' activities. The other feeds back a Google account that has no email. The app
 * then asks for an email in a popup, refuses bad input, saves a valid one, and opens
 * CreateProfile. The server's reply to a later Google sign-up with the same social id confirms
 * that the email was stored.
 */
package com.alvevo.auth

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.util.SharedPrefUtil
import com.alvevo.view.fragments.CreateProfileFragment
import com.facebook.FacebookActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.common.api.Status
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
class SocialSignUpTest {

    @Before
    fun start() {
        TestHost.startServer()
    }

    @After
    fun stop() = TestHost.server.stop()

    @Test
    fun facebookAndGoogleHandOffToTheirOwnServices() {
        val activity = TestHost.launch()
        // Only the started intents are checked; no result is returned to either service.
        activity.tap(R.id.btn_fb)
        assertEquals(FacebookActivity::class.java.name,
                shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
        activity.tap(R.id.btn_google)
        assertEquals(SignInHubActivity::class.java.name,
                shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun aGoogleSignUpWithoutEmailAsksForOneAndSavesIt() {
        val activity = TestHost.launch()
        activity.tap(R.id.btn_google)
        // the sign-in service answers with an account that has an id and no email (zaa is the
        // library's factory from an account's JSON form; the extras are the ones its result carries)
        val account = GoogleSignInAccount.zaa("""{"id":"g-42","obfuscatedIdentifier":"g-42","expirationTime":"0","grantedScopes":[]}""")
        // The result goes back to the intent the Google tap started, with a success status and the
        // email-less account.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS))
        TestHost.idle()

        // An account without an email makes the app show a popup asking for one.
        val popup = ShadowDialog.getLatestDialog()
        for ((email, message) in listOf("" to "Email cannot be empty", "g42@" to "Please enter a valid Email")) {
            popup.findViewById<EditText>(R.id.edit_email).setText(email)
            // Clicked directly, so the looper is idled before reading the toast.
            popup.findViewById<Button>(R.id.btnSubmit).performClick()
            TestHost.idle()
            assertEquals(message, toast())
        }
        popup.findViewById<EditText>(R.id.edit_email).setText("g42@example.com")
        popup.findViewById<Button>(R.id.btnSubmit).performClick()
        TestHost.idle()

        // A valid email closes the popup, opens CreateProfile and saves REG_TYPE "G".
        assertFalse(popup.isShowing)
        assertTrue(activity.shown() is CreateProfileFragment)
        assertEquals("G", SharedPrefUtil.getSaveValue(RuntimeEnvironment.getApplication(), "REG_TYPE"))
        // the same Google account signs in again, now with the saved email
        val again = TestHost.call("signup", mapOf("registration_type" to "G", "social_id" to "g-42", "user_type" to "U"))
        // The server returns the email typed in the popup for this social id.
        assertEquals("g42@example.com", again.data().get("email").asString)
    }
}
