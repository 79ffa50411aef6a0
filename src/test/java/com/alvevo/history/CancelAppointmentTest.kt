/*
 * Cancels upcoming appointments on the test server, from the History row and from the detail
 * screen. The tests check the popup's refusals, the status and reason the server keeps, and what
 * the list shows afterwards. Each test books on the server, opens History through Appointments and
 * stops the server when done.
 */
package com.alvevo.history

import android.support.v7.widget.RecyclerView
import android.widget.EditText
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.history.Appointments.shows
import com.alvevo.view.activity.MainActivity
import com.alvevo.view.fragments.HistoryFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CancelAppointmentTest {
    private lateinit var main: MainActivity

    @Before fun start() { main = Appointments.main() }

    @After fun stop() { TestHost.server.stop() }

    /**
     * The status as the server keeps it: new when booked, C once cancelled, or AC and IP as set
     * through TestHost.therapist.
     */
    private fun status(job: Int) = Appointments.saved(job).get("status").asString

    @Test
    fun cancelFromTheRowNeedsAReasonAndSendsTheTypedOne() {
        val job = TestHost.book()
        val view = Appointments.history(main).view!!
        TestHost.tap(TestHost.row(view.findViewById(R.id.recyclerViewupcoming), 0), R.id.btnCancelAppnt)

        // Submitting with no reason chosen is refused.
        assertEquals("Please choose reason", Appointments.submit(R.id.btnSubmit))
        TestHost.tap(Appointments.dialog(), R.id.radio_other_reason_)
        val reason = Appointments.dialog().findViewById<EditText>(R.id.editMentionres)
        // A reason of only spaces counts as empty, so it is refused and the status stays new.
        reason.setText("  ")
        assertEquals("Reason cannot be empty", Appointments.submit(R.id.btnSubmit))
        assertEquals("new", status(job))

        reason.setText("My car broke down")
        assertEquals("The appointment is now cancelled", Appointments.submit(R.id.btnSubmit))
        assertEquals("C", status(job))
        assertEquals("My car broke down", Appointments.saved(job).get("reason").asString)
        // With its only row cancelled, the list hides and the no-data view shows.
        assertTrue(view.shows(R.id.layoutNoData))
        assertFalse(view.shows(R.id.recyclerViewupcoming))
    }

    @Test
    fun cancelFromTheDetailSendsThePresetReasonAndGoesBack() {
        val job = TestHost.book()
        val view = Appointments.history(main).view!!
        TestHost.tap(TestHost.row(view.findViewById(R.id.recyclerViewupcoming), 0), R.id.linearLayout)
        TestHost.tap(TestHost.shown(main).view!!, R.id.btnCancelApptmnt)
        TestHost.tap(Appointments.dialog(), R.id.radio_busy)
        // Nothing is typed here; the chosen preset's text is the reason that is sent.
        TestHost.tap(Appointments.dialog(), R.id.btnSubmit)

        assertEquals(main.getString(R.string.radioText2), Appointments.saved(job).get("reason").asString)
        val history = TestHost.shown(main)
        assertTrue(history is HistoryFragment)
        assertTrue(history.view!!.shows(R.id.layoutNoData))
    }

    @Test
    fun aCancelAfterTheTherapistStartedIsRefusedAndTheRowStays() {
        val job = TestHost.book()
        TestHost.therapist(job, "AC")
        val view = Appointments.history(main).view!!
        // IP is set after History has loaded, so the row still offers cancel and the server then
        // refuses it.
        TestHost.therapist(job, "IP")
        val upcoming = view.findViewById<RecyclerView>(R.id.recyclerViewupcoming)
        TestHost.tap(TestHost.row(upcoming, 0), R.id.btnCancelAppnt)
        TestHost.tap(Appointments.dialog(), R.id.radio_accept_booking)

        assertEquals("This appointment is already in progress", Appointments.submit(R.id.btnSubmit))
        assertEquals("IP", status(job))
        // The refused cancel leaves the row in the list.
        assertEquals(1, upcoming.adapter!!.itemCount)
        assertTrue(view.shows(R.id.recyclerViewupcoming))
    }
}
