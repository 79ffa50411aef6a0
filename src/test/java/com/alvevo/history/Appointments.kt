package com.alvevo.history

import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.util.SharedPrefUtil
import com.alvevo.view.activity.MainActivity
import com.google.gson.JsonObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * The signed-in user's appointments, booked through the server as PaymentFragment sends them,
 * the therapist's moves on them, and what the user does on the screens.
 */
object Appointments {
    private val app get() = RuntimeEnvironment.getApplication()
    private val token get() = SharedPrefUtil.getSaveValue(app, "SESSIONTOKEN")
    private val userId get() = SharedPrefUtil.getSaveIntValue(app, "USERID")

    fun main(): MainActivity {
        TestHost.startServer()
        TestHost.signedInUser()
        return TestHost.launch() as MainActivity
    }

    /**
     * Pays a card for a 60-minute Swedish massage with a female therapist (Anna, the first one),
     * with the Organic Facials offer (20) when asked; a couple booking is Swedish + Deep Tissue.
     */
    fun book(offer: Boolean = false, couple: Boolean = false): Int {
        val card = TestHost.call("card_save", mapOf("user_id" to userId, "card_number" to "4242424242424242",
                "cardholder_name" to "Mia Stone", "expiry_date" to "12/2030", "cvv_number" to "123"), token)
                .getAsJsonObject("data").get("card_id").asString
        val job = mapOf("user_id" to userId, "card_id" to card, "job_type" to "1", "massage_length" to "60",
                "services_collection_id" to if (couple) "3" else "1", "services_id" to if (couple) "1,2" else "1",
                "therapist_gender" to if (couple) "Female,Male" else "Female",
                "start_date" to "14 May, 2030", "start_time" to "10:30 AM", "apartment" to "4B",
                "street" to "1 Main St", "city" to "Springfield", "state" to "IL", "zip" to "62701",
                "totalPrice" to "60", "gst" to if (offer) "4.0" else "3.0",
                "pricewithoutgst" to if (offer) "80" else "60", "price" to if (offer) "84.0" else "63.0",
                "offer_name" to if (offer) "Organic Facials" else null, "offer_price" to if (offer) "20" else null)
        return TestHost.call("payment", job, token).get("job_id").asInt
    }

    /** Anna moves the appointment through the statuses (AC accept, IP start, Com end). */
    fun therapist(jobId: Int, vararg statuses: String) {
        val anna = TestHost.therapistToken("anna@therapists.example.com")
        for (status in statuses) TestHost.call("updateJobStatus", mapOf("job_id" to jobId, "status" to status), anna)
    }

    /** The appointment as the server keeps it for the user. */
    fun saved(jobId: Int): JsonObject =
            TestHost.call("appoitmentDetails/$jobId/U/$userId/0", null, token).getAsJsonObject("data")

    /** Taps the History tab; its 100 ms delay and the history request pass. */
    fun history(main: MainActivity): Fragment {
        main.findViewById<View>(R.id.navigation_history).performClick()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        return shown(main)
    }

    fun shown(main: MainActivity): Fragment = main.supportFragmentManager.findFragmentById(R.id.main_container)!!

    fun title(main: MainActivity): String = main.findViewById<TextView>(R.id.textTitle).text.toString()

    fun back(main: MainActivity) {
        main.onBackPressed()
        TestHost.idle()
    }

    fun row(list: ViewGroup, index: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.getChildAt(index)
    }

    fun click(view: View, id: Int) {
        view.findViewById<View>(id).performClick()
        TestHost.idle()
    }

    /** The view of the latest dialog (the cancel and feedback popups). */
    fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /** Taps a button of the popup and returns the toast it leads to. */
    fun submit(id: Int): String? {
        click(dialog(), id)
        return ShadowToast.getTextOfLatestToast()
    }

    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun View.shows(id: Int): Boolean = findViewById<View>(id).visibility == View.VISIBLE
}
