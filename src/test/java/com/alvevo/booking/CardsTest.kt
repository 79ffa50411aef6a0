/*
 * Drives the card screens of the payment tab against the test server. Before each test two cards
 * are saved and the bottom navigation is switched to the payment tab, so every test starts from a
 * list of those two cards. Private helpers read the list rows and their labels and work the expiry
 * picker dialog. The tests then add, refuse, edit and delete cards, and check the toasts, the
 * screen shown and what the server keeps.
 */
package com.alvevo.booking

import android.support.design.widget.BottomNavigationView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.view.fragments.AddCardFragment
import com.alvevo.view.fragments.PaymentFragment
import com.daimajia.swipe.SwipeLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CardsTest : BookingBase() {

    /**
     * The current calendar year, so expiry dates picked as year + 1 to year + 3 stay in the future
     * whenever the tests run.
     */
    private val year = Calendar.getInstance().get(Calendar.YEAR)

    @Before
    fun toPaymentTab() {
        // Saved in this order, these cards become rows 0 (Visa 4242) and 1 (MasterCard 4444).
        saveCard("4242424242424242")
        saveCard("5555555555554444")
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_payment
        settle()
    }

    /**
     * Maps every adapter position to its row view. The !! fails the test if a position has no view
     * holder, so all rows must be laid out when this is called.
     */
    private fun rows() = v<RecyclerView>(R.id.recyclerView).let { l ->
        (0 until l.adapter!!.itemCount).map { l.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun label(row: View) = row.findViewById<TextView>(R.id.textCardInfo).text.toString()

    /** Picks a month and year in the expiry picker. */
    private fun expiry(month: Int, year: Int) {
        tap(R.id.edit_expiry_date)
        // The dialog's custom area holds one group whose first child is the month picker and
        // second the year picker. Setting their values directly skips scrolling.
        val pickers = dialog.findViewById<ViewGroup>(android.R.id.custom).getChildAt(0) as ViewGroup
        (pickers.getChildAt(0) as NumberPicker).value = month
        (pickers.getChildAt(1) as NumberPicker).value = year
        positive()
    }

    @Test
    fun thePaymentTabListsTheCardsWithoutPaying() {
        // Opened from the tab rather than for a payment, the screen hides the pay button and the
        // CVV field.
        assertEquals(View.GONE, v<View>(R.id.btnPayment).visibility)
        assertEquals(View.GONE, v<View>(R.id.edit_cvv).visibility)
        // Each label ends in a space, so the expected strings keep it.
        assertEquals(listOf("Visa Ending in 4242 ", "MasterCard Ending in 4444 "), rows().map { label(it) })
    }

    @Test
    fun aNewCardIsSavedAndListed() {
        tap(R.id.btnAddNCard)
        type(R.id.edit_card_number, "4000056655665556")
        type(R.id.edit_card_HName, "Mia Stone")
        expiry(3, year + 2)
        assertEquals("03/${year + 2}", text(R.id.edit_expiry_date))
        type(R.id.edit_cvv, "321")
        tap(R.id.btnSubmit)

        assertEquals("Card saved successfully", toast())
        assertTrue(screen is PaymentFragment)
        // The new card is the third row, index 2, after the two saved in setup.
        assertEquals("Visa Ending in 5556 ", label(rows()[2]))
    }

    @Test
    fun emptyOrShortCardFieldsAreRefusedInOrder() {
        // Five messages are expected from four steps. Each check fires until its field is filled,
        // and once all four fields are filled only the four-digit number is still wrong.
        tap(R.id.btnAddNCard)
        // the server refuses the short number; a refused CVV leaves no progress dialog up
        assertEquals(listOf("Card number cannot be empty", "Card holder name cannot be empty", "Expiry date cannot be empty",
                "CVV cannot be empty", "Please enter a valid card number"),
                refusals(R.id.btnSubmit, { type(R.id.edit_card_number, "4242") }, { type(R.id.edit_card_HName, "Mia Stone") },
                        { expiry(1, year + 1) }, { assertFalse(dialog.isShowing); type(R.id.edit_cvv, "321") }))
        assertTrue(screen is AddCardFragment)
    }

    @Test
    fun aCardIsEditedOnTheSameScreenFilledIn() {
        tap(rows()[0].findViewById<View>(R.id.linearEdit))
        assertTrue(screen is AddCardFragment)
        assertEquals(listOf("************4242", "Mia Stone", "12/2030"),
                listOf(text(R.id.edit_card_number), text(R.id.edit_card_HName), text(R.id.edit_expiry_date)))
        // When editing, the number is masked to its last four digits and cannot take focus, and
        // the CVV is hidden, so only the name and expiry change.
        assertFalse(v<View>(R.id.edit_card_number).isFocusable)
        assertEquals(View.GONE, v<View>(R.id.edit_cvv).visibility)
        type(R.id.edit_card_HName, "Mia Hart")
        expiry(6, year + 3)
        tap(R.id.btnSubmit)

        assertEquals("Card updated successfully", toast())
        assertTrue(screen is PaymentFragment)
        // The server's list is read back directly. The month comes back as 6, without the leading
        // zero the field shows.
        val card = TestHost.call("cards_list/$userId", token = token).getAsJsonArray("data")[0].asJsonObject
        assertEquals(listOf("Mia Hart", "6", "${year + 3}"), listOf("holdername", "exp_month", "exp_year").map { card.get(it).asString })
    }

    @Test
    fun swipingARowDeletesTheCardAfterConfirming() {
        // Two passes for the two cards, where left is the count expected after each delete. rows()
        // is read afresh each pass because row 0 is a different card after the first delete.
        for (left in listOf(1, 0)) {
            val swipe = rows()[0].findViewById<SwipeLayout>(R.id.swipe)
            // open(false) reveals the row's delete area without animation, so it can be tapped at
            // once.
            swipe.open(false)
            tap(swipe.findViewById<View>(R.id.linearDel))
            assertEquals("Are you sure, you want to delete this card?", dialog.findViewById<TextView>(R.id.text_msg).text)
            button(R.id.okButton)
            assertEquals("Card deleted successfully", toast())
            assertEquals(left, v<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        }
        assertEquals(View.VISIBLE, v<View>(R.id.layoutNoData).visibility)
        assertEquals("No data found", text(R.id.textnoData))
    }
}
