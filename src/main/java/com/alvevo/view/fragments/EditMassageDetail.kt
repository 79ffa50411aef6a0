/*
 * Lets the user edit an existing massage booking and then passes the edited booking to the confirm
 * screen. onCreateView reads a service list, a position and a ModelJobAdd from the arguments and
 * fills the form from the booking. For service collection "3" it also shows the couple layout,
 * with two massage pickers and a therapist arrangement. The visible text fields only open hidden
 * spinners, and onItemSelected writes each choice into its field and into fields of this class
 * such as therPosition, massage_len_pos and the service ids and positions. On update, onClick
 * validates the form, checks the start time, copies the choices into the booking through
 * coupleservice and opens ConfirmMassageDetailFragment, while the street field opens Places
 * autocomplete so that onActivityResult and getPlaceAddress can fill street, city, state and zip.
 */
package com.alvevo.view.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

import com.google.android.gms.location.places.Place
import com.google.android.gms.location.places.ui.PlaceAutocomplete
import com.alvevo.R
import com.alvevo.model.ModelJobAdd
import com.alvevo.model.ModelServiceData
import com.alvevo.util.SharedPrefUtil
import com.alvevo.util.Singleton
import com.alvevo.view.base.BaseFragment
import com.alvevo.view.listener.ToolbarBackbtnListener
import kotlinx.android.synthetic.main.fragment_edit_massage_detail.view.*

import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Implements both the click listener and the spinner selection listener itself, so one onClick and
 * one onItemSelected handle every field by switching on the view id.
 */
class EditMassageDetail : BaseFragment(), View.OnClickListener, AdapterView.OnItemSelectedListener {

    private var rootview: View? = null
    /**
     * Passed to startActivityForResult in autocomplete and matched again in onActivityResult;
     * results with any other request code are not handled here.
     */
    var PLACE_AUTOCOMPLETE_REQUEST_CODE = 1
    //Array of male and female gender.
    var genderlist = arrayOf("Male", "Female")
    //Array of therapist arrangements.
    var therlist = arrayOf("Back to back", "Couples")
    var clikperformgender: Int = 0
    /**
     * Stays 0 until the length field is tapped. While it is 0, a length spinner selection shows
     * the booking's stored massage_length instead of the chosen entry, so the restore done in
     * onCreateView keeps the saved text.
     */
    var clikperformMsgLen: Int = 0
    private var modelServiceData: ModelServiceData? = null
    private var modelJobAdd: ModelJobAdd? = null
    /**
     * Holds the stored therapist_gender of a Couples booking, split on commas: index 0 goes to the
     * second-therapist spinner and index 1 to the first.
     */
    private var gendersplit: List<String>? = null
    private var modelServiceDataList: ArrayList<ModelServiceData>? = null
    /**
     * Index into the edited service's length list, set by the length spinner and read by
     * coupleservice to pick the price.
     */
    var massage_len_pos: Int = 0
    /**
     * Set to "1" or "2" by the arrangement spinner and null until that spinner reports a
     * selection; on update, any value other than "1", null included, takes the Couples path.
     */
    var therPosition: String? = null
    /**
     * The massage ids and names are filled from unSelectedServiceDataList by the two massage
     * spinners. They stay empty strings until a selection arrives and are joined into services_id
     * and services_name on update.
     */
    var massage1ServiceId: String = ""
    var massage2ServiceId: String = ""
    var massage1ServiceName: String = ""
    var massage2ServiceName: String = ""
    /**
     * Spinner positions in unSelectedServiceDataList, written back into the booking so that
     * onCreateView can restore both massage spinners the next time.
     */
    var servicePos1: Int? = null
    var servicePos2: Int? = null
    /**
     * The service list without the couple massage entry. Both massage spinners are backed by it,
     * so their positions index this list and not modelServiceDataList.
     */
    var unSelectedServiceDataList: ArrayList<ModelServiceData>? = null

    /**
     * Listeners are attached before the arguments are read, so the spinner selections set below
     * reach onItemSelected, which fills the matching text fields.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootview = inflater.inflate(R.layout.fragment_edit_massage_detail, container, false)
        (mainActivityContext as ToolbarBackbtnListener).getToolbarListener(getString(R.string.edit_massage_detail), true, false)
        rootview!!.btn_update.setOnClickListener(this@EditMassageDetail)
        rootview!!.edit_street.setOnClickListener(this)
        // Only the first gender spinner gets its adapter here. The arrangement, second gender and
        // massage spinners get adapters only in the collection "3" branch.
        val adapter = ArrayAdapter(mainActivityContext!!, android.R.layout.simple_spinner_item, genderlist)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        rootview!!.spinner_gender.adapter = adapter
        rootview!!.spinner_gender.onItemSelectedListener = this
        rootview!!.spinner_gender1.onItemSelectedListener = this
        rootview!!.spinner_msg_len.onItemSelectedListener = this
        rootview!!.spinner_ther.onItemSelectedListener = this
        rootview!!.spinner_Massage1.onItemSelectedListener = this
        rootview!!.spinner_Massage2.onItemSelectedListener = this

        rootview!!.edit_ther_gender.setOnClickListener(this)
        rootview!!.edit_select_ther.setOnClickListener(this)
        rootview!!.edit_msg_len.setOnClickListener(this)
        rootview!!.edit_date.setOnClickListener(this)
        rootview!!.edit_time.setOnClickListener(this)
        rootview!!.edit_Massage1.setOnClickListener(this)
        rootview!!.edit_Massage2.setOnClickListener(this)
        rootview!!.edit_ther_gender1.setOnClickListener(this)

        // Without arguments the form stays empty and only the listeners are set.
        if (arguments != null) {
            // Picks the edited service from the list; the same position is forwarded unchanged to
            // the confirm screen.
            var pos = arguments!!.getInt(POSITION())
            unSelectedServiceDataList = ArrayList()
            modelServiceDataList = arguments!!.getParcelableArrayList<ModelServiceData>(MASSAGE_DETAIL())
            modelJobAdd = arguments!!.getParcelable<ModelJobAdd>(JOBADD_DETAIL())
            // Both the list and the booking must be present, or the !! here or below throws.
            modelServiceData = modelServiceDataList!![pos]

            // The couple layout is chosen from the booking's services_collection_id, while onClick
            // chooses its save path from the edited service's title.
            if (modelJobAdd!!.services_collection_id == "3") {
                rootview!!.linearCouple.visibility = View.VISIBLE
                spinnerAdapter(rootview!!.spinner_ther, therlist)
                spinnerAdapter(rootview!!.spinner_gender1, genderlist)
                for (serviceData in modelServiceDataList!!) {
                    // Leaves out the couple massage itself (its title is compared to the string
                    // resource, ignoring case), so each person picks a single massage. Example:
                    // services [Swedish, Couple Massage, Deep Tissue] give [Swedish, Deep Tissue],
                    // where index 1 is Deep Tissue.
                    if (!serviceData.getTitle().equals(getString(R.string.couple_massage), ignoreCase = true)) {
                        unSelectedServiceDataList!!.add(serviceData)
                    }
                }
                spinnerAdapterMassage(rootview!!.spinner_Massage2, unSelectedServiceDataList!!)
                spinnerAdapterMassage(rootview!!.spinner_Massage1, unSelectedServiceDataList!!)
                // Both stored positions must be non-null for a collection "3" booking. They are
                // restored as indexes into the filtered list, so they point at the same services
                // only while the service list keeps its order.
                rootview!!.spinner_Massage1.setSelection(modelJobAdd!!.servicePos1!!)
                rootview!!.linear2Ther.visibility = View.VISIBLE
                rootview!!.textinputMassage2.visibility = View.VISIBLE
                rootview!!.spinner_Massage2.setSelection(modelJobAdd!!.servicePos2!!)
                if (modelJobAdd!!.job_type == "2") {
                    rootview!!.textinputther_gender.hint = getString(R.string.select_therapist_gender2)
                    modelJobAdd!!.job_type = "2"
                    // Example: "Female,Male" splits to [Female, Male], so spinner_gender1 goes to
                    // index 1 (Female) and spinner_gender to index 0 (Male). A single value such
                    // as "Male" sets spinner_gender1 to Male, and spinner_gender falls back to
                    // Female. This matches the order the Couples branch of onClick writes.
                    gendersplit = modelJobAdd!!.therapist_gender!!.split(",")
                    if (genderlist.size > 0) {
                        if (gendersplit!![0].equals("Male")) rootview!!.spinner_gender1.setSelection(0) else rootview!!.spinner_gender1.setSelection(1)
                        if ((gendersplit!!.size > 1) && (gendersplit!![1].equals("Male"))) rootview!!.spinner_gender.setSelection(0) else rootview!!.spinner_gender.setSelection(1)
                    }
                    rootview!!.spinner_ther.setSelection(1)
                    rootview!!.textinputther_gender1.visibility = View.VISIBLE
                } else {
                    rootview!!.edit_ther_gender.setText(modelJobAdd!!.therapist_gender)
                    rootview!!.textinputther_gender.hint = getString(R.string.select_therapist_gender)
                    // Any stored job_type other than "2" is turned into "1" here, so on update an
                    // arrangement change is detected against "1".
                    modelJobAdd!!.job_type = "1"
                    rootview!!.spinner_ther.setSelection(0)
                    if (modelJobAdd!!.therapist_gender == "Male") {
                        rootview!!.spinner_gender.setSelection(0)
                    } else {
                        rootview!!.spinner_gender.setSelection(1)
                    }
                    rootview!!.textinputther_gender1.visibility = View.GONE
                }
            } else {
                // A non-couple booking shows one gender; any stored value other than "Male"
                // selects Female on the spinner.
                rootview!!.edit_ther_gender.setText(modelJobAdd!!.therapist_gender)
                if (modelJobAdd!!.therapist_gender == "Male") rootview!!.spinner_gender.setSelection(0) else rootview!!.spinner_gender.setSelection(1)
            }
            // The length choices come from the edited service, and ArrayAdapter shows each entry's
            // toString.
            val adaptervalue = ArrayAdapter(mainActivityContext!!, android.R.layout.simple_spinner_item, modelServiceData!!.getServiceLengthTime())
            adaptervalue.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            rootview!!.spinner_msg_len.adapter = adaptervalue
            // massage_len_pos must be a valid index into that list; the resulting selection sets
            // this class's massage_len_pos through onItemSelected.
            rootview!!.spinner_msg_len.setSelection(modelJobAdd!!.massage_len_pos!!)
            rootview!!.edit_date.setText(modelJobAdd!!.start_date)
            rootview!!.edit_time.setText(modelJobAdd!!.start_time)
            rootview!!.edit_msg_len.setText(modelJobAdd!!.massage_length)
            rootview!!.edit_street.setText(modelJobAdd!!.street)
            rootview!!.edit_city.setText(modelJobAdd!!.city)
            rootview!!.edit_state.setText(modelJobAdd!!.state)
            rootview!!.edit_zipcode.setText(modelJobAdd!!.zip)
            rootview!!.edit_suite.setText(modelJobAdd!!.apartment)
            rootview!!.edit_parking_instruction.setText(modelJobAdd!!.parking_instruction)
        }
        rootview!!.spinner_gender.onItemSelectedListener = this
        rootview!!.spinner_msg_len.onItemSelectedListener = this
        rootview!!.edit_ther_gender.setOnClickListener(this)
        rootview!!.edit_msg_len.setOnClickListener(this)
        rootview!!.edit_date.setOnClickListener(this)
        rootview!!.edit_time.setOnClickListener(this)
        return rootview
    }

    /**
     * Choice fields are not typed into; tapping one calls performClick on its hidden spinner,
     * whose selection comes back through onItemSelected.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
        //Click second therapist gender.
            R.id.edit_ther_gender1 -> rootview!!.spinner_gender1.performClick()
        //Click massage 1 spinner.
            R.id.edit_Massage1 -> rootview!!.spinner_Massage1.performClick()
        //Click Massage 2  spinner.
            R.id.edit_Massage2 -> rootview!!.spinner_Massage2.performClick()
        //Click therapist arrangement spinner.
            R.id.edit_select_ther -> rootview!!.spinner_ther.performClick()
        //Click gender spinner.
            R.id.edit_ther_gender -> {
                clikperformgender = 1
                rootview!!.spinner_gender.performClick()
            }
        //Click Msglen spinner.
            R.id.edit_msg_len -> {
                // After this tap, length selections show the chosen entry's length text instead of
                // the stored one.
                clikperformMsgLen = 1
                rootview!!.spinner_msg_len.performClick()
            }
        //Click date  spinner.
            R.id.edit_date ->
                Singleton.instance.datePickerDialog(rootview!!.edit_date, mainActivityContext as Activity, true, false)
        //Click Time spinner.
            R.id.edit_time -> Singleton.instance.timePickerDialog(rootview!!.edit_time, mainActivityContext as Context)
        //Click Street edit text.
            R.id.edit_street -> autocomplete()
        //Click update Massage.
            R.id.btn_update ->
                if (validationsSpinner(rootview!!.edit_ther_gender, rootview!!.textinputther_gender)) {
                    // The checks run in a fixed order, from therapist gender through parking
                    // instruction, and the first that returns false stops the update.
                    // Spinner-backed fields go through validationsSpinner and typed fields through
                    // validatonsEditText.
                    if (validationsSpinner(rootview!!.edit_msg_len, rootview!!.textinputMsgLen)) {
                        if (validationsSpinner(rootview!!.edit_date, rootview!!.textinputdate)) {
                            if (validationsSpinner(rootview!!.edit_time, rootview!!.textinputTime)) {
                                if (validationsSpinner(rootview!!.edit_street, rootview!!.textInputStreet)) {
                                    if (validatonsEditText(rootview!!.edit_suite, rootview!!.textInputSuite)) {
                                        if (validatonsEditText(rootview!!.edit_city, rootview!!.textInputCity)) {
                                            if (validatonsEditText(rootview!!.edit_state, rootview!!.textInputState)) {
                                                if (validatonsEditText(rootview!!.edit_zipcode, rootview!!.textInputZipCode)) {
                                                    if (validatonsEditText(rootview!!.edit_parking_instruction, rootview!!.textInputInstruction)) {

                                                        var sdf: Date? = null
                                                        try {
                                                            // The pattern expects day, short month name, comma,
                                                            // year, a space, then 12-hour time and an am/pm
                                                            // marker. Month and marker names are read in the
                                                            // device's default locale.
                                                            val sdf1 = SimpleDateFormat("dd MMM, yyyy hh:mm aa")
                                                            sdf = sdf1.parse(rootview!!.edit_date.text.toString() + " " + rootview!!.edit_time.text.toString())

                                                        } catch (e: ParseException) {
                                                            // A parse failure leaves sdf null, which lets the
                                                            // time check below pass.
                                                            e.printStackTrace()
                                                        }
                                                        val instance = Calendar.getInstance()
                                                        // A start moment earlier than now is rejected and
                                                        // the confirm screen is not opened. Text that does
                                                        // not parse skips this check, as on the booking screen.
                                                        if (sdf != null && sdf.before(instance.time)) {
                                                            showToast(getString(R.string.err_date_after_curtime))
                                                        } else {
                                                            // The save path depends on whether the edited
                                                            // service's title matches the couple massage string,
                                                            // ignoring case.
                                                            if (modelServiceData!!.getTitle().equals(getString(R.string.couple_massage), true)) {
                                                                // "1" means "Back to back" (therlist index 0), "2"
                                                                // means "Couples" (index 1). A failed check returns,
                                                                // so the confirm screen is not opened.
                                                                if (therPosition == "1") {
                                                                    if (validationsSpinner(rootview!!.edit_select_ther, rootview!!.textinputselectTher)) {
                                                                        if (validationsSpinner(rootview!!.edit_Massage1, rootview!!.textinputMassage1)) {
                                                                            // Changing the arrangement clears the chosen offer
                                                                            // and resets Singleton.offerPayment, so no offer
                                                                            // picked under the old arrangement reaches the
                                                                            // confirm screen; keeping the same arrangement keeps
                                                                            // the offer.
                                                                            if (modelJobAdd!!.job_type != therPosition) {
                                                                                modelJobAdd!!.offer_count = null
                                                                                modelJobAdd!!.offer_name = null
                                                                                modelJobAdd!!.offer_price = null
                                                                                Singleton.offerPayment = 0
                                                                            }
                                                                            // Back to back stores one gender but still stores
                                                                            // both massage ids and names, since the second
                                                                            // massage field stays visible in this arrangement.
                                                                            // Example: ids 4 and 7 become "4,7", and names A and
                                                                            // B become "A, B".
                                                                            modelJobAdd!!.therapist_gender = rootview!!.edit_ther_gender.text.toString()
                                                                            modelJobAdd!!.services_id = "$massage1ServiceId,$massage2ServiceId"
                                                                            modelJobAdd!!.services_name = "$massage1ServiceName, $massage2ServiceName"
                                                                            modelJobAdd!!.servicePos1 = servicePos1
                                                                            modelJobAdd!!.servicePos2 = servicePos2
                                                                            modelJobAdd!!.job_type = therPosition
                                                                        } else return
                                                                    } else return
                                                                } else {
                                                                    if (validationsSpinner(rootview!!.edit_select_ther, rootview!!.textinputselectTher)) {
                                                                        if (validationsSpinner(rootview!!.edit_Massage1, rootview!!.textinputMassage1)) {
                                                                            if (validationsSpinner(rootview!!.edit_ther_gender1, rootview!!.textinputther_gender1)) {
                                                                                if (validationsSpinner(rootview!!.edit_Massage2, rootview!!.textinputMassage2)) {
                                                                                    if (modelJobAdd!!.job_type != therPosition) {
                                                                                        modelJobAdd!!.offer_count = null
                                                                                        modelJobAdd!!.offer_name = null
                                                                                        modelJobAdd!!.offer_price = null
                                                                                        Singleton.offerPayment = 0
                                                                                    }
                                                                                    // Stored as the second therapist's gender first,
                                                                                    // e.g. "Female,Male", which is the order
                                                                                    // onCreateView splits back.
                                                                                    modelJobAdd!!.therapist_gender = rootview!!.edit_ther_gender1.text.toString() + "," + rootview!!.edit_ther_gender.text.toString()
                                                                                    modelJobAdd!!.services_id = "$massage1ServiceId,$massage2ServiceId"
                                                                                    modelJobAdd!!.services_name = "$massage1ServiceName, $massage2ServiceName"
                                                                                    modelJobAdd!!.servicePos2 = servicePos2
                                                                                    modelJobAdd!!.servicePos1 = servicePos1
                                                                                    modelJobAdd!!.job_type = therPosition
                                                                                } else return
                                                                            } else return
                                                                        } else return
                                                                    } else return
                                                                }
                                                            } else {
                                                                // A single-service booking keeps its service ids and
                                                                // names and takes only the gender from the form.
                                                                Singleton.EDITJOB = 1
                                                                modelJobAdd!!.therapist_gender = rootview!!.edit_ther_gender.text.toString()
                                                            }
                                                            // Runs on every path that gets this far, after the
                                                            // arrangement-specific fields are set, and sets
                                                            // price and totalPrice.
                                                            coupleservice()
                                                            val confirmMassageDetail = ConfirmMassageDetailFragment()
                                                            val bundle = Bundle()
                                                            // The confirm screen receives the unchanged service
                                                            // list and position from this fragment's own
                                                            // arguments, together with the edited booking.
                                                            bundle.putParcelableArrayList(MASSAGE_DETAIL(), arguments!!.getParcelableArrayList(MASSAGE_DETAIL()))
                                                            bundle.putParcelable(JOBADD_DETAIL(), modelJobAdd)
                                                            bundle.putInt(POSITION(), arguments!!.getInt(POSITION()))
                                                            confirmMassageDetail.arguments = bundle
                                                            mainActivityContext!!.displayIt(confirmMassageDetail, R.id.main_container, "", false)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
        }
    }

    /**
     * Copies the length, date, time and address text from the form into modelJobAdd, reads user_id
     * from shared preferences under "USERID", and prices the booking from the selected length.
     */
    fun coupleservice() {
        modelJobAdd!!.massage_length = rootview!!.edit_msg_len.text.toString()
        modelJobAdd!!.user_id = SharedPrefUtil.getSaveIntValue(context!!, "USERID")
        modelJobAdd!!.start_date = rootview!!.edit_date.text.toString()
        modelJobAdd!!.start_time = rootview!!.edit_time.text.toString()
        modelJobAdd!!.state = rootview!!.edit_state.text.toString()
        modelJobAdd!!.city = rootview!!.edit_city.text.toString()
        modelJobAdd!!.parking_instruction = rootview!!.edit_parking_instruction.text.toString()
        modelJobAdd!!.zip = rootview!!.edit_zipcode.text.toString()
        modelJobAdd!!.street = rootview!!.edit_street.text.toString()
        modelJobAdd!!.apartment = rootview!!.edit_suite.text.toString()

        modelJobAdd!!.massage_len_pos = massage_len_pos
        if (modelJobAdd!!.services_collection_id == "3") {
            // For collection "3" the selected length's price text is read as a whole number and
            // doubled, so "60" becomes "120". Other collections use the price text as it is.
            modelJobAdd!!.price = ((modelServiceData!!.getServiceLengthTime()!![massage_len_pos].getPrice()!!).toInt() * 2).toString()
        } else {
            modelJobAdd!!.price = modelServiceData!!.getServiceLengthTime()!![massage_len_pos].getPrice()!!
        }
        // totalPrice starts equal to price, so no offer price is carried in from the earlier
        // values.
        modelJobAdd!!.totalPrice = modelJobAdd!!.price
    }

    //Function for autocomplete api.
    fun autocomplete() {
        // Overlay mode shows the search above this screen. Starting it from the fragment sends the
        // result to this fragment's onActivityResult under PLACE_AUTOCOMPLETE_REQUEST_CODE.
        val intent = PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                .build(mainActivityContext as Activity?)
        this@EditMassageDetail.startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE)
    }

    /**
     * Fills a spinner from a string array (arrangement or gender). spinnerAdapterMassage does the
     * same for ModelServiceData lists, showing each item's toString.
     */
    fun spinnerAdapter(spinner: Spinner, arrayList: Array<String>) {
        val adapter_select1Massage = ArrayAdapter<String>(mainActivityContext!!, android.R.layout.simple_spinner_item, arrayList)
        adapter_select1Massage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter_select1Massage
    }

    fun spinnerAdapterMassage(spinner: Spinner, modelServiceDataList: ArrayList<ModelServiceData>) {
        val adapter_select1Massage = ArrayAdapter(mainActivityContext!!, android.R.layout.simple_spinner_item, modelServiceDataList)
        adapter_select1Massage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter_select1Massage
    }

    /**
     * Switches on the spinner id. Each case copies the chosen entry's text into the matching field
     * and, where the update needs it, stores the choice in this class's fields.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent!!.id) {
            R.id.spinner_gender1 -> rootview!!.edit_ther_gender1.setText("" + genderlist[position])

            R.id.spinner_ther -> {
                rootview!!.edit_select_ther.setText(therlist[position])
                // Index 1 (Couples) shows the second gender field and index 0 hides it; the second
                // massage field stays visible in both cases.
                if (position == 1) {
                    therPosition = "2"
                    rootview!!.linear2Ther.visibility = View.VISIBLE
                    rootview!!.textinputther_gender1.visibility = View.VISIBLE
                    rootview!!.textinputMassage2.visibility = View.VISIBLE
                    rootview!!.textinputther_gender.hint = getString(R.string.select_therapist_gender2)
                } else {
                    therPosition = "1"
                    rootview!!.textinputther_gender.hint = getString(R.string.select_therapist_gender)
                    rootview!!.linear2Ther.visibility = View.VISIBLE
                    rootview!!.textinputther_gender1.visibility = View.GONE
                    rootview!!.textinputMassage2.visibility = View.VISIBLE
                }
            }
            R.id.spinner_gender -> rootview!!.edit_ther_gender.setText("" + genderlist[position])

            R.id.spinner_msg_len -> {
                // The position is stored in both cases, so the price follows the spinner even
                // while the field still shows the stored length text.
                massage_len_pos = position
                if (clikperformMsgLen == 0) {
                    rootview!!.edit_msg_len.setText("" + modelJobAdd!!.massage_length)
                } else {
                    rootview!!.edit_msg_len.setText("" +

                            modelServiceData!!.getServiceLengthTime()!![position].getServiceLength())
                }
            }
            R.id.spinner_Massage1 -> {
                servicePos1 = position
                // The position indexes unSelectedServiceDataList, the same list the adapter was
                // built from in onCreateView.
                massage1ServiceId = unSelectedServiceDataList!![position].servicesId.toString()
                rootview!!.edit_Massage1.setText("" + unSelectedServiceDataList!![position].getTitle())
                massage1ServiceName = unSelectedServiceDataList!![position].getTitle().toString()
            }
            R.id.spinner_Massage2 -> {
                servicePos2 = position
                massage2ServiceId = unSelectedServiceDataList!![position].servicesId.toString()
                rootview!!.edit_Massage2.setText("" + unSelectedServiceDataList!![position].getTitle())
                massage2ServiceName = unSelectedServiceDataList!![position].getTitle().toString()
            }
        }
    }

    /**
     * Nothing is cleared when the selection goes away; fields keep their last text.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}

/*AUTOCOMPLETE FUNCTIONS*/

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // getPlaceAddress runs first, so city, state and zip come from the geocoder and
                // the street comes from the place name.
                val place = PlaceAutocomplete.getPlace(mainActivityContext as Context?, data)
                getPlaceAddress(place)
                if (rootview!!.edit_street != null)
                    rootview!!.edit_street.setText(place.name)
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                // On error or cancel, all address fields keep their current text.
                PlaceAutocomplete.getStatus(activity as Context?, data)
            }
        }
    }

    //Function for Get the address from lat long.
    fun getPlaceAddress(place: Place) {
        var state: String?
        var city: String?
        var zipcode: String?
        val geocoder = Geocoder(mainActivityContext as Context?)
        var addresses: List<Address>?
        try {
            // Asks for at most one address for the place's coordinates; the call runs
            // synchronously on the calling thread.
            addresses = geocoder.getFromLocation(place.latLng.latitude, place.latLng.longitude, 1)
            Log.d("addresses", "" + addresses)

            // Only the first geocoder match is used, if any. City comes from subAdminArea, state
            // from adminArea, zip from postalCode.
            city = addresses?.firstOrNull()?.subAdminArea
            state = addresses?.firstOrNull()?.adminArea
            zipcode = addresses?.firstOrNull()?.postalCode//pin code
            // A missing value clears its field, so no text from an earlier address stays next to
            // the new street.
            if (state != null && rootview!!.edit_state != null)
                rootview!!.edit_state.setText(state)
            else
                rootview!!.edit_state.setText("")
            if (city != null && rootview!!.edit_city != null)
                rootview!!.edit_city.setText(city)
            else
                rootview!!.edit_city.setText("")

            if (zipcode != null && rootview!!.edit_zipcode != null)
                rootview!!.edit_zipcode.setText(zipcode)
            else
                rootview!!.edit_zipcode.setText("")
        } catch (ex: IOException) {
            // On IOException all three fields are cleared, the same result as when the geocoder
            // finds no match.
            Log.d("exe", "" + ex)
            ex.printStackTrace()
            rootview!!.edit_state.setText("")
            rootview!!.edit_city.setText("")
            rootview!!.edit_zipcode.setText("")
        }
    }
}
