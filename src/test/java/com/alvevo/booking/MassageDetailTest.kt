/*
 * Covers the service detail screen, where a single or couple massage is set up: gender, length,
 * date and time, checks on those choices in order, and the booking object job() hands on to the
 * address and confirm screens. The couple test carries one booking through detail, address, offers
 * and edit, checking the price at each step.
 */
package com.alvevo.booking

import android.view.View
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.model.ModelJobAdd
import com.alvevo.view.fragments.AddAddressFragment
import com.alvevo.view.fragments.EditMassageDetail
import com.alvevo.view.fragments.MassageDetailFragment
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MassageDetailTest : BookingBase() {

    @Test
    fun theChoicesOfAServiceGoToTheAddressScreen() {
        open("Sports Massage")
        choose(R.id.edit_ther_gender, 1)
        choose(R.id.edit_msg_len, 1)
        // Female and 90 Minutes make Sports Massage cost $100.
        assertEquals("\$100", text(R.id.textPrice))
        date(2)
        time(15, 0)
        tap(R.id.btn_submit)

        assertTrue(screen is AddAddressFragment)
        // For one person price and totalPrice agree, and services_id 4 with job_type 1 marks a
        // single Sports Massage.
        job().run {
            assertEquals(listOf("Female", "90 Minutes", dayText(2), "03:00 PM", "100", "100", "4", "1"),
                    listOf(therapist_gender, massage_length, start_date, start_time, price, totalPrice, services_id, job_type))
            assertEquals(userId, user_id)
        }
    }

    @Test
    fun emptyChoicesAndAPastTimeAreRefusedInOrder() {
        open("Swedish Massage")
        // the spinners fill gender and length with their first item; cleared here to see the order
        assertEquals(listOf("Male", "60 Minutes"), listOf(text(R.id.edit_ther_gender), text(R.id.edit_msg_len)))
        type(R.id.edit_ther_gender, "")
        type(R.id.edit_msg_len, "")
        // Each refusal names the first empty field. date(0) at 00:00 fills every field with a
        // moment already past, so the last refusal is the time check.
        assertEquals(listOf("Please choose Therapist gender", "Please choose Massage length", "Please choose Date",
                "Please choose Time", "Please choose a date and time after the current time"),
                refusals(R.id.btn_submit, { choose(R.id.edit_ther_gender, 0) }, { choose(R.id.edit_msg_len, 0) },
                        { date(0) }, { time(0, 0) }))
        assertTrue(screen is MassageDetailFragment)
    }

    @Test
    fun theCoupleMassageTakesBothPersonsChoicesAtTwiceThePrice() {
        open("Couple Massage")
        // Back to back is the first choice. Index 1 switches to the choice that shows the second
        // person's gender field.
        assertEquals("Back to back", text(R.id.edit_select_ther))
        choose(R.id.edit_select_ther, 1)
        assertEquals(View.VISIBLE, v<View>(R.id.textinputther_gender1).visibility)
        choose(R.id.edit_ther_gender1, 1)
        // Massage 1 at index 1 and Massage 2 at index 2 are Deep Tissue and Sports Massage, ids 2
        // and 4, and at 90 Minutes the pair costs $180.
        choose(R.id.edit_Massage1, 1)
        choose(R.id.edit_Massage2, 2)
        choose(R.id.edit_msg_len, 1)
        assertEquals("\$180", text(R.id.textPrice))
        date(1)
        time(11, 0)
        tap(R.id.btn_submit)
        val job = job()
        // Genders and ids are comma-joined per person, and job_type 2 marks the couple booking.
        assertEquals(listOf("Female,Male", "2,4", "Deep Tissue, Sports Massage", "2", "180"),
                listOf(job.therapist_gender, job.services_id, job.services_name, job.job_type, job.totalPrice))
        // the booking comes back whole when the screen is restored in a new process
        assertEquals(Gson().toJson(job), Gson().toJson(TestHost.restored(screen.arguments!!).getParcelable<ModelJobAdd>("JOBADD_DETAIL")))

        address()
        assertEquals("Deep Tissue, Sports Massage", text(R.id.textServiceName))
        // Adding services is not offered for a couple booking.
        assertEquals(View.GONE, v<View>(R.id.textSelectOffer).visibility)
        assertEquals("\$180", text(R.id.textPrice))
        // one offer counter per person; Done adds both
        tap(R.id.btn_confirm)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.linearoffer2).visibility)
        // One add for the first person and two for the second give offer_count "1,2" and a price
        // of 105, which is three offers at $35.
        for (id in listOf(R.id.textadd, R.id.textadd2, R.id.textadd2, R.id.btnDoneOffer)) button(id)
        assertEquals(listOf("1,2", "105"), listOf(job.offer_count, job.offer_price))
        // $180 plus $105 in offers is $285; 5% tax is $14.25, for a total of $299.25.
        assertEquals(listOf("\$285", "\$14.25", "\$299.25"), listOf(text(R.id.textPrice), text(R.id.textGstPrice), text(R.id.texttotalPrice)))
        // Add, then closing the dialog before Done, takes no offer
        tap(R.id.imgCancelOffer)
        tap(R.id.btn_confirm)
        for (id in listOf(R.id.textadd, R.id.btnAddOffer, R.id.imgCrossOffer)) button(id)
        assertEquals(View.GONE, v<View>(R.id.linear_offer).visibility)
        // The offer fields return to null and the price to $180.
        assertEquals(listOf(null, null, "\$180"), listOf(job.offer_name, job.offer_price, text(R.id.textPrice)))

        // an empty second massage keeps the edit screen
        tap(R.id.btn_edit)
        type(R.id.edit_Massage2, "")
        tap(R.id.btn_update)
        assertEquals("Please choose Massage 2", toast())
        assertTrue(screen is EditMassageDetail)
    }
}
