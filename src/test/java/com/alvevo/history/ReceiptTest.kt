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

    private fun completedRow(main: MainActivity, index: Int) = Appointments.shown(main).view!!.let {
        Appointments.click(it, R.id.textCompleted)
        Appointments.row(it.findViewById<RecyclerView>(R.id.recyclerVieCompleted), index)
    }

    /** The total (the last line; the service rows have a textPrice too). */
    private fun total(receipt: View) = (receipt as ViewGroup).getChildAt(receipt.childCount - 1).text(R.id.textPrice)

    @Test
    fun theReceiptFromTheRowAndFromTheDetailShowsLinesAndTotals() {
        val main = Appointments.main()
        Appointments.therapist(Appointments.book(), "AC", "IP", "Com")
        Appointments.therapist(Appointments.book(offer = true), "AC", "Com")
        Appointments.history(main)

        Appointments.click(completedRow(main, 0), R.id.btnReceipt)
        var receipt = Appointments.shown(main).view!!
        assertEquals("on: 14 May, 2030 at 10:30 AM", receipt.text(R.id.textDateTime))
        assertEquals("at: 4B, 1 Main St, Springfield, IL 62701", receipt.text(R.id.textAddress))
        val line = Appointments.row(receipt.findViewById(R.id.recyclerView), 0)
        assertEquals("Swedish Massage", line.text(R.id.textMassageName))
        assertEquals("$60", line.text(R.id.textPrice))
        assertEquals("(60 Minutes)", line.text(R.id.textmsglen))
        assertTrue(receipt.shows(R.id.relativeOffer))
        assertEquals("$20", receipt.text(R.id.OfferPrice))
        assertEquals("$4.0", receipt.text(R.id.gstPrice))
        assertEquals("$84.0", total(receipt))

        // the appointment without an offer, through its detail
        Appointments.back(main)
        Appointments.click(completedRow(main, 1), R.id.linearLayout)
        Appointments.click(Appointments.shown(main).view!!, R.id.btnViewReceipt)
        receipt = Appointments.shown(main).view!!
        assertFalse(receipt.shows(R.id.relativeOffer))
        assertEquals("$3.0", receipt.text(R.id.gstPrice))
        assertEquals("$63.0", total(receipt))
    }
}
