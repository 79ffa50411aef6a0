/*
 * Robolectric tests of the contact form opened from Settings. The form's own checks refuse empty
 * fields and a malformed email with a toast, and a valid message shows the server's answer and
 * returns to Settings.
 */
package com.alvevo.profile

import android.widget.EditText
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.view.activity.MainActivity
import com.alvevo.view.fragments.ContactUsFragment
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
class ContactUsTest {
    private lateinit var main: MainActivity
    private lateinit var screen: ContactUsFragment

    @Before fun start() {
        TestHost.startServer()
        main = Screens.main()
        Screens.click(Screens.tab(main, R.id.navigation_setting), R.id.contactUsTV)
        screen = Screens.shown(main) as ContactUsFragment
    }

    @After fun stop() { TestHost.server.stop() }

    /** Fills name, subject, email and message, taps Submit and returns the toast. */
    private fun submit(vararg values: String): String? {
        // zip pairs the four fields with the values in order and stops at the shorter list, which
        // is why every call here passes all four values.
        for ((id, value) in listOf(R.id.editYourN, R.id.editSubject, R.id.edit_email, R.id.editMsg).zip(values)) {
            screen.view!!.findViewById<EditText>(id).setText(value)
        }
        Screens.click(screen, R.id.btnSubmit)
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun emptyFieldsAndABadEmailAreRefused() {
        assertEquals("Your name cannot be empty", submit("", "Late", "mia@example.com", "Hi"))
        // A subject of a single space counts as empty.
        assertEquals("Subject cannot be empty", submit("Mia", " ", "mia@example.com", "Hi"))
        assertEquals("Email cannot be empty", submit("Mia", "Late", "", "Hi"))
        assertEquals("Message cannot be empty", submit("Mia", "Late", "mia@example.com", ""))
        // mia@example is refused as invalid although the other three fields are filled.
        assertEquals("Please enter a valid Email", submit("Mia", "Late", "mia@example", "Hi"))
        // Every refusal above keeps the form open.
        assertTrue(Screens.shown(main) is ContactUsFragment)
    }

    @Test
    fun aSentMessageShowsTheServersAnswer() {
        assertEquals("Thank you for contacting us, we will get back to you soon",
                submit("Mia", "Late therapist", "mia@example.com", "The therapist came late."))
        // Idled so that the return to Settings after the server's answer has happened.
        TestHost.idle()
        assertTrue(Screens.shown(main) is SettingFragment)
    }
}
