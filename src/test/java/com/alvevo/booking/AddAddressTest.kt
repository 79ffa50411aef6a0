/*
 * Robolectric tests of the booking address screen. BookingBase signs a user in and opens
 * MainActivity, and the @Before step books a Swedish Massage for tomorrow at 10:30 and submits to
 * reach this screen. pickPlace sets the shared Geocoder answer before answering the Places picker,
 * so city, state and zip come from that answer.
 */
package com.alvevo.booking

import com.alvevo.R
import com.alvevo.view.fragments.AddAddressFragment
import com.alvevo.view.fragments.ConfirmMassageDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddAddressTest : BookingBase() {

    @Before
    fun toAddress() {
        open("Swedish Massage")
        date(1)
        time(10, 30)
        tap(R.id.btn_submit)
    }

    @Test
    fun thePickedPlaceAndTheTypedDetailsGoToConfirm() {
        pickPlace("5 Ocean Drive", "Miami", "Florida", "33139")
        // The spaces around the suite are trimmed: job() and the Confirm screen show "Apt 2".
        type(R.id.edit_suite, " Apt 2 ")
        type(R.id.edit_parking_instruction, "Gate code 12")
        tap(R.id.btn_submit)

        assertTrue(screen is ConfirmMassageDetailFragment)
        job().run {
            assertEquals(listOf("5 Ocean Drive", "Apt 2", "Miami", "Florida", "33139", "Gate code 12"),
                    listOf(street, apartment, city, state, zip, parking_instruction))
        }
        // The summary joins suite, street, state and zip; the city is not part of it.
        assertEquals("Apt 2, 5 Ocean Drive, Florida, 33139", text(R.id.textAddress))
        assertEquals("Gate code 12", text(R.id.textParkingIns))
    }

    @Test
    fun aPlaceTheGeocoderDoesNotKnowClearsTheEarlierCityStateAndZip() {
        pickPlace("5 Ocean Drive", "Miami", "Florida", "33139")
        // With an empty Geocoder answer, picking a new place empties city, state and zip instead
        // of keeping Miami's values.
        PlaceGeocoder.found = emptyList()
        pick("Unnamed Road")
        assertEquals(listOf("Unnamed Road", "", "", ""),
                listOf(R.id.edit_street, R.id.edit_city, R.id.edit_state, R.id.edit_zipcode).map { text(it) })
    }

    @Test
    fun emptyFieldsAreRefusedInOrder() {
        // refusals taps submit before each step and once more after the last, so five steps give
        // six toasts. A blank zip (" ") is refused like an empty one, and the parking instruction
        // is the only field never filled.
        assertEquals(listOf("Please choose Street", "Suite / apartment cannot be empty", "State cannot be empty",
                "Zip code cannot be empty", "Zip code cannot be empty", "Parking instruction cannot be empty"),
                refusals(R.id.btn_submit, { pickPlace("5 Ocean Drive", "Miami", "", "") }, { type(R.id.edit_suite, "Apt 2") },
                        { type(R.id.edit_state, "Florida") }, { type(R.id.edit_zipcode, " ") }, { type(R.id.edit_zipcode, "33139") }))
        assertTrue(screen is AddAddressFragment)
    }
}
