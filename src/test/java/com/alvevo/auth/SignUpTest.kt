/*
 * Robolectric tests of the email sign-up screen. One test signs up through the UI and confirms
 * with the server that the user exists and that the saved session belongs to it. Another runs a
 * table of bad inputs and checks the toast each one produces. The third follows the Terms and
 * Privacy links in the sign-up text to the pages the server serves.
 */
package com.alvevo.auth

import android.text.Html
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.util.SharedPrefUtil
import com.alvevo.view.fragments.CreateProfileFragment
import com.alvevo.view.fragments.SignUpFragment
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

@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    @Before
    fun start() {
        TestHost.startServer()
    }

    @After
    fun stop() = TestHost.server.stop()

    @Test
    fun signUpByEmailCreatesTheUserAndOpensCreateProfile() {
        // signUp launches the app, opens sign-up and submits the email with "password1" as both
        // password and confirmation.
        val activity = signUp("new@example.com")

        assertTrue(activity.shown() is CreateProfileFragment)
        val app = RuntimeEnvironment.getApplication()
        val id = SharedPrefUtil.getSaveIntValue(app, "USERID")
        val token = SharedPrefUtil.getSaveValue(app, "SESSIONTOKEN")
        assertFalse(SharedPrefUtil.getSaveBoolValue(app, "PROFILESTATUS"))
        // "O" is the REG_TYPE saved for an email sign-up; the Google test expects "G".
        assertEquals("O", SharedPrefUtil.getSaveValue(app, "REG_TYPE"))
        // the server made the user (its password logs in) and the saved session is its own
        val login = TestHost.call("login", mapOf("email" to "new@example.com", "password" to "password1", "user_type" to "U"))
        // The id from a server login with the same credentials matches the id the app saved.
        assertEquals(id, login.data().get("id").asInt)
        // The saved token is accepted by getMyProfile for the saved id.
        assertTrue(TestHost.call("getMyProfile/$id/U", token = token).has("data"))
    }

    @Test
    fun signUpRefusesBadInputInOrderAndAnEmailAlreadyTaken() {
        // Registers the address on the server first, so the last table row reaches the duplicate
        // check.
        TestHost.call("signup", mapOf("email" to "taken@example.com", "password" to "password1",
                "confirm_password" to "password1", "registration_type" to "O", "user_type" to "U"))
        val activity = TestHost.launch()
        activity.tap(R.id.btn_signup)
        // Each row sets all three fields before submitting. The rows trace the check order: empty
        // email, password and confirmation come first, then email format, then length ("short" has
        // 5 characters, under 8), then the match, and the server's duplicate check comes last. A
        // single space counts as an empty password.
        for ((input, message) in listOf(
                listOf("", "short", "other") to "Email cannot be empty",
                listOf("mia@example.com", " ", "other") to "Password cannot be empty",
                listOf("mia@example.com", "short", "") to "Confirm password cannot be empty",
                listOf("mia@", "short", "other") to "Please enter a valid Email",
                listOf("mia@example.com", "short", "other") to "Password must have at least 8 characters",
                listOf("mia@example.com", "password1", "password2") to "Password and confirm password do not match",
                listOf("taken@example.com", "password1", "password1") to "This email is already registered")) {
            activity.type(R.id.edit_email, input[0])
            activity.type(R.id.edit_pass, input[1])
            activity.type(R.id.edit_repass, input[2])
            activity.tap(R.id.btn_signup)
            assertEquals(message, toast())
            assertTrue(activity.shown() is SignUpFragment)
        }
    }

    @Test
    fun termsAndPrivacyInTheSignUpTextShowTheServersPages() {
        val activity = TestHost.launch()
        activity.tap(R.id.btn_signup)
        // Each phrase carries exactly one ClickableSpan; single() fails if the phrase has none or
        // more than one.
        for ((phrase, page) in listOf("Terms and Conditions" to "term_conditions", "Privacy Policy" to "privacy_policy")) {
            val info = activity.findViewById<TextView>(R.id.text_signup_info)
            val text = info.text as Spanned
            val start = text.indexOf(phrase)
            text.getSpans(start, start + phrase.length, ClickableSpan::class.java).single().onClick(info)
            TestHost.idle()

            // The link opens WebViewFragment, titled with the phrase, whose text equals the
            // server's staticPages HTML for that page rendered through Html.fromHtml.
            val web = activity.shown() as WebViewFragment
            assertEquals(phrase, activity.findViewById<TextView>(R.id.textTitle).text)
            val html = TestHost.call("staticPages", mapOf("pageName" to page)).get("data").asString
            assertEquals(Html.fromHtml(html).toString(), web.view!!.findViewById<TextView>(R.id.textView).text.toString())
            // Going back restores SignUpFragment, so the next loop pass can find text_signup_info
            // again.
            activity.onBackPressed()
            TestHost.idle()
        }
    }
}
