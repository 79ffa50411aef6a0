/*
 * Lets a user add a new payment card or edit an existing one, picking the mode from the ADDCARD()
 * argument: "1" adds from inside the app, "2" edits a card passed as CARD_DETAIL(), and anything
 * else, including no arguments, adds with a Skip action that opens MainActivity. onCreateView sets
 * up the form and toolbar for the mode. onClick checks the fields in a fixed order, then sends the
 * add or edit request through ApiCallback. onSuccess hides progress and leaves the screen in a way
 * that matches the mode, while a month-year picker fills the expiry field.
 */
package com.alvevo.view.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.alvevo.R
import com.alvevo.model.CommonModel
import com.alvevo.model.ModelGeneric
import com.alvevo.model.card.ModelCardListData
import com.alvevo.serviceHelper.ApiCallback
import com.alvevo.util.SharedPrefUtil
import com.alvevo.util.Singleton
import com.alvevo.view.activity.MainActivity
import com.alvevo.view.base.BaseFragment
import com.alvevo.view.listener.ToolbarBackbtnListener
import com.twinkle94.monthyearpicker.picker.YearMonthPickerDialog

import java.text.SimpleDateFormat
import java.util.Calendar

class AddCardFragment : BaseFragment(), View.OnClickListener {


    /**
     * Kept after onCreateView so the click handlers and the picker callback can look up views; it
     * is null before onCreateView runs.
     */
    private var rootview: View? = null
    private var toolbatListenr: ToolbarBackbtnListener? = null
    /**
     * Set only in mode "2", from the CARD_DETAIL() parcelable; onClick reads its card id for the
     * edit request.
     */
    var modelCardListData: ModelCardListData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootview = inflater.inflate(R.layout.fragment_add_card, container, false)


        rootview!!.findViewById<Button>(R.id.btnSubmit).setOnClickListener(this)
        rootview!!.findViewById<EditText>(R.id.edit_expiry_date).setOnClickListener(this)
        Singleton.getInstance().disableEMO(rootview!!.findViewById(R.id.edit_card_HName))

        // The host activity must implement ToolbarBackbtnListener, or this cast throws a
        // ClassCastException.
        toolbatListenr = activity!! as ToolbarBackbtnListener
        // A missing ADDCARD() key yields a null string, and null.equals("1") is false, so such
        // arguments fall through to the Skip mode below.
        if (arguments != null && arguments!!.getString(ADDCARD()).equals("1")) {
            toolbatListenr!!.getToolbarListener(getString(R.string.add_card), true,false)
            rootview!!.findViewById<Button>(R.id.btnSubmit).setText(R.string.submit)
        } else if (arguments != null && arguments!!.getString(ADDCARD()).equals("2")) {
            modelCardListData = arguments!!.getParcelable(CARD_DETAIL())
            rootview!!.findViewById<Button>(R.id.btnSubmit).setText(R.string.update)
            // The card number can't be changed when editing: the field shows only the masked last
            // four digits, for example "************4242", and the edit request never sends
            // card_number.
            rootview!!.findViewById<EditText>(R.id.edit_card_number).setFocusable(false)

            rootview!!.findViewById<EditText>(R.id.edit_card_number).setText("************" + modelCardListData!!.getLast4())
            rootview!!.findViewById<EditText>(R.id.edit_card_HName).setText(modelCardListData!!.getHolderName())
            // The month and year are joined exactly as the model returns them, so the text may
            // differ in padding from what the picker writes.
            rootview!!.findViewById<EditText>(R.id.edit_expiry_date).setText("" + modelCardListData!!.getExpMonth() + "/" + modelCardListData!!.getExpYear())
            // With CVV hidden, onClick also skips CVV validation in edit mode.
            rootview!!.findViewById<EditText>(R.id.edit_cvv).setVisibility(View.GONE)
            toolbatListenr!!.getToolbarListener(getString(R.string.edit_card), true,false)

        } else {
            toolbatListenr!!.getToolbarListener(getString(R.string.add_card), false,false)
            rootview!!.findViewById<Button>(R.id.btnSubmit).setText(R.string.submit)
            // Only this mode enables the options menu, so onPrepareOptionsMenu and its Skip action
            // run only here.
            setHasOptionsMenu(true)
        }


        return rootview
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.btnSubmit -> {
                // The checks run in order (number, holder name, expiry), and the first failing
                // field stops the submit; CVV is checked further down and only when adding.
                if (validatonsEditText(rootview!!.findViewById(R.id.edit_card_number), rootview!!.findViewById(R.id.textInputCardNumber))) {
                    if (validatonsEditText(rootview!!.findViewById(R.id.edit_card_HName), rootview!!.findViewById(R.id.textInputCardName))) {
                        if (validatonsEditText(rootview!!.findViewById(R.id.edit_expiry_date), rootview!!.findViewById(R.id.textInputExpiryDate))) {
                            if (isInternetAvailable(context!!)) {
                                val commonModel = CommonModel()
                                commonModel.cardholder_name = rootview!!.findViewById<EditText>(R.id.edit_card_HName).text.toString().trim()
                                commonModel.expiry_date = rootview!!.findViewById<EditText>(R.id.edit_expiry_date).text.toString().trim()

                                commonModel.user_type = USERTYPE()

                                commonModel.user_id = SharedPrefUtil.getSaveIntValue(context!!, "USERID")

                                // Same mode test as in onCreateView; mode "2" relies on
                                // modelCardListData having been set there.
                                if (arguments != null && arguments!!.getString(ADDCARD()).equals("2")) {

                                    commonModel.card_id = modelCardListData!!.getCardId()
                                    showProgress(context!!)
                                    // The edit request carries the card id, holder name, expiry
                                    // and user data, but no card number or CVV.
                                    ApiCallback().callEditCard(activity!!, commonModel, ::onSuccess, ::onErrorMessage)


                                } else {

                                    if (validatonsEditText(rootview!!.findViewById(R.id.edit_cvv), rootview!!.findViewById(R.id.textInputCVV))) {

                                        commonModel.cvv_number = rootview!!.findViewById<EditText>(R.id.edit_cvv).text.toString().trim()
                                        commonModel.card_number = rootview!!.findViewById<EditText>(R.id.edit_card_number).text.toString().trim()

                                        // Progress is shown only after the CVV check passes, so a
                                        // failed check doesn't leave a spinner on screen.
                                        showProgress(context!!)
                                        ApiCallback().callAddCard(activity!!, commonModel, ::onSuccess, ::onErrorMessage)
                                    }
                                }

                            } else
                                notintenertAvailable(context!!, null)

                        }
                    }
                }
            }
            R.id.edit_expiry_date ->
                monYearPicker()

        }
    }


    /**
     * Success callback for both requests. Modes "1" and "2" return to the previous fragment, and
     * the Skip mode replaces this activity with MainActivity.
     */
    fun onSuccess(modelGeneric: ModelGeneric?) {

        hdeProgress()
        if (arguments != null && (arguments!!.getString(ADDCARD()).equals("1") || arguments!!.getString(ADDCARD()).equals("2")))

            activity!!.supportFragmentManager.popBackStack()

        else {
            startActivity(Intent(activity!!, MainActivity::class.java))
            activity!!.finish()

        }
        // The toast is shown after navigation has begun; a null message makes the !! throw.
        showToast(modelGeneric!!.getMessage()!!)
    }


    fun monYearPicker()
    {
        val dialog = YearMonthPickerDialog(activity as Context?, object : YearMonthPickerDialog.OnDateSetListener {
            override fun onYearMonthSet(year: Int, month: Int) {
                val calendar = Calendar.getInstance()
                // The first day exists in every month, so today's 29th to 31st cannot roll over.
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, month)

                // "MM" pads the month to two digits, so March 2027 is written as "03/2027".
                val dateFormat = SimpleDateFormat("MM/yyyy")

                rootview!!.findViewById<EditText>(R.id.edit_expiry_date).setText(dateFormat.format(calendar.getTime()))
            }
        })
        dialog.show()
    }



    /**
     * Hides the notification and back items and reuses menu_cancel's action view as a "Skip"
     * button.
     */
    override fun onPrepareOptionsMenu(menu: Menu?) {

        val menu1 = menu!!.findItem(R.id.menu_notification)
        val menu2 = menu.findItem(R.id.menu_backbtn)
        menu1.setVisible(false)
        menu2.setVisible(false)

        val menu3 = menu.findItem(R.id.menu_cancel)
        val textBtn = (menu3.actionView as LinearLayout).findViewById<View>(R.id.textNext) as TextView
        menu3.setVisible(true)
        textBtn.text = "Skip"
        textBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Skip leaves without saving a card, going to the same place as a successful
                // submit in this mode.
                startActivity(Intent(activity, MainActivity::class.java))
                activity!!.finish()
            }
        })
        super.onPrepareOptionsMenu(menu)
    }

}
