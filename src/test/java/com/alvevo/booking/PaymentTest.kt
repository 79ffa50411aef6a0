/*
 * Carries a booking with one offer from confirmation through the payment screen. One payment
 * succeeds, one is refused for lack of a last known location and one for lack of a saved card. The
 * successful case then checks the user's Firebase node, the appointment the server stored and the
 * History tab of a relaunched MainActivity.
 */
package com.alvevo.booking

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.support.design.widget.BottomNavigationView
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.model.ModelFbDatabase
import com.alvevo.view.activity.MainActivity
import com.alvevo.view.fragments.HistoryFragment
import com.alvevo.view.fragments.PaymentFragment
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaymentTest : BookingBase() {

    /** Confirm with one offer of $35 on a $60 massage, then on to payment. */
    private fun toPayment() {
        toConfirm()
        tap(R.id.btn_confirm)
        button(R.id.textadd)
        button(R.id.btnAddOffer)
        tap(R.id.btn_confirm)
    }

    @Test
    fun payingBooksTheAppointmentWhichShowsInHistory() {
        saveCard("4242424242424242")
        toPayment()
        // The saved card shows masked to its last four digits, with the 12/2030 expiry it was
        // saved with.
        assertEquals(listOf("************4242", "12/2030"), listOf(text(R.id.textCardNo), text(R.id.textexpiryDate)))
        // Payment needs location permission and a last known GPS fix, so both are set on the
        // shadows before paying.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 25.76; longitude = -80.19; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here)
        tap(R.id.btnPayment)

        assertEquals("Your appointment has been booked successfully", toast())
        assertTrue(main.isFinishing)
        var node: ModelFbDatabase? = null
        // node stays null until the listener runs, so it is read only after settle().
        FirebaseDatabase.getInstance().getReference("Users").child("$userId").addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { node = snapshot.getValue(ModelFbDatabase::class.java) }
            override fun onCancelled(error: DatabaseError) {}
        })
        settle()
        // The node holds the fix set above, with onlineStatus true.
        assertEquals(listOf(25.76, -80.19, true), listOf(node!!.lat, node!!.long, node!!.onlineStatus))
        // the grand total is services + GST + offer, GST being 5% of services + offer
        val sent = TestHost.call("appoitmentDetails/1/U/$userId/0", token = token).getAsJsonObject("data")
        // Worked through: 60 + 35 = 95 before tax, 5% GST is 4.75, and the price is 99.75.
        assertEquals(listOf("99.75", "95", "4.75", "60", "35"),
                listOf("price", "pricewithoutgst", "gst", "massage_length", "offer_price").map { sent.get(it).asString })

        // The activity started on success is built from its intent, and its History tab lists the
        // new appointment under upcoming.
        main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_history
        settle()
        assertTrue(screen is HistoryFragment)
        val upcoming = v<RecyclerView>(R.id.recyclerViewupcoming)
        assertEquals(1, upcoming.adapter!!.itemCount)
        assertEquals("Swedish Massage", upcoming.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.textTitle).text)
    }

    @Test
    fun withNoKnownLocationPayingSaysSoAndBooksNothing() {
        saveCard("4242424242424242")
        toPayment()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        tap(R.id.btnPayment)
        // With permission granted but no last known location, payment stops with the location
        // error and the screen stays.
        assertEquals(app.getString(R.string.err_location), toast())
        assertTrue(screen is PaymentFragment)
    }

    @Test
    fun withNoCardPayingAsksToChooseOne() {
        toPayment()
        // With no card saved, the card list shows its no-data view and paying asks for a card.
        assertEquals("No data found", text(R.id.textnoData))
        tap(R.id.btnPayment)
        assertEquals("Please choose card", toast())
    }
}
