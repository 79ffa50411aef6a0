/*
 * Covers the booking confirmation screen, which toConfirm() reaches before each test with one
 * booked service. The tests add and remove services, add and cancel an offer, edit the booking's
 * details and go on to payment. Each step is checked on three things together: the labels, the
 * booking object from job() and the price, tax and total read by prices().
 */
package com.alvevo.booking

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alvevo.R
import com.alvevo.view.activity.MainActivity
import com.alvevo.view.fragments.ConfirmMassageDetailFragment
import com.alvevo.view.fragments.EditMassageDetail
import com.alvevo.view.fragments.PaymentFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ConfirmTest : BookingBase() {

    @Before
    fun confirm() = toConfirm()

    /**
     * Opens the service chooser, taps each titled row's main layout to select it, then confirms
     * with Done.
     */
    private fun addServices(vararg titles: String) {
        tap(R.id.textSelectOffer)
        for (title in titles) tap(row(dialog.findViewById<RecyclerView>(R.id.recyclerViewService), title).findViewById<View>(R.id.mainLayout))
        button(R.id.btnDone)
    }

    /** Taps the close icon of a service's page and confirms. */
    private fun removeService(title: String) {
        val pager = v<ViewPager>(R.id.viewPager)
        // Only pages currently attached as pager children are searched, and first throws if none
        // of them has that title.
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.findViewById<TextView>(R.id.textTissue).text == title }
        tap(page.findViewById<View>(R.id.imageViewClose))
        positive()
    }

    private fun prices() = listOf(text(R.id.textPrice), text(R.id.textGstPrice), text(R.id.texttotalPrice))

    @Test
    fun theBookingTakesServicesOffersAndEditsThenGoesToPayment() {
        assertEquals(listOf("60 Minutes", "Male", "${dayText(1)} at 10:30 AM"), listOf(text(R.id.textTime), text(R.id.textGender), text(R.id.textDateTime)))
        // GST is 5% here: $3.0 on $60, for a total of $63.0.
        assertEquals(listOf("\$60", "\$3.0", "\$63.0"), prices())
        addServices("Sports Massage")
        assertEquals("1,4", job().services_id)
        // Two services at the booked service's $60 each give $120, tax $6.0 and a total of $126.0.
        assertEquals(listOf("\$120", "\$6.0", "\$126.0"), prices())

        tap(R.id.btn_confirm)
        // Pressing Add before taking any offer is refused with a toast.
        button(R.id.btnAddOffer)
        assertEquals("Add at least one offer", toast())
        // Two taps of the counter and then Add take the offer twice, so the booking records a
        // count of 2 and a price of 70.
        for (id in listOf(R.id.textadd, R.id.textadd, R.id.btnAddOffer)) button(id)
        job().run { assertEquals(listOf("70", "2", "Organic Facials"), listOf(offer_price, offer_count, offer_name)) }
        assertEquals("\$70", text(R.id.textOfferPrice))
        // GST is on services and offer together
        assertEquals(listOf("\$190", "\$9.5", "\$199.5"), prices())
        // Cancelling the offer hides its row and drops the price back to $120.
        tap(R.id.imgCancelOffer)
        assertEquals(View.GONE, v<View>(R.id.linear_offer).visibility)
        assertEquals(listOf("\$120", "\$6.0", "\$126.0"), prices())

        tap(R.id.btn_edit)
        assertTrue(screen is EditMassageDetail)
        assertEquals(listOf("60 Minutes", "Apt 2"), listOf(text(R.id.edit_msg_len), text(R.id.edit_suite)))
        // Index 1 of each list picks 90 Minutes and Female, as the later check shows.
        choose(R.id.edit_msg_len, 1)
        choose(R.id.edit_ther_gender, 1)
        date(3)
        time(9, 15)
        pickPlace("9 Bay Road", "Tampa", "Florida", "33602")
        tap(R.id.btn_update)
        assertTrue(screen is ConfirmMassageDetailFragment)
        // The address joins suite, street, state and zip; the city picked with the place does not
        // appear in it.
        assertEquals(listOf("90 Minutes", "Female", "${dayText(3)} at 09:15 AM", "Apt 2, 9 Bay Road, Florida, 33602"),
                listOf(text(R.id.textTime), text(R.id.textGender), text(R.id.textDateTime), text(R.id.textAddress)))
        assertEquals("1,4", job().services_id)
        // At 90 minutes the two services cost $170, two at $85, with tax $8.5 and a total of
        // $178.5.
        assertEquals(listOf("\$170", "\$8.5", "\$178.5"), prices())

        tap(R.id.btn_confirm)
        // The first confirm opens the offer dialog. Closing it with the cross and confirming again
        // goes on to payment.
        button(R.id.imgCrossOffer)
        tap(R.id.btn_confirm)
        assertTrue(screen is PaymentFragment)
        assertEquals("1", screen.arguments!!.getString("PAYMENT"))
    }

    @Test
    fun theEditTakesAnUnknownPlaceAndADateWrittenInAnotherLanguage() {
        tap(R.id.btn_edit)
        // With the geocoder returning no addresses, picking a place leaves city, state and zip
        // empty for the user to type.
        PlaceGeocoder.found = emptyList()
        pick("Unnamed Road")
        assertEquals(listOf("", "", ""), listOf(R.id.edit_city, R.id.edit_state, R.id.edit_zipcode).map { text(it) })
        type(R.id.edit_city, "Tampa")
        type(R.id.edit_state, "Florida")
        type(R.id.edit_zipcode, "33602")
        // the device's language changed after the date was picked: its text no longer parses
        val language = Locale.getDefault()
        // The default locale is restored in finally, so a failed tap cannot leave French as the
        // default for later tests.
        Locale.setDefault(Locale.FRANCE)
        try {
            tap(R.id.btn_update)
        } finally {
            Locale.setDefault(language)
        }
        assertTrue(screen is ConfirmMassageDetailFragment)
        // The update still succeeds and keeps the typed address.
        assertEquals("Apt 2, Unnamed Road, Florida, 33602", text(R.id.textAddress))
    }

    @Test
    fun removingServicesRepricesUntilTheLastLeavesForHome() {
        addServices("Deep Tissue", "Sports Massage")
        // Three services at $60 each make a total of 180.
        assertEquals(listOf("1,2,4", "180"), listOf(job().services_id, job().totalPrice))
        assertEquals(listOf("\$180", "\$9.0", "\$189.0"), prices())
        removeService("Deep Tissue")
        assertEquals("1,4", job().services_id)
        removeService("Swedish Massage")
        assertEquals("4", job().services_id)
        // each service is charged the booked service's price
        assertEquals(listOf("\$60", "\$3.0", "\$63.0"), prices())
        removeService("Sports Massage")
        // Removing the last service finishes this activity and starts a fresh MainActivity, which
        // is checked through the next started intent.
        assertTrue(main.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
