/*
 * Checks the receipt screen for two completed jobs, one booked with an offer. The receipt is
 * reached once from a Completed row's receipt button and once from the detail's View Receipt
 * button. completedRow reselects the Completed tab on whatever fragment is shown, and total reads
 * the price from the receipt's last child.
 */
package com.alvevo.history

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.history.Appointments.shows
import com.alvevo.history.Appointments.text
import com.alvevo.view.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReceiptTest {

    @After fun stop() { TestHost.server.stop() }

    /**
     * Assumes the history screen is the fragment shown: Appointments.history runs before the first
     * call, and Appointments.back is expected to return there before the second.
     */
    private fun completedRow(main: MainActivity, index: Int) = TestHost.shown(main).view!!.let {
        TestHost.tap(it, R.id.textCompleted)
        TestHost.row(it.findViewById<RecyclerView>(R.id.recyclerVieCompleted), index)
    }

    /** The total (the last line; the service rows have a textPrice too). */
    private fun total(receipt: View) = (receipt as ViewGroup).getChildAt(receipt.childCount - 1).text(R.id.textPrice)

    @Test
    fun theReceiptFromTheRowAndFromTheDetailShowsLinesAndTotals() {
        val main = Appointments.main()
        TestHost.therapist(TestHost.book(), "AC", "IP", "Com")
        // This job skips "IP" and is still expected on the Completed tab.
        TestHost.therapist(TestHost.book(offer = true), "AC", "Com")
        Appointments.history(main)

        // Row 0 is expected to be the job booked with the offer, the later of the two.
        TestHost.tap(completedRow(main, 0), R.id.btnReceipt)
        var receipt = TestHost.shown(main).view!!
        assertEquals("on: 14 May, 2030 at 10:30 AM", receipt.text(R.id.textDateTime))
        assertEquals("at: 4B, 1 Main St, Springfield, IL 62701", receipt.text(R.id.textAddress))
        val line = TestHost.row(receipt.findViewById(R.id.recyclerView), 0)
        assertEquals("Swedish Massage", line.text(R.id.textMassageName))
        assertEquals("$60", line.text(R.id.textPrice))
        assertEquals("(60 Minutes)", line.text(R.id.textmsglen))
        assertTrue(receipt.shows(R.id.relativeOffer))
        assertEquals("$20", receipt.text(R.id.OfferPrice))
        // The expected figures agree: 60 + 20 = 80, tax of 4.0 is 5% of 80, and the total is 84.0.
        // Line amounts are whole dollars, while tax and total carry ".0".
        assertEquals("$4.0", receipt.text(R.id.gstPrice))
        assertEquals("$84.0", total(receipt))

        // the appointment without an offer, through its detail
        Appointments.back(main)
        TestHost.tap(completedRow(main, 1), R.id.linearLayout)
        TestHost.tap(TestHost.shown(main).view!!, R.id.btnViewReceipt)
        receipt = TestHost.shown(main).view!!
        assertFalse(receipt.shows(R.id.relativeOffer))
        // Without the offer: 5% of 60 gives 3.0, and 60 + 3.0 gives 63.0.
        assertEquals("$3.0", receipt.text(R.id.gstPrice))
        assertEquals("$63.0", total(receipt))
    }
}
