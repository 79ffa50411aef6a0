/*
 * Checks the three tabs of the history screen against three jobs in different states: one only
 * booked, one moved to "AC", and one moved to "AC" and then "IP". Tapping each tab label must show
 * that tab's list or, when the tab has no jobs, the no-data layout instead. The row checks cover
 * title, date, length, info text and whether the track button shows.
 */
package com.alvevo.history

import android.support.v7.widget.RecyclerView
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.history.Appointments.shows
import com.alvevo.history.Appointments.text
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HistoryTabsTest {

    @After fun stop() { TestHost.server.stop() }

    @Test
    fun eachTabListsItsAppointmentsAndAnEmptyTabShowsNoData() {
        val main = Appointments.main()
        // This job gets no therapist call, so its row is expected to show upcoming_info and no
        // track button.
        TestHost.book()
        TestHost.therapist(TestHost.book(), "AC")
        TestHost.therapist(TestHost.book(), "AC", "IP")
        val view = Appointments.history(main).view!!
        val upcoming = view.findViewById<RecyclerView>(R.id.recyclerViewupcoming)

        // first load: the upcoming list shows and the no-data view is hidden
        assertTrue(view.shows(R.id.recyclerViewupcoming))
        assertFalse(view.shows(R.id.layoutNoData))
        // Two rows: the plain job and the "AC" job. The "AC" plus "IP" job is listed under In
        // progress instead.
        assertEquals(2, upcoming.adapter!!.itemCount)
        // Row 0 is expected to be the "AC" job, even though the plain job was booked before it.
        val accepted = TestHost.row(upcoming, 0)
        assertEquals("Swedish Massage", accepted.text(R.id.textTitle))
        assertEquals("14 May, 2030 at 10:30 AM", accepted.text(R.id.textDateTime))
        assertEquals("Length: 60 Minutes", accepted.text(R.id.textMassageLen))
        assertEquals(main.getString(R.string.upcoming_info1), accepted.text(R.id.historyInfo))
        assertTrue(accepted.shows(R.id.btnTrack))
        val requested = TestHost.row(upcoming, 1)
        assertEquals(main.getString(R.string.upcoming_info), requested.text(R.id.historyInfo))
        assertFalse(requested.shows(R.id.btnTrack))

        TestHost.tap(view, R.id.textInprogress)
        val progress = view.findViewById<RecyclerView>(R.id.recyclerViewprogress)
        assertTrue(view.shows(R.id.recyclerViewprogress))
        assertFalse(view.shows(R.id.recyclerViewupcoming))
        assertFalse(view.shows(R.id.layoutNoData))
        assertEquals(1, progress.adapter!!.itemCount)
        val started = TestHost.row(progress, 0)
        assertEquals(main.getString(R.string.progress_info), started.text(R.id.historyInfo))

        // No job reached "Com", so this tab must hide its list and show layoutNoData.
        TestHost.tap(view, R.id.textCompleted)
        assertTrue(view.shows(R.id.layoutNoData))
        assertFalse(view.shows(R.id.recyclerVieCompleted))

        // Going back from the empty tab must hide the no-data layout again.
        TestHost.tap(view, R.id.textUpcoming)
        assertTrue(view.shows(R.id.recyclerViewupcoming))
        assertFalse(view.shows(R.id.layoutNoData))
    }
}
