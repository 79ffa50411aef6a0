/*
 * Runs the feedback flow for a completed appointment, once from its row on the Completed history
 * tab and once from its detail screen. start books one job and moves it through "AC", "IP" and
 * "Com", so it is the first row of the Completed list. Each test opens the dialog, fills it with
 * rate, submits, and checks the refreshed screen; the second test also reads what the server
 * saved.
 */
package com.alvevo.history

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.history.Appointments.shows
import com.alvevo.history.Appointments.text
import com.alvevo.view.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private lateinit var main: MainActivity
    /**
     * Id returned by TestHost.book in start; the second test reads the job's saved feedback from
     * the server with it.
     */
    private var job = 0

    @Before fun start() {
        main = Appointments.main()
        job = TestHost.book()
        TestHost.therapist(job, "AC", "IP", "Com")
    }

    @After fun stop() { TestHost.server.stop() }

    /**
     * Opens the history screen, switches to the Completed tab and returns row 0, which is the one
     * job booked in start.
     */
    private fun completedRow(): View {
        val view = Appointments.history(main).view!!
        TestHost.tap(view, R.id.textCompleted)
        return TestHost.row(view.findViewById<RecyclerView>(R.id.recyclerVieCompleted), 0)
    }

    /**
     * Only fills the dialog and does not submit, so a test can try a refused comment and then
     * correct it in the same open dialog.
     */
    private fun rate(stars: Float, comments: String) {
        Appointments.dialog().findViewById<RatingBar>(R.id.ratingbarFeedback).rating = stars
        Appointments.dialog().findViewById<EditText>(R.id.editReviewMsg).setText(comments)
    }

    @Test
    fun feedbackFromTheRowNeedsACommentAndThenShowsOnTheRowAndTheDetail() {
        var row = completedRow()
        assertEquals(main.getString(R.string.completed_info), row.text(R.id.historyInfo))
        TestHost.tap(row, R.id.btnFeedback)
        // A comment of a single space is expected to be refused with the empty-comment message,
        // and the dialog to stay open for the next rate call.
        rate(4f, " ")
        assertEquals("Comments cannot be empty", Appointments.submit(R.id.btnSubmitFeedback))
        rate(4f, "Lovely, strong hands")
        TestHost.tap(Appointments.dialog(), R.id.btnSubmitFeedback)

        // The row is looked up again on the fragment now shown instead of reusing the earlier
        // view, so the checks read the list as refreshed after submitting.
        val completed = TestHost.shown(main).view!!.findViewById<RecyclerView>(R.id.recyclerVieCompleted)
        row = TestHost.row(completed, 0)
        assertFalse(row.shows(R.id.btnFeedback))
        assertTrue(row.shows(R.id.linearGivenFeedback))
        assertEquals(4f, row.findViewById<RatingBar>(R.id.ratingbar).rating)
        assertEquals("Lovely, strong hands", row.text(R.id.textFeedbackContents))

        // The detail opened from the same row must show the same rating and comment under its own
        // view ids, with the feedback button gone there too.
        TestHost.tap(row, R.id.linearLayout)
        val detail = TestHost.shown(main).view!!
        assertFalse(detail.shows(R.id.btnFeedback))
        assertTrue(detail.shows(R.id.linearGivenFeedback))
        assertEquals(4f, detail.findViewById<RatingBar>(R.id.ratingbarUser).rating)
        assertEquals("Lovely, strong hands", detail.text(R.id.textFdbkUserContent))
    }

    @Test
    fun feedbackFromTheDetailSendsTheRatingAsAWholeNumber() {
        TestHost.tap(completedRow(), R.id.linearLayout)
        val detail = TestHost.shown(main).view!!
        // Before any feedback, the detail is expected to show the completed text and a receipt
        // button.
        assertEquals(main.getString(R.string.completed_info), detail.text(R.id.textServiceInfo))
        assertTrue(detail.shows(R.id.btnViewReceipt))
        TestHost.tap(detail, R.id.btnFeedback)
        // Worked case: the detail shows 3.5 stars, but the server stores "3", so the half star is
        // dropped when sent rather than rounded up to 4.
        rate(3.5f, "Good, a bit late")

        assertEquals("Thank you for your feedback", Appointments.submit(R.id.btnSubmitFeedback))
        assertFalse(detail.shows(R.id.btnFeedback))
        assertTrue(detail.shows(R.id.linearGivenFeedback))
        assertEquals(3.5f, detail.findViewById<RatingBar>(R.id.ratingbarUser).rating)
        assertEquals("Good, a bit late", detail.text(R.id.textFdbkUserContent))
        // The job record holds feedback under "feedBack", with the rating kept as a string.
        val saved = Appointments.saved(job).getAsJsonObject("feedBack")
        assertEquals("3", saved.get("rating").asString)
        assertEquals("Good, a bit late", saved.get("comments").asString)
    }
}
