/*
 * Robolectric tests of the create-profile step that follows an email sign-up. Each test signs up
 * through the UI with signUp and fills the form with fillProfile, which answers the Places picker
 * with a fixed address. It then checks the fragment shown in the login container, the flags the
 * app saved in shared preferences, and what the server returns. profile() reads back the saved
 * USERID and SESSIONTOKEN, so it only works after a sign-up in the same test.
 */
package com.alvevo.auth

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.support.v7.widget.Toolbar
import android.widget.TextView
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.util.SharedPrefUtil
import com.alvevo.view.activity.MainActivity
import com.alvevo.view.fragments.AddCardFragment
import com.alvevo.view.fragments.CreateProfileFragment
import com.google.android.gms.location.places.ui.PlaceAutocomplete
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CreateProfileTest {

    /**
     * The Robolectric application, whose shared preferences are the ones the app under test
     * writes.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // Started before every test and stopped in the @After method below.
        TestHost.startServer()
    }

    @After
    fun stop() = TestHost.server.stop()

    /** Types the names and apartment, picks the address in the Places picker and types the mobile number. */
    private fun fillProfile(activity: Activity, mobile: String) {
        activity.type(R.id.edit_fn, "Mia")
        activity.type(R.id.edit_ln, "Stone")
        activity.type(R.id.edit_suite, "4B")
        activity.tap(R.id.edit_address)
        // The tap on the address field is expected to start an activity for result; its action is
        // checked before a result is fed back.
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(PlaceAutocomplete.ACTION_PICK_PLACE, picker.action)
        // Delivers RESULT_OK carrying only EXTRA_ADDRESS, as if the user picked that place; the
        // first test then expects this exact string as the stored address.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                Intent().putExtra(PlaceAutocomplete.EXTRA_ADDRESS, "12 King St, Sydney"))
        // Typed last, so passing "" leaves the mobile field empty for the validation test.
        activity.type(R.id.edit_mobileno, mobile)
    }

    /**
     * Fetches getMyProfile for the saved user id with the saved session token and returns the
     * reply's data object.
     */
    private fun profile(): com.google.gson.JsonObject {
        val id = SharedPrefUtil.getSaveIntValue(app, "USERID")
        return TestHost.call("getMyProfile/$id/U", token = SharedPrefUtil.getSaveValue(app, "SESSIONTOKEN")).data()
    }

    @Test
    fun aProfileWithGenderAndPhotoIsStoredAndSkipLeadsToMain() {
        val activity = signUp("mia@example.com")
        fillProfile(activity, "0412345678")
        // chooseItem(1) picks the second entry of the gender list dialog, which the next assertion
        // shows is "Female".
        activity.tap(R.id.edit_gender)
        chooseItem(1)
        assertEquals("Female", activity.findViewById<TextView>(R.id.edit_gender).text.toString())
        // Storage permissions are granted before the photo tap, so the flow reaches the chooser
        // dialog answered on the next lines.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.tap(R.id.imageView)
        chooseItem(1)
        // The second chooser entry is expected to start the camera; the reply puts an 8x8 bitmap
        // under "data", the extra a camera result uses for its thumbnail.
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
        activity.tap(R.id.btnCreateProfile)

        // A saved profile moves the login container on to AddCardFragment and sets PROFILESTATUS
        // to true.
        assertTrue(activity.shown() is AddCardFragment)
        assertTrue(SharedPrefUtil.getSaveBoolValue(app, "PROFILESTATUS"))
        val profile = profile()
        // Pairs each typed value with the server's field name, in order, so one failed field shows
        // up in a single list diff.
        assertEquals(listOf("Mia", "Stone", "4B", "12 King St, Sydney", "0412345678", "Female"),
                listOf("first_name", "last_name", "apartment", "address", "mobnumber", "gender").map { profile.get(it).asString })
        // A non-empty profile_picture shows that the camera bitmap was sent with the profile.
        assertNotEquals("", profile.get("profile_picture").asString)

        // The Skip label sits in the action view of the menu_cancel item, not in the menu item
        // itself.
        val skip = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_cancel).actionView
                .findViewById<TextView>(R.id.textNext)
        assertEquals("Skip", skip.text)
        skip.performClick()
        // Skip starts MainActivity and finishes the sign-in activity.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun createProfileRefusesEmptyFieldsInOrderAndAShortMobile() {
        val activity = signUp("mia@example.com")
        activity.tap(R.id.btnCreateProfile)
        assertEquals("First name cannot be empty", toast())
        activity.type(R.id.edit_fn, "Mia")
        activity.type(R.id.edit_ln, "Stone")
        activity.tap(R.id.btnCreateProfile)
        assertEquals("Apartment / Suite cannot be empty", toast())
        fillProfile(activity, "")
        activity.tap(R.id.btnCreateProfile)
        assertEquals("Mobile number cannot be empty", toast())
        activity.type(R.id.edit_mobileno, "041234")
        // the toolbar's menu_backbtn submits as well
        shadowOf(activity).clickMenuItem(R.id.menu_backbtn)
        // clickMenuItem does not go through tap, so the looper is idled here.
        TestHost.idle()
        assertEquals("Please enter a valid Mobile number", toast())
        assertTrue(activity.shown() is CreateProfileFragment)
        // The first name is still empty on the server, so no refused attempt saved anything.
        assertEquals("", profile().get("first_name").asString)
    }

    @Test
    fun savingACardAfterTheProfileLeadsToMain() {
        val activity = signUp("mia@example.com")
        fillProfile(activity, "0412345678")
        activity.tap(R.id.btnCreateProfile)
        // No gender was chosen in this flow, and the server holds "Male".
        assertEquals("Male", profile().get("gender").asString)
        activity.type(R.id.edit_card_number, "4242424242424242")
        activity.type(R.id.edit_card_HName, "Mia Stone")
        activity.tap(R.id.edit_expiry_date)
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        TestHost.idle()
        activity.type(R.id.edit_cvv, "123")
        activity.tap(R.id.btnSubmit)

        assertEquals("Card saved successfully", toast())
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        val id = SharedPrefUtil.getSaveIntValue(app, "USERID")
        // cards_list returns the cards as an array under "data"; single() fails unless exactly one
        // card exists, and "4242" is the last four digits of the typed number.
        val cards = TestHost.call("cards_list/$id", token = SharedPrefUtil.getSaveValue(app, "SESSIONTOKEN")).getAsJsonArray("data")
        assertEquals("4242", cards.single().asJsonObject.get("last4").asString)
    }
}
