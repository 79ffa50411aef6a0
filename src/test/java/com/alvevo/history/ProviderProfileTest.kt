/*
 * Checks that the therapist row on an appointment's detail screen leads to the therapist's profile
 * and review list, and how this changes once the appointment is completed. therapistRow opens a
 * history tab and the first appointment's detail, then returns the first row of
 * recyclerViewUserInfo. assertAnnasReviews checks the ReviewFragment shown after that. For an
 * accepted job the profile offers a message button; for a completed one it does not, and the row
 * hides its call and track icons.
 */
package com.alvevo.history

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RatingBar
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.history.Appointments.shows
import com.alvevo.history.Appointments.text
import com.alvevo.view.activity.MainActivity
import com.alvevo.view.fragments.ProviderProfileFragment
import com.alvevo.view.fragments.ReviewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProviderProfileTest {
    private lateinit var main: MainActivity

    /**
     * The activity exists before a test books its job; the history screen is opened only inside
     * therapistRow, after the booking.
     */
    @Before fun start() { main = Appointments.main() }

    @After fun stop() { TestHost.server.stop() }

    /** Opens the detail of the first row of a history tab and returns its therapist row. */
    private fun therapistRow(tab: Int, list: Int): View {
        val view = Appointments.history(main).view!!
        TestHost.tap(view, tab)
        // tab and list must belong together: the tab id selects the tab, and list is the
        // RecyclerView read on it. A mismatched pair reads a hidden or empty list.
        TestHost.tap(TestHost.row(view.findViewById(list), 0), R.id.linearLayout)
        return TestHost.row(TestHost.shown(main).view!!.findViewById(R.id.recyclerViewUserInfo), 0)
    }

    /**
     * Expects exactly two reviews. Row 0 is the 4-star one with its name and message, and row 1 is
     * the other reviewer. The first test also expects the profile to read "(2 reviews)" with a 4.5
     * rating for the same data.
     */
    private fun assertAnnasReviews() {
        val list = (TestHost.shown(main) as ReviewFragment).view!!.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, list.adapter!!.itemCount)
        val newest = TestHost.row(list, 0)
        assertEquals("Mark Owens", newest.text(R.id.textName))
        assertEquals("Good pressure, on time.", newest.text(R.id.textMsg))
        assertEquals(4f, newest.findViewById<RatingBar>(R.id.ratingbar).rating)
        assertEquals("Lucy Hall", TestHost.row(list, 1).text(R.id.textName))
    }

    @Test
    fun theTherapistsRowOpensHerProfileAndHerReviews() {
        TestHost.therapist(TestHost.book(), "AC")
        TestHost.tap(therapistRow(R.id.textUpcoming, R.id.recyclerViewupcoming), R.id.linearCustomer)

        val profile = (TestHost.shown(main) as ProviderProfileFragment).view!!
        // The therapist's name is read from the activity title, not from a view inside the
        // profile.
        assertEquals("Anna Berg", Appointments.title(main))
        assertEquals("Female", profile.text(R.id.textgender))
        assertEquals(4.5f, profile.findViewById<RatingBar>(R.id.ratingbar).rating)
        assertEquals("(2 reviews)", profile.text(R.id.textReviews))
        assertTrue(profile.shows(R.id.btnSendMsg))
        // On the profile, the reviews text opens the list; in the completed case the row's own
        // textReviews does.
        TestHost.tap(profile, R.id.textReviews)
        assertAnnasReviews()
    }

    @Test
    fun afterACompletedAppointmentTheRowOpensReviewsAndTheProfileOffersNoMessage() {
        TestHost.therapist(TestHost.book(), "AC", "Com")
        val row = therapistRow(R.id.textCompleted, R.id.recyclerVieCompleted)
        assertFalse(row.shows(R.id.imgCall))
        assertFalse(row.shows(R.id.imgTrack))
        TestHost.tap(row, R.id.textReviews)
        assertAnnasReviews()

        // After going back, the therapist row is looked up again on the fragment now shown, since
        // the earlier row belongs to the screen that was left.
        Appointments.back(main)
        TestHost.tap(TestHost.row(TestHost.shown(main).view!!.findViewById(R.id.recyclerViewUserInfo), 0),
                R.id.linearCustomer)
        assertFalse(TestHost.shown(main).view!!.shows(R.id.btnSendMsg))
    }
}
