/*
 * Shows the details of one massage service, collects the booking choices for it, and then passes a
 * filled ModelJobAdd on to AddAddressFragment. onCreateView reads the service list and the chosen
 * position from the arguments, fills the spinners and wires every field. Read-only EditTexts open
 * their hidden spinners through onClick, and onItemSelected copies each spinner choice back into
 * the fields, the price label, the shared modelJobAdd and the massage id and name fields. The
 * submit branch of onClick checks the fields in a fixed order, rejects a start time in the past,
 * and sends couple massage through coupleservice. Which path runs depends on whether the service
 * title matches the couple_massage string, ignoring case.
 */
package com.alvevo.view.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alvevo.R
import com.alvevo.model.ModelJobAdd
import com.alvevo.model.ModelServiceData
import com.alvevo.util.ICOnstants
import com.alvevo.util.SharedPrefUtil
import com.alvevo.util.Singleton
import com.alvevo.view.base.BaseFragment
import com.alvevo.view.listener.ToolbarBackbtnListener

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Implements both listener interfaces itself, so a single onClick and a single onItemSelected
 * dispatch on view id for every field and spinner.
 */
class MassageDetailFragment : BaseFragment(), ICOnstants, View.OnClickListener,
    AdapterView.OnItemSelectedListener {

    /**
     * Cast from mainActivityContext in onCreateView, so the hosting activity must implement
     * ToolbarBackbtnListener or that cast throws.
     */
    var toolbatListenr: ToolbarBackbtnListener? = null
    var rootview: View? = null
    /**
     * Full service list taken from the arguments. The submit path reads the list from the
     * arguments again and passes it on to AddAddressFragment.
     */
    var modelServiceDataList: ArrayList<ModelServiceData>? = null
    /**
     * Services other than the couple massage, in list order. spinner_Massage1 and spinner_Massage2
     * index into it by position, so it must keep the same order as their adapters. It stays empty
     * for a non-couple service.
     */
    var unSelectedServiceDataList: ArrayList<ModelServiceData>? = null
    private var modelServiceData: ModelServiceData? = null
    /**
     * Index order matters: onItemSelected reads genderlist[position] for both gender spinners, so
     * each spinner position maps directly to one of these labels.
     */
    var genderlist = arrayOf("Male", "Female")
    /**
     * Position 1 ("Couples") sets job_type to "2" and shows the second gender field. Position 0
     * sets job_type to "1".
     */
    var therlist = arrayOf("Back to back", "Couples")
    /**
     * The booking being built. Its fields are filled across onCreateView, onItemSelected and the
     * submit path before it is parcelled to the next screen.
     */
    var modelJobAdd = ModelJobAdd()

    /**
     * Set from the massage spinner selections and joined into services_id and services_name only
     * on the couple paths. They stay empty until a spinner reports a selection.
     */
    var massage1ServiceId = ""
    var massage2ServiceId = ""
    var massage1ServiceName = ""
    var massage2ServiceName = ""


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootview =
            inflater.inflate(R.layout.fragment_massage_detail, container, false)
        // The toolbar gets the massage_detail title and two flags before any view is filled.
        toolbatListenr = mainActivityContext as ToolbarBackbtnListener
        toolbatListenr!!.getToolbarListener(getString(R.string.massage_detail), true, false)

        // Recreated on every view creation, so repeated onCreateView calls start from an empty
        // list instead of appending duplicate services.
        unSelectedServiceDataList = ArrayList<ModelServiceData>()

        if (arguments != null) {
            // The arguments are expected to carry MASSAGE_DETAIL and POSITION. The position
            // indexes that list, so it must be within its bounds.
            modelServiceDataList = arguments!!.getParcelableArrayList(MASSAGE_DETAIL())
            val position = arguments!!.getInt(POSITION())
            modelServiceData = modelServiceDataList!![position]
            modelJobAdd.services_collection_id = modelServiceData!!.servicesId.toString()

            // Couple massage: shows the couple section with the therapist-mode picker, the second
            // gender picker and two massage pickers. The second gender field starts hidden because
            // the mode spinner starts on Back to back.
            if (modelServiceData!!.getTitle().equals(getString(R.string.couple_massage), true)) {
                rootview!!.findViewById<LinearLayout>(R.id.linearCouple).visibility =
                    View.VISIBLE
                spinnerAdapter(rootview!!.findViewById(R.id.spinner_ther), therlist)
                spinnerAdapter(rootview!!.findViewById(R.id.spinner_gender1), genderlist)
                rootview!!.findViewById<LinearLayout>(R.id.linear2Ther).visibility =
                    View.VISIBLE
                rootview!!.findViewById<TextInputLayout>(R.id.textinputther_gender1).visibility =
                    View.GONE
                rootview!!.findViewById<TextInputLayout>(R.id.textinputMassage2).visibility =
                    View.VISIBLE
                // Filters by title, not by id: it keeps every service whose title is not the
                // couple_massage string. For example, a list [A, Couple, B] gives [A, B].
                for (data in modelServiceDataList!!) {
                    if (!data.getTitle().equals(getString(R.string.couple_massage), true))
                        unSelectedServiceDataList!!.add(data)
                }
                // Both pickers share the same list instance, so the same position yields the same
                // service in either picker.
                spinnerAdapterMassage(rootview!!.findViewById(R.id.spinner_Massage1), unSelectedServiceDataList!!)
                spinnerAdapterMassage(rootview!!.findViewById(R.id.spinner_Massage2), unSelectedServiceDataList!!)

            } else {
                // Single-service bookings always use job_type "1". For couple massage the value is
                // set by spinner_ther's selection instead.
                modelJobAdd.job_type = "1"
            }
            // Lengths come from the service's getServiceLengthTime list. spinner_msg_len's
            // position is later used to index that same list for the price and the length text.
            val adapter = ArrayAdapter(
                mainActivityContext as Context,
                android.R.layout.simple_spinner_item, modelServiceData!!.getServiceLengthTime()
            )
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            rootview!!.findViewById<Spinner>(R.id.spinner_msg_len).setAdapter(adapter)
            rootview!!.findViewById<TextView>(R.id.textTissue).text = modelServiceData!!.getTitle()
            rootview!!.findViewById<TextView>(R.id.textDesc).text =
                modelServiceData!!.getDescription()
            // getServiceImage must be non-null here because of the !!. An empty string skips
            // loading, so the layout's own image stays in place.
            if (modelServiceData!!.getServiceImage()!!.isNotEmpty()) {
                val url = modelServiceData!!.getServiceImage()
                val imageView = rootview!!.findViewById<ImageView>(R.id.imageViewMassage)
                setUserImage(url, imageView)
            }
        }
        // The first gender spinner is filled for every service type, while spinner_gender1 is
        // filled only on the couple path.
        spinnerAdapter(rootview!!.findViewById(R.id.spinner_gender), genderlist)
        // Listeners are attached after the adapters are set. Android then reports the initial
        // position-0 selection of each filled spinner, which fills the EditTexts, the price label
        // and the modelJobAdd fields without a user tap.
        rootview!!.findViewById<Spinner>(R.id.spinner_gender).setOnItemSelectedListener(this)
        rootview!!.findViewById<Spinner>(R.id.spinner_gender1)
            .setOnItemSelectedListener(this)
        rootview!!.findViewById<Spinner>(R.id.spinner_msg_len).setOnItemSelectedListener(this)
        rootview!!.findViewById<Spinner>(R.id.spinner_ther).setOnItemSelectedListener(this)
        rootview!!.findViewById<Spinner>(R.id.spinner_Massage1)
            .setOnItemSelectedListener(this)
        rootview!!.findViewById<Spinner>(R.id.spinner_Massage2)
            .setOnItemSelectedListener(this)
        // The EditTexts act as tap targets that forward to spinners or pickers in onClick.
        rootview!!.findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
        rootview!!.findViewById<EditText>(R.id.edit_ther_gender).setOnClickListener(this)
        rootview!!.findViewById<EditText>(R.id.edit_select_ther).setOnClickListener(this)
        rootview!!.findViewById<EditText>(R.id.edit_msg_len).setOnClickListener(this)
        rootview!!.findViewById<EditText>(R.id.edit_date).setOnClickListener(this)
        rootview!!.findViewById<EditText>(R.id.edit_time).setOnClickListener(this)
        rootview!!.findViewById<EditText>(R.id.edit_Massage1).setOnClickListener(this)
        rootview!!.findViewById<EditText>(R.id.edit_Massage2).setOnClickListener(this)
        rootview!!.findViewById<EditText>(R.id.edit_ther_gender1).setOnClickListener(this)
        return rootview
    }

    /**
     * Binds a plain string array to a spinner using the platform's simple item layout and
     * drop-down layout.
     */
    fun spinnerAdapter(spinner: Spinner, arrayList: Array<String>) {
        val adapter = ArrayAdapter(
            mainActivityContext as Context,
            android.R.layout.simple_spinner_item, arrayList
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
    }

    /**
     * Same binding for ModelServiceData items. ArrayAdapter renders each item with its toString(),
     * so the labels depend on that model's toString.
     */
    fun spinnerAdapterMassage(
        spinner: Spinner,
        modelServiceDataList: ArrayList<ModelServiceData>
    ) {
        val adapter = ArrayAdapter(
            mainActivityContext as Context,
            android.R.layout.simple_spinner_item, modelServiceDataList
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
    }

    /**
     * Loads url into imageView through Glide, with ic_add_image as both the placeholder and the
     * error image. A null or empty url leaves the view untouched. The fragment must be attached to
     * an activity, since activity!! throws otherwise.
     */
    fun setUserImage(url: String?, imageView: ImageView) {
        if (url != null && url.isNotEmpty()) {
            val requestOptions = RequestOptions()
            requestOptions.placeholder(R.drawable.ic_add_image)
            requestOptions.error(R.drawable.ic_add_image)
            Glide.with(activity!!).setDefaultRequestOptions(requestOptions).load(url)
                .into(imageView)
        }
    }

    /**
     * v must be non-null because of v!!. The picker fields call performClick on their hidden
     * spinner so its drop-down opens, and the chosen value comes back through onItemSelected.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.edit_ther_gender -> {
                rootview!!.findViewById<Spinner>(R.id.spinner_gender).performClick()
            }
            R.id.edit_select_ther -> {
                rootview!!.findViewById<Spinner>(R.id.spinner_ther)
                    .performClick()
            }
            R.id.edit_msg_len -> {
                rootview!!.findViewById<Spinner>(R.id.spinner_msg_len).performClick()
            }

            R.id.edit_Massage2 -> {
                rootview!!.findViewById<Spinner>(R.id.spinner_Massage2).performClick()
            }

            R.id.edit_Massage1 -> {
                rootview!!.findViewById<Spinner>(R.id.spinner_Massage1).performClick()
            }

            R.id.edit_ther_gender1 -> {
                rootview!!.findViewById<Spinner>(R.id.spinner_gender1).performClick()
            }

            // Date and time use pickers from Singleton that receive the EditText to write into.
            // The text they produce must match the format parsed on submit.
            R.id.edit_date -> {
                Singleton.getInstance().datePickerDialog(
                    requireView().findViewById<EditText>(R.id.edit_date), mainActivityContext as Activity,
                    true, false
                )
            }
            R.id.edit_time -> {
                Singleton.getInstance().timePickerDialog(
                    requireView().findViewById<EditText>(R.id.edit_time),
                    mainActivityContext as Context
                )
            }
            // Submit runs its checks as nested ifs in the order gender, length, date, time. The
            // first check that fails stops the rest, and nothing after it is checked.
            R.id.btn_submit -> {
                if (validationsSpinner(
                        rootview!!.findViewById<EditText>(R.id.edit_ther_gender),
                        rootview!!.findViewById<TextInputLayout>(R.id.textinputther_gender)
                    )
                ) {
                    if (validationsSpinner(
                            rootview!!.findViewById<EditText>(R.id.edit_msg_len),
                            rootview!!.findViewById<TextInputLayout>(R.id.textinputMsgLen)
                        )
                    ) {
                        if (validationsSpinner(
                                rootview!!.findViewById<EditText>(R.id.edit_date),
                                rootview!!.findViewById<TextInputLayout>(R.id.textinputdate)
                            )
                        ) {
                            if (validationsSpinner(
                                    rootview!!.findViewById<EditText>(R.id.edit_time),
                                    rootview!!.findViewById<TextInputLayout>(R.id.textinputTime)
                                )
                            ) {
                                // Stays null when parsing fails, in which case the past-time check
                                // is skipped and the booking continues.
                                var strdate: Date? = null

                                try {
                                    if (rootview!!.findViewById<EditText>(R.id.edit_date).text.toString() != null && rootview!!.findViewById<EditText>(R.id.edit_date).text.toString().length > 0 && rootview!!.findViewById<EditText>(R.id.edit_time).text.toString() != null && rootview!!.findViewById<EditText>(R.id.edit_time).text.toString().length > 0) {
                                        // The date and time texts are joined with a space and
                                        // parsed as day, short month name, comma, year, then
                                        // 12-hour time and AM/PM marker. SimpleDateFormat uses the
                                        // default locale for the month names and the AM/PM
                                        // markers.
                                        strdate = SimpleDateFormat(
                                            "dd MMM, yyyy hh:mm aa"
                                        ).parse(rootview!!.findViewById<EditText>(R.id.edit_date).text.toString() + " " + rootview!!.findViewById<EditText>(R.id.edit_time).text.toString())
                                    }

                                } catch (e: ParseException) {
                                    e.printStackTrace()
                                }

                                // A parsed start time earlier than now shows
                                // err_date_after_curtime and returns without writing the date or
                                // time fields of modelJobAdd.
                                if (strdate != null) {
                                    val today = Calendar.getInstance()
                                    if (strdate.before(today.time)) {
                                        showToast(getString(R.string.err_date_after_curtime))
                                        return
                                    }
                                }

                                // The same case-insensitive title test as in onCreateView decides
                                // between the couple flow and the single flow.
                                if (modelServiceData!!.getTitle().equals(getString(R.string.couple_massage), true)) {
                                    // job_type "1" here means spinner_ther is on Back to back.
                                    // Only the mode field and the first massage picker are
                                    // checked.
                                    if (modelJobAdd.job_type.equals("1")) {
                                        if (validationsSpinner(
                                                rootview!!.findViewById<EditText>(R.id.edit_select_ther),
                                                rootview!!.findViewById<TextInputLayout>(R.id.textinputselectTher)
                                            )
                                        ) {
                                            if (validationsSpinner(
                                                    rootview!!.findViewById<EditText>(R.id.edit_Massage1),
                                                    rootview!!.findViewById<TextInputLayout>(R.id.textinputMassage1)
                                                )
                                            ) {

                                                // Only the first gender is stored for Back to back.
                                                modelJobAdd.therapist_gender =
                                                    requireView().findViewById<EditText>(R.id.edit_ther_gender).text.toString()

                                                // Ids are joined with a comma and no space, names
                                                // with a comma and a space. For example, ids 3 and 7
                                                // give "3,7", and names A and B give "A, B". The
                                                // massage2 values come from spinner_Massage2's last
                                                // reported selection.
                                                modelJobAdd.services_id =
                                                    massage1ServiceId + "," + massage2ServiceId
                                                modelJobAdd.services_name =
                                                    massage1ServiceName + ", " + massage2ServiceName

                                                coupleservice()
                                            }

                                        }

                                    } else {
                                        // Couples mode (job_type "2"): the mode, first massage,
                                        // second gender and second massage checks must all pass,
                                        // and && stops at the first failure.
                                        if (validationsSpinner(
                                                rootview!!.findViewById<EditText>(R.id.edit_select_ther),
                                                rootview!!.findViewById<TextInputLayout>(R.id.textinputselectTher)
                                            )
                                        ) {
                                            if (validationsSpinner(
                                                    rootview!!.findViewById<EditText>(R.id.edit_Massage1),
                                                    rootview!!.findViewById<TextInputLayout>(R.id.textinputMassage1)
                                                ) && validationsSpinner(
                                                    rootview!!.findViewById<EditText>(R.id.edit_ther_gender1),
                                                    rootview!!.findViewById<TextInputLayout>(R.id.textinputther_gender1)
                                                ) && validationsSpinner(
                                                    rootview!!.findViewById<EditText>(R.id.edit_Massage2),
                                                    rootview!!.findViewById<TextInputLayout>(R.id.textinputMassage2)
                                                ))
                                            {
                                                // Stores both genders as second,first. For example,
                                                // first Male and second Female give "Female,Male".
                                                modelJobAdd.therapist_gender =
                                                    requireView().findViewById<EditText>(R.id.edit_ther_gender1).text.toString() + "," + requireView().findViewById<EditText>(R.id.edit_ther_gender).text.toString()
                                                modelJobAdd.services_id =
                                                    massage1ServiceId + "," + massage2ServiceId
                                                modelJobAdd.services_name =
                                                    massage1ServiceName + ", " + massage2ServiceName

                                                coupleservice()

                                            }
                                        }
                                    }
                                } else {
                                    // The single-service flow fills modelJobAdd inline instead of
                                    // calling coupleservice, and it also sets services_id to this
                                    // service's own id.
                                    modelJobAdd.massage_length = requireView().findViewById<EditText>(R.id.edit_msg_len).text.toString()
                                    // USERID is read from shared preferences as an int.
                                    modelJobAdd.user_id =
                                        SharedPrefUtil.getSaveIntValue(context!!, "USERID")
                                    // Price is the label text with every "$" removed, so "$40"
                                    // gives "40". totalPrice copies the same value.
                                    modelJobAdd.price = requireView().findViewById<TextView>(R.id.textPrice).text.toString().replace("$","")
                                    modelJobAdd.totalPrice = modelJobAdd.price
                                    modelJobAdd.start_date = requireView().findViewById<EditText>(R.id.edit_date).text.toString()
                                    modelJobAdd.start_time = requireView().findViewById<EditText>(R.id.edit_time).text.toString()
                                    modelJobAdd.therapist_gender = requireView().findViewById<EditText>(R.id.edit_ther_gender).text.toString()
                                    modelJobAdd.services_id = modelServiceData!!.servicesId.toString()
                                    // The next screen receives the original service list, the
                                    // position and the built modelJobAdd under the same keys this
                                    // fragment reads.
                                    val addAddressFragment = AddAddressFragment()
                                    val bundle = Bundle()
                                    bundle.putParcelableArrayList(
                                        MASSAGE_DETAIL(),
                                        arguments!!.getParcelableArrayList(MASSAGE_DETAIL())
                                    )
                                    bundle.putParcelable(JOBADD_DETAIL(), modelJobAdd)
                                    bundle.putInt(POSITION(), arguments!!.getInt(POSITION()))
                                    addAddressFragment.arguments = bundle
                                    mainActivityContext.displayIt(addAddressFragment,R.id.main_container,"",true)
                                }


                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finishes a couple booking: copies the length, user id, price, date and time into
     * modelJobAdd, then opens AddAddressFragment with the same bundle layout as the single flow.
     * Callers set therapist_gender, services_id and services_name first, and
     * services_collection_id was already set in onCreateView.
     */
    fun coupleservice() {
        modelJobAdd.massage_length = requireView().findViewById<EditText>(R.id.edit_msg_len).text.toString()
        modelJobAdd.user_id =
            SharedPrefUtil.getSaveIntValue(context!!, "USERID")
        // Here the price text goes through Singleton.pricereplacedollar instead of a direct
        // replace.
        modelJobAdd.price = Singleton.getInstance().pricereplacedollar(requireView().findViewById<TextView>(R.id.textPrice).text.toString())
        modelJobAdd.totalPrice = modelJobAdd.price
        modelJobAdd.start_date = requireView().findViewById<EditText>(R.id.edit_date).text.toString()
        modelJobAdd.start_time = requireView().findViewById<EditText>(R.id.edit_time).text.toString()
        val addAddressFragment = AddAddressFragment()
        val bundle = Bundle()
        bundle.putParcelableArrayList(
            MASSAGE_DETAIL(),
            arguments!!.getParcelableArrayList(MASSAGE_DETAIL())
        )
        bundle.putParcelable(JOBADD_DETAIL(), modelJobAdd)
        bundle.putInt(POSITION(), arguments!!.getInt(POSITION()))
        addAddressFragment.arguments = bundle
        mainActivityContext.displayIt(addAddressFragment,R.id.main_container,"",true)

    }

    /**
     * Copies each spinner's chosen item into its EditText and into the booking state. parent must
     * be non-null, and position indexes the array or list behind that spinner.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
        when (parent!!.id) {
            // Both gender spinners write the matching genderlist label into their own EditText,
            // which submit later reads into therapist_gender.
            R.id.spinner_gender -> {
                rootview!!.findViewById<EditText>(R.id.edit_ther_gender).setText(
                    "" + genderlist[position])
            }
            R.id.spinner_gender1 -> {
                rootview!!.findViewById<EditText>(R.id.edit_ther_gender1).setText(
                    "" + genderlist[position])
            }
            R.id.spinner_ther -> {
                rootview!!.findViewById<EditText>(R.id.edit_select_ther).setText(therlist[position])
                // Couples: relabels the first gender field and shows the second one, so both
                // genders are asked for and checked on submit.
                if (position == 1) {
                    rootview!!.findViewById<TextInputLayout>(R.id.textinputther_gender).hint =
                        getString(R.string.select_therapist_gender2)
                    rootview!!.findViewById<LinearLayout>(R.id.linear2Ther).visibility =
                        View.VISIBLE
                    rootview!!.findViewById<TextInputLayout>(R.id.textinputther_gender1).visibility =
                        View.VISIBLE
                    modelJobAdd.job_type = "2"
                } else {
                    // Back to back: restores the original hint and hides the second gender field
                    // again, while the second massage field stays visible.
                    rootview!!.findViewById<TextInputLayout>(R.id.textinputther_gender).hint =
                        getString(R.string.select_therapist_gender)
                    rootview!!.findViewById<LinearLayout>(R.id.linear2Ther).visibility =
                        View.VISIBLE
                    rootview!!.findViewById<TextInputLayout>(R.id.textinputther_gender1).visibility =
                        View.GONE
                    rootview!!.findViewById<TextInputLayout>(R.id.textinputMassage2).visibility =
                        View.VISIBLE
                    modelJobAdd.job_type = "1"
                }
            }
            R.id.spinner_msg_len -> {
                // Stores the position so the next screen can find the chosen length in the same
                // list.
                modelJobAdd.massage_len_pos = position
                if (modelServiceData!!.getTitle().equals(getString(R.string.couple_massage), true)) {
                    // The couple price is the per-length price doubled, so "45" becomes 90.
                    // getPrice must hold an integer string, since toInt() throws on anything else.
                    val price = modelServiceData!!.getServiceLengthTime()!![position].getPrice()!!.toInt() * 2
                    rootview!!.findViewById<TextView>(R.id.textPrice).text =
                        getString(R.string.priceDollar, price.toString())
                } else {
                    // A single service shows the price string as given, without conversion.
                    rootview!!.findViewById<TextView>(R.id.textPrice).text =
                        getString(R.string.priceDollar,modelServiceData!!.getServiceLengthTime()!![position].getPrice())

                }
                // The length text is read back on submit as massage_length, so it always mirrors
                // the last length selected.
                rootview!!.findViewById<EditText>(R.id.edit_msg_len).setText(
                    "" + modelServiceData!!.getServiceLengthTime()!![position].getServiceLength())

            }

            R.id.spinner_Massage1 -> {
                // Saves the position on modelJobAdd, together with the id and title taken from
                // unSelectedServiceDataList at that position.
                modelJobAdd.servicePos1 = position
                massage1ServiceId = unSelectedServiceDataList!![position].servicesId.toString()
                rootview!!.findViewById<EditText>(R.id.edit_Massage1).setText(
                    "" + unSelectedServiceDataList!![position].getTitle())
                massage1ServiceName = unSelectedServiceDataList!![position].getTitle().toString()
            }

            R.id.spinner_Massage2 -> {
                // Mirrors spinner_Massage1, filling the second position, id and name.
                modelJobAdd.servicePos2 = position
                massage2ServiceId = unSelectedServiceDataList!![position].servicesId.toString()
                rootview!!.findViewById<EditText>(R.id.edit_Massage2).setText(
                    "" + unSelectedServiceDataList!![position].getTitle())
                massage2ServiceName = unSelectedServiceDataList!![position].getTitle().toString()
            }

        }
    }

    /**
     * Does nothing, so the fields keep their last selected values.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }


}
