/*
 * Collects a street address for a job and passes it on to the next screen. Tapping the street
 * field opens the Places autocomplete overlay. A picked place sets the street to the place name,
 * and reverse geocoding of its coordinates sets city, state and zip. Submit runs the field checks
 * in order and copies the trimmed texts into the ModelJobAdd parcel from this fragment's
 * arguments. It then shows a ConfirmMassageDetailFragment with that parcel, the forwarded detail
 * list and the position.
 */
package com.alvevo.view.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import com.google.android.gms.location.places.Place
import com.google.android.gms.location.places.ui.PlaceAutocomplete
import com.alvevo.R
import com.alvevo.model.ModelJobAdd
import com.alvevo.util.ICOnstants
import com.alvevo.util.Singleton
import com.alvevo.view.base.BaseFragment
import com.alvevo.view.listener.ToolbarBackbtnListener

import java.io.IOException

class AddAddressFragment : BaseFragment(), ICOnstants, View.OnClickListener {

    /**
     * Holds the inflated layout. Every field lookup goes through it, so the click and result
     * handlers only work after onCreateView has run.
     */
    private var rootview: View? = null
    /**
     * Sent with the autocomplete launch and matched in onActivityResult. Any other request code is
     * ignored there, so changing this value between the launch and the result would drop the
     * picked place.
     */
    var PLACE_AUTOCOMPLETE_REQUEST_CODE = 1


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootview = inflater.inflate(R.layout.fragment_add_address, container, false);

        (getMainActivityContext() as ToolbarBackbtnListener).getToolbarListener(getString(R.string.add_address), true, false);
        // Resets the shared Singleton value to 0 each time this view is built, before any address
        // is entered.
        Singleton.offerPayment = 0
        Singleton.instance.disableEMO(rootview!!.findViewById<EditText>(R.id.edit_city))
        Singleton.instance.disableEMO(rootview!!.findViewById<EditText>(R.id.edit_state))
        Singleton.instance.disableEMO(rootview!!.findViewById<EditText>(R.id.edit_zipcode))
        Singleton.instance.disableEMO(rootview!!.findViewById<EditText>(R.id.edit_parking_instruction))
        Singleton.instance.disableEMO(rootview!!.findViewById<EditText>(R.id.edit_suite))

        // Both the submit button and the street field send their clicks to this fragment's
        // onClick.
        rootview!!.findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
        rootview!!.findViewById<EditText>(R.id.edit_street).setOnClickListener(this)

        return rootview
    }



    override fun onClick(v: View?) {
        // Matches the view id: submit validates and moves on, while the street field opens
        // autocomplete.
        when (v!!.id) {
            R.id.btn_submit -> {
                // Checks run from street through parking instruction, and each check runs only if
                // the one before returned true. Nothing is submitted until all six pass.
                if (validationsSpinner(rootview!!.findViewById<EditText>(R.id.edit_street), rootview!!.findViewById(R.id.textInputStreet))) {
                    if (validatonsEditText(rootview!!.findViewById<EditText>(R.id.edit_suite), rootview!!.findViewById(R.id.textInputSuite))) {
                        if (validatonsEditText(rootview!!.findViewById<EditText>(R.id.edit_city), rootview!!.findViewById(R.id.textInputCity))) {
                            if (validatonsEditText(rootview!!.findViewById<EditText>(R.id.edit_state), rootview!!.findViewById(R.id.textInputState))) {
                                if (validatonsEditText(rootview!!.findViewById<EditText>(R.id.edit_zipcode), rootview!!.findViewById(R.id.textInputZipCode))) {
                                    if (validatonsEditText(rootview!!.findViewById<EditText>(R.id.edit_parking_instruction), rootview!!.findViewById(R.id.textInputInstruction))) {
                                        // With no arguments, submit does nothing even when all
                                        // fields are valid.
                                        if ( arguments != null) {
                                            var data: ModelJobAdd? = null
                                             // The arguments must carry a ModelJobAdd under
                                             // JOBADD_DETAIL, or the non-null assertion below
                                             // throws. offer_price is reset to an empty string on
                                             // every submit.
                                             data = ( arguments!!.getParcelable<ModelJobAdd>(JOBADD_DETAIL()))
                                            data!!.offer_price=""

                                            // Reads through view, which is the same layout
                                            // onCreateView returned as rootview. Each value is
                                            // trimmed, so "  12345 " is stored as "12345".
                                            data!!.state = view!!.findViewById<EditText>(R.id.edit_state).text.toString().trim()
                                            data!!.city = view!!.findViewById<EditText>(R.id.edit_city).text.toString().trim()
                                            data!!.apartment = view!!.findViewById<EditText>(R.id.edit_suite).text.toString().trim()
                                            data!!.parking_instruction = view!!.findViewById<EditText>(R.id.edit_parking_instruction).text.toString().trim()
                                            data!!.zip = view!!.findViewById<EditText>(R.id.edit_zipcode).text.toString().trim()
                                            data!!.street = view!!.findViewById<EditText>(R.id.edit_street).text.toString().trim()




                                            // The new fragment goes into R.id.main_container. Its
                                            // bundle forwards the MASSAGE_DETAIL list and POSITION
                                            // unchanged from this fragment's arguments, with the
                                            // edited parcel added.
                                            getMainActivityContext().displayIt(ConfirmMassageDetailFragment().apply {
                                                arguments = android.os.Bundle().apply {
                                                    putParcelableArrayList(MASSAGE_DETAIL(), this@AddAddressFragment.arguments!!.getParcelableArrayList(MASSAGE_DETAIL()))
                                                    putParcelable(JOBADD_DETAIL(),data)
                                                    putInt(POSITION(), this@AddAddressFragment.arguments!!.getInt(POSITION()))

                                                }
                                            }, R.id.main_container, "", false)

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            R.id.edit_street -> {
                autocomplete()

            }


        }

    }



    /**
     * Builds the Places overlay intent from the main activity. It starts the intent through the
     * fragment, so the result comes back to this fragment's onActivityResult.
     */
    fun autocomplete() {
        val intent = PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                .build(getMainActivityContext() as Activity)
        startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE)

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            // A cancelled picker matches neither branch and leaves the fields as they are.
            if (resultCode == Activity.RESULT_OK) {
                val place = PlaceAutocomplete.getPlace(getMainActivityContext(), data)
                // City, state and zip are filled first from the coordinates, and only then is the
                // street set to the place's name, not to a geocoded street line.
                getPlaceAddress(place)
                if (rootview!!.findViewById<EditText>(R.id.edit_street) != null) {
                    rootview!!.findViewById<EditText>(R.id.edit_street).setText(place.name)
                }

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {

                PlaceAutocomplete.getStatus(activity as Context?, data)
            }


        }


    }

    /**
     * Works from the place's latitude and longitude, not its name.
     */
    public fun getPlaceAddress(place: Place) {

        Log.d("placelatlng", place.latLng.latitude.toString() + "longitude" + place.latLng.longitude.toString())

        val geocoder: Geocoder
        geocoder = Geocoder(getMainActivityContext())
        try {
            // Reverse-geocodes the picked coordinates, asking for at most one result. With no
            // result, or on IOException, the city, state and zip fields are cleared.
            val addresses = geocoder.getFromLocation(place.latLng.latitude, place.latLng.longitude, 1) // 1 represents max result.


            Log.d("addresses", "" + addresses)
            // firstOrNull makes a null or empty result give null for all three parts. For example,
            // an address with a locality but no postal code fills city and clears zip.
            val city = addresses?.firstOrNull()?.locality
            val state = addresses?.firstOrNull()?.adminArea
            val zip = addresses?.firstOrNull()?.postalCode

            // Each of the three fields is set independently. A missing part is written as an empty
            // string, so values left from an earlier pick never remain.
            if (state != null && view!!.findViewById<EditText>(R.id.edit_state) != null) {
                rootview!!.findViewById<EditText>(R.id.edit_state).setText(state)
            } else {
                rootview!!.findViewById<EditText>(R.id.edit_state).setText("")
            }


            if (city != null && view!!.findViewById<EditText>(R.id.edit_city) != null) {
                rootview!!.findViewById<EditText>(R.id.edit_city).setText(city)
            } else {
                rootview!!.findViewById<EditText>(R.id.edit_city).setText("")
            }
            if (zip != null && view!!.findViewById<EditText>(R.id.edit_zipcode) != null) {
                rootview!!.findViewById<EditText>(R.id.edit_zipcode).setText(zip)
            } else {
                rootview!!.findViewById<EditText>(R.id.edit_zipcode).setText("")
            }
        } catch (e: IOException) {
            // On a geocoder I/O failure all three fields are emptied, but the street name set by
            // the caller still goes in after this returns.
            Log.d("exe", e.toString() + "")
            e.printStackTrace()
            rootview!!.findViewById<EditText>(R.id.edit_state).setText("")
            rootview!!.findViewById<EditText>(R.id.edit_city).setText("")
            rootview!!.findViewById<EditText>(R.id.edit_zipcode).setText("")
        }


    }


}
