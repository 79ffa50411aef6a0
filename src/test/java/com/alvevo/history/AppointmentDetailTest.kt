/*
 * Opens upcoming appointments from the History tab and from a notification, and checks what the
 * detail screen shows. Appointments.main() gives each test a signed-in MainActivity on the test
 * server, and the server is stopped afterwards. Bookings and therapist status are set on the
 * server before the screens open, so the lists load them.
 */
package com.alvevo.history

import android.support.v7.widget.RecyclerView
import android.widget.RatingBar
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.history.Appointments.shows
import com.alvevo.history.Appointments.text
import com.alvevo.view.activity.MainActivity
import com.alvevo.view.fragments.AppointmentDetailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppointmentDetailTest {
    private lateinit var main: MainActivity

    @Before fun start() { main = Appointments.main() }

    @After fun stop() { TestHost.server.stop() }

    private fun openRow(index: Int) {
        // Reads the upcoming list of whichever fragment is shown, so History must be open. The
        // tapped area is the row's linearLayout.
        val list = TestHost.shown(main).view!!.findViewById<RecyclerView>(R.id.recyclerViewupcoming)
        TestHost.tap(TestHost.row(list, index), R.id.linearLayout)
    }

    @Test
    fun aRowOpensItsDetailWithPricesAddressServicesAndTherapist() {
        // Two bookings are made: a couple booking first, then one with an offer that a therapist
        // accepts with status AC.
        TestHost.book(couple = true)
        val job = TestHost.book(offer = true)
        TestHost.therapist(job, "AC")
        Appointments.history(main)
        // Row 0 is the accepted booking with the offer and row 1 the couple booking, as the checks
        // below show.
        openRow(0)

        var detail = TestHost.shown(main).view!!
        // An accepted booking shows upcoming_info1; one not yet accepted shows upcoming_info.
        assertEquals(main.getString(R.string.upcoming_info1), detail.text(R.id.textServiceInfo))
        assertEquals("$80", detail.text(R.id.textServicePrice))
        assertEquals("$4.0", detail.text(R.id.textGstPrice))
        // GST of $4.0 is 5% of $80, for a total of $84.0.
        assertEquals("$84.0", detail.text(R.id.textPrice))
        assertTrue(detail.shows(R.id.linear_offer))
        assertEquals("Organic Facials", detail.text(R.id.textOfferName))
        assertEquals("$20", detail.text(R.id.textOfferPrice))
        assertEquals("60 Minutes", detail.text(R.id.textMassageLen))
        assertEquals("4B, 1 Main St, Springfield, IL, 62701", detail.text(R.id.textAddress))
        assertEquals("14 May, 2030 at 10:30 AM", detail.text(R.id.textDateTime))
        // The two-massage section stays hidden for a single booking.
        assertFalse(detail.shows(R.id.linearMassages))
        assertEquals("Swedish Massage", TestHost.row(detail.findViewById(R.id.viewPager), 0).text(R.id.textTissue))
        val therapist = TestHost.row(detail.findViewById(R.id.recyclerViewUserInfo), 0)
        assertEquals("Anna Berg", therapist.text(R.id.textName))
        assertEquals("(2 reviews)", therapist.text(R.id.textReviews))
        // The therapist row shows a name, a bracketed review count and a 4.5 rating.
        assertEquals(4.5f, therapist.findViewById<RatingBar>(R.id.ratingbar).rating)

        // the couple booking, not yet accepted: its two massages, no offer, no therapist yet
        Appointments.back(main)
        openRow(1)
        detail = TestHost.shown(main).view!!
        assertEquals(main.getString(R.string.upcoming_info), detail.text(R.id.textServiceInfo))
        assertTrue(detail.shows(R.id.linearMassages))
        assertEquals("Swedish Massage, Deep Tissue", detail.text(R.id.textMassages))
        assertEquals("Couple Massage", TestHost.row(detail.findViewById(R.id.viewPager), 0).text(R.id.textTissue))
        assertFalse(detail.shows(R.id.linear_offer))
        assertFalse(detail.shows(R.id.recyclerViewUserInfo))
    }

    @Test
    fun theAcceptanceNotificationOpensTheAppointment() {
        TestHost.therapist(TestHost.book(), "AC")
        // The toolbar's notification item opens the list, and idle() runs pending work before it
        // is read.
        shadowOf(main).clickMenuItem(R.id.menu_notification)
        TestHost.idle()
        val view = TestHost.shown(main).view!!

        // the notification list shows without the no-data view; the empty message tab shows it
        assertTrue(view.shows(R.id.recyclerView))
        assertFalse(view.shows(R.id.layoutNoData))
        // The message tab is empty and shows the no-data view; switching back to notifications
        // hides it again.
        TestHost.tap(view, R.id.textMessage)
        assertTrue(view.shows(R.id.layoutNoData))
        TestHost.tap(view, R.id.textNotification)
        assertFalse(view.shows(R.id.layoutNoData))

        val row = TestHost.row(view.findViewById(R.id.recyclerView), 0)
        // The text joins the therapist's name with the appointment's date and time.
        assertEquals("Anna Berg accepted your appointment on 14 May, 2030 at 10:30 AM.", row.text(R.id.notificationText))
        TestHost.tap(row, R.id.linearMain)
        val detail = (TestHost.shown(main) as AppointmentDetailFragment).view!!
        assertEquals(main.getString(R.string.upcoming_info1), detail.text(R.id.textServiceInfo))
        // An accepted appointment opened this way still offers a cancel button.
        assertTrue(detail.shows(R.id.btnCancelApptmnt))
    }
}
