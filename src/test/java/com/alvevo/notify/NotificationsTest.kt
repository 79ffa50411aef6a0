/*
 * Checks the list the bell opens and where tapping a row leads. The first test expects an accepted
 * job to give one notification whose tap opens AppointmentDetailFragment with arguments for the
 * job and its tab. The second moves a job through "AC", "IP" and "Com" and expects only some rows
 * to open anything.
 */
package com.alvevo.notify

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.view.fragments.AppointmentDetailFragment
import com.alvevo.view.fragments.NotificationFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private var userId = 0

    @Before
    fun setUp() {
        userId = Steps.start()
    }

    @After
    fun tearDown() = TestHost.server.stop()

    @Test
    fun theBellListsNotificationsAndTappingOneOpensItsAppointment() {
        val jobId = TestHost.book()
        TestHost.therapist(jobId, "AC")
        val main = TestHost.launch()
        Steps.tapBell(main)

        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(1, list.adapter!!.itemCount)
        val row = TestHost.row(list, 0)
        assertTrue(row.findViewById<TextView>(R.id.notificationText).text.toString()
                .contains("accepted your appointment on 14 May, 2030 at 10:30 AM"))
        TestHost.tap(row, R.id.linearMain)
        // The arguments are checked instead of the screen: the booked JOB_ID, HISTORY_TAB "0",
        // NOTI_STATUS 1 and FORWARD_STATUS true.
        val args = (TestHost.shown(main) as AppointmentDetailFragment).arguments!!
        assertEquals(jobId, args.getInt("JOB_ID"))
        assertEquals("0", args.getString("HISTORY_TAB"))
        assertEquals(1, args.getInt("NOTI_STATUS"))
        assertTrue(args.getBoolean("FORWARD_STATUS"))
    }

    @Test
    fun aFeedbackNotificationOpensTheCompletedTabAndOtherLabelsOpenNothing() {
        TestHost.therapist(TestHost.book(), "AC", "IP", "Com")
        val main = TestHost.launch()
        Steps.tapBell(main)
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)

        // newest first: feedBack, appointment_started, appoitment_confirmed
        TestHost.tap(TestHost.row(list, 1), R.id.linearMain)
        // Tapping the appointment_started row must leave the notification list shown.
        assertTrue(TestHost.shown(main) is NotificationFragment)
        TestHost.tap(TestHost.row(list, 0), R.id.linearMain)
        // The feedBack row opens the detail with HISTORY_TAB "2" and NOTI_STATUS 0, unlike the
        // accepted row in the first test.
        val args = (TestHost.shown(main) as AppointmentDetailFragment).arguments!!
        assertEquals("2", args.getString("HISTORY_TAB"))
        assertEquals(0, args.getInt("NOTI_STATUS"))
    }
}
