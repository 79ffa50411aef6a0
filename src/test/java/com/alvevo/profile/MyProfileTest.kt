/*
 * Robolectric tests of the My Profile tab: the profile data and review count, the picture popup,
 * the edit form and logging out. Each test signs a user in and keeps its id and session token, so
 * helpers can call the server as that user. reviewedBy builds a review through the server alone,
 * from a saved card and a booking to the therapist's status updates and feedback. MainActivity is
 * launched only afterwards, so the profile shows those reviews. Screens reads the shown fragment
 * and the text of its views.
 */
package com.alvevo.profile

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.Spinner
import android.widget.TextView
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.model.ModelMyProfileRes
import com.alvevo.util.SharedPrefUtil
import com.alvevo.view.activity.LoginContainerActivity
import com.alvevo.view.activity.MainActivity
import com.alvevo.view.fragments.CreateProfileFragment
import com.alvevo.view.fragments.MyProfileFragment
import com.alvevo.view.fragments.ReviewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MyProfileTest {
    /**
     * Context for SharedPrefUtil and for granting the storage permissions the photo pick needs.
     */
    private val app = RuntimeEnvironment.getApplication()
    private var id = 0
    /**
     * The session token saved at sign-in, sent with direct server calls so they act as this user.
     */
    private lateinit var token: String

    @Before fun start() {
        TestHost.startServer()
        id = TestHost.signedInUser()
        token = SharedPrefUtil.getSaveValue(app, "SESSIONTOKEN")
    }

    @After fun stop() { TestHost.server.stop() }

    /** A catalogue therapist completes a booked massage of the user and rates the user. */
    private fun reviewedBy(email: String, rating: Int) {
        // A card is saved first because the booking names it by its card_id.
        val card = TestHost.call("card_save", mapOf("card_number" to "4242424242424242", "cardholder_name" to "Mia Stone",
                "expiry_date" to "12/2040", "cvv_number" to "123"), token).getAsJsonObject("data").get("card_id").asString
        // Female for an email starting with anna, Male for any other; the booking asks for that
        // gender so it can reach the therapist named by the email.
        val gender = if (email.startsWith("anna")) "Female" else "Male"
        val job = TestHost.call("payment", mapOf("card_id" to card, "services_id" to "1", "massage_length" to "60",
                "start_date" to "2030-01-01", "start_time" to "10:00", "therapist_gender" to gender), token).get("job_id").asInt
        val therapist = TestHost.therapistToken(email)
        // The therapist accepts and then completes the job, in that order, before giving feedback
        // on it.
        for (status in listOf("AC", "Com")) TestHost.call("updateJobStatus", mapOf("job_id" to job, "status" to status), therapist)
        // ratable_id is the signed-in user, so the rating counts toward this user's profile.
        TestHost.call("giveFeedback", mapOf("job_id" to job, "ratable_id" to id, "rating" to rating, "comments" to "Kind"), therapist)
    }

    private fun profile(main: MainActivity) = Screens.tab(main, R.id.navigation_profile) as MyProfileFragment

    @Test
    fun profileShowsTheServersDataAndItsReviewCountOpensTheReviews() {
        reviewedBy("anna@therapists.example.com", 5)
        reviewedBy("ben@therapists.example.com", 2)
        // Launched only after both reviews exist, so the profile's first load includes them.
        val main = TestHost.launch() as MainActivity
        val profile = profile(main)
        assertEquals("Mia Stone", Screens.text(profile, R.id.textName))
        assertEquals("4B, 1 Main St", Screens.text(profile, R.id.textAddress))
        assertEquals("Female", Screens.text(profile, R.id.textgender))
        assertEquals("5550101", Screens.text(profile, R.id.textMobileNo))
        // 3.5 is the mean of the two ratings: (5 + 2) / 2.
        assertEquals(3.5f, profile.view!!.findViewById<RatingBar>(R.id.ratingbar).rating)
        // Two reviewedBy calls give two reviews.
        assertEquals("(2 reviews)", Screens.text(profile, R.id.textReviews))

        Screens.click(profile, R.id.textReviews)
        val reviews = Screens.shown(main) as ReviewFragment
        // The review screen receives the user's own id under REVIEW_ID.
        assertEquals(id, reviews.arguments!!.getInt("REVIEW_ID"))
        assertEquals("Reviews", Screens.title(main))
    }

    @Test
    fun withoutReviewsTheCountIsNoLinkAndAPictureOpensItsPopup() {
        val main = TestHost.launch() as MainActivity
        var profile = profile(main)
        // With no reviews, tapping the count and then the picture both leave the profile shown and
        // open no dialog.
        Screens.click(profile, R.id.textReviews)
        Screens.click(profile, R.id.imageView)
        assertTrue(Screens.shown(main) is MyProfileFragment)
        assertFalse(ShadowDialog.getLatestDialog() is AlertDialog)

        // The popup needs a picture, so one is set through the edit form first.
        editWithCameraPhoto(main, profile)
        // Read again from the container after the update rather than reused from before it.
        profile = Screens.shown(main) as MyProfileFragment
        Screens.click(profile, R.id.imageView)
        val popup = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(popup.isShowing)
        assertNotNull(popup.findViewById<ImageView>(R.id.imageViewPopup))
    }

    /** Edit, a new first name and a camera photo, Update. */
    private fun editWithCameraPhoto(main: MainActivity, profile: MyProfileFragment) {
        Screens.click(profile, R.id.btnEditprofile)
        val edit = Screens.shown(main) as CreateProfileFragment
        edit.view!!.findViewById<EditText>(R.id.edit_fn).setText("Maya")
        // Granted before the tap so that choosing a photo does not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Screens.click(edit, R.id.imageView)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        val camera = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // The camera's answer is RESULT_OK with an 8 by 8 bitmap in the "data" extra, where
        // ACTION_IMAGE_CAPTURE puts its thumbnail when no output file is given.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK,
                Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
        Screens.click(edit, R.id.btnCreateProfile)
        TestHost.idle()
    }

    @Test
    fun editOpensTheFormFilledInAndSavingUpdatesServerAndProfile() {
        val main = TestHost.launch() as MainActivity
        val profile = profile(main)
        Screens.click(profile, R.id.btnEditprofile)
        val edit = Screens.shown(main) as CreateProfileFragment
        assertEquals("Edit Profile", Screens.title(main))
        assertEquals("Update Profile", Screens.text(edit, R.id.btnCreateProfile))
        // The form splits what the profile shows as "4B, 1 Main St" into suite 4B and address 1
        // Main St.
        for ((field, value) in listOf(R.id.edit_fn to "Mia", R.id.edit_ln to "Stone", R.id.edit_mobileno to "5550101",
                R.id.edit_address to "1 Main St", R.id.edit_suite to "4B", R.id.edit_gender to "Female")) {
            assertEquals(value, Screens.text(edit, field))
        }
        // Position 1 of the gender spinner is the one matching Female.
        assertEquals(1, edit.view!!.findViewById<Spinner>(R.id.spinner_gender).selectedItemPosition)
        // the form's profile comes back when the screen is restored in a new process
        assertEquals("Mia", TestHost.restored(edit.arguments!!).getParcelable<ModelMyProfileRes>("PROFILEMODEL")!!.getData()!!.getFirstName())

        edit.view!!.findViewById<EditText>(R.id.edit_mobileno).setText("5550199")
        edit.view!!.findViewById<EditText>(R.id.edit_ln).setText("Rivers")
        // Update sends the edited fields; both the profile shown afterwards and the server's copy
        // must carry them.
        Screens.click(edit, R.id.btnCreateProfile)
        TestHost.idle()
        val shown = Screens.shown(main) as MyProfileFragment
        assertEquals("Mia Rivers", Screens.text(shown, R.id.textName))
        assertEquals("5550199", Screens.text(shown, R.id.textMobileNo))
        // Read straight from the server with the user's token, to show the change was stored and
        // not only displayed.
        val data = TestHost.call("getMyProfile/$id/U", null, token).getAsJsonObject("data")
        assertEquals("Rivers", data.get("last_name").asString)
    }

    @Test
    fun logOutAsksThenEndsTheSessionAndOpensTheLoginScreen() {
        val main = TestHost.launch() as MainActivity
        val profile = profile(main)
        Screens.click(profile, R.id.btnLogout)
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(main.getString(R.string.are_you_sure_want_to_logout),
                ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        TestHost.idle()
        // No closes the dialog and keeps the user on the same activity.
        assertFalse(ask.isShowing || main.isFinishing)

        Screens.click(profile, R.id.btnLogout)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestHost.idle()
        assertEquals("Logged out successfully", ShadowToast.getTextOfLatestToast())
        assertEquals("Your session has expired, please log in again",
                TestHost.call("getMyProfile/$id/U", null, token).get("message").asString)
        // Local state is cleared as well: the profile flag and the saved token.
        assertFalse(SharedPrefUtil.getSaveBoolValue(app, "PROFILESTATUS"))
        assertEquals("", SharedPrefUtil.getSaveValue(app, "SESSIONTOKEN"))
        // Logging out starts the login activity and finishes this one.
        assertEquals(LoginContainerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
    }
}
