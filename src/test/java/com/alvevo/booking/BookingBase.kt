package com.alvevo.booking

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.model.ModelJobAdd
import com.alvevo.util.SharedPrefUtil
import com.alvevo.view.activity.MainActivity
import com.google.android.gms.location.places.ui.PlaceAutocomplete
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The device's Geocoder. Robolectric's own shadow keeps its answers per Geocoder object, and the
 * screens make a new one for each look-up: this one gives every Geocoder the same answer.
 */
@Implements(Geocoder::class)
class PlaceGeocoder {
    companion object {
        var found: List<Address> = emptyList()
    }

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = found.take(maxResults)
}

/** A signed-in user on Home, and the taps of the booking screens. */
@Config(shadows = [PlaceGeocoder::class])
abstract class BookingBase {
    lateinit var main: MainActivity
    var userId = 0
    val app get() = RuntimeEnvironment.getApplication()
    val token get() = SharedPrefUtil.getSaveValue(app, "SESSIONTOKEN")

    @Before
    fun start() {
        TestHost.startServer()
        userId = TestHost.signedInUser()
        main = TestHost.launch() as MainActivity
    }

    @After
    fun stop() = TestHost.server.stop()

    val screen: Fragment get() = main.supportFragmentManager.findFragmentById(R.id.main_container)!!
    fun <T : View> v(id: Int): T = screen.view!!.findViewById(id)
    fun text(id: Int) = v<TextView>(id).text.toString()
    fun type(id: Int, s: String) = v<EditText>(id).setText(s)
    fun settle() = ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
    fun tap(view: View) { view.performClick(); settle() }
    fun tap(id: Int) = tap(v<View>(id))
    fun toast(): String? = ShadowToast.getTextOfLatestToast()
    val dialog get() = ShadowDialog.getLatestDialog()
    fun button(id: Int) = tap(dialog.findViewById<View>(id))
    fun positive() = tap(dialog.let {
        if (it is android.app.AlertDialog) it.getButton(DialogInterface.BUTTON_POSITIVE)
        else (it as android.support.v7.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
    })

    /** A card the user saved in an earlier session. */
    fun saveCard(number: String) = TestHost.call("card_save", mapOf("user_id" to userId, "card_number" to number,
            "cardholder_name" to "Mia Stone", "expiry_date" to "12/2030", "cvv_number" to "123", "user_type" to "U"), token)

    /** The booking carried in the current screen's arguments. */
    fun job(): ModelJobAdd = screen.arguments!!.getParcelable("JOBADD_DETAIL")!!

    /** The toast of each tap on [submit], with a step taken after each but the last. */
    fun refusals(submit: Int, vararg steps: () -> Unit) = (steps.toList() + {}).map { step ->
        tap(submit)
        toast().also { step() }
    }

    /** The row of a list that shows [label], scrolled into view. */
    fun row(list: RecyclerView, label: String): View {
        for (i in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(i)
            settle()
            val item = list.findViewHolderForAdapterPosition(i)!!.itemView
            if (item.findViewById<TextView>(R.id.textTissue)?.text == label ||
                    item.findViewById<TextView>(R.id.textService)?.text == label) return item
        }
        throw AssertionError("no row $label")
    }

    fun open(title: String) = tap(row(v(R.id.recyclerView), title).findViewById<View>(R.id.parentLayout))

    /** Taps a picker field and chooses item [pos] in its spinner's dialog. */
    fun choose(field: Int, pos: Int) {
        tap(field)
        (dialog as android.app.AlertDialog).listView.performItemClick(null, pos, 0)
        settle()
    }

    private fun day(days: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days) }

    /** A day [days] from today as the date picker writes it. */
    fun dayText(days: Int): String = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault()).format(day(days).time)

    /** Chooses a day [days] from today in the date picker. */
    fun date(days: Int) {
        tap(R.id.edit_date)
        val c = day(days)
        (dialog as DatePickerDialog).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
        positive()
    }

    fun time(hour: Int, minute: Int) {
        tap(R.id.edit_time)
        (dialog as TimePickerDialog).updateTime(hour, minute)
        positive()
    }

    /** Taps the street and answers the Places picker; the Geocoder knows the spot. */
    fun pickPlace(name: String, city: String, state: String, zip: String) {
        PlaceGeocoder.found = listOf(Address(Locale.US).apply {
            locality = city
            subAdminArea = city
            adminArea = state
            postalCode = zip
        })
        pick(name)
    }

    /** Taps the street and answers the Places picker with [name]; the Geocoder answers [PlaceGeocoder.found]. */
    fun pick(name: String) {
        tap(R.id.edit_street)
        val started = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra(PlaceAutocomplete.EXTRA_NAME, name)
                .putExtra(PlaceAutocomplete.EXTRA_LAT, 40.7).putExtra(PlaceAutocomplete.EXTRA_LNG, -74.0))
        settle()
    }

    fun address() {
        pickPlace("5 Ocean Drive", "Miami", "Florida", "33139")
        type(R.id.edit_suite, "Apt 2")
        type(R.id.edit_parking_instruction, "Gate code 12")
        tap(R.id.btn_submit)
    }

    /** Home, Swedish Massage for 60 minutes tomorrow at 10:30 AM, then an address: the Confirm screen. */
    fun toConfirm() {
        open("Swedish Massage")
        date(1)
        time(10, 30)
        tap(R.id.btn_submit)
        address()
    }
}
