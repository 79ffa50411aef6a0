/*
 * Shows a form for extending a booked service. The user picks a service in a popup dialog and a
 * message length from a spinner, and a payment button validates both fields. onCreateView inflates
 * the layout, sets the toolbar through the host activity, fills the spinner from list, and
 * registers this fragment as the spinner's item listener and the click listener for three views.
 * Choosing a spinner item copies its text into the edit_msg_len field, and tapping that field
 * opens the spinner, so the field stands in for the spinner.
 */
package com.alvevo.view.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import com.alvevo.R
import com.alvevo.view.base.BaseFragment
import com.alvevo.view.listener.ToolbarBackbtnListener

class ExtendServiceFragment : BaseFragment(), AdapterView.OnItemSelectedListener, View.OnClickListener {


    /**
     * Kept so that later callbacks can look up views; it is null until onCreateView runs, and
     * every !! lookup in the callbacks depends on that.
     */
    private var rootview: View? =null
    private var toolbatListenr:ToolbarBackbtnListener ?=null
     /**
      * onItemSelected indexes this array by spinner position, so it must stay in the same order as
      * the adapter built from it.
      */
     var list = arrayOf("60 minutes", "90 minutes", "120 minutes")


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
      rootview = inflater.inflate(R.layout.fragment_extend_service, container, false)

        // Throws ClassCastException if the host activity does not implement
        // ToolbarBackbtnListener.
        toolbatListenr = mainActivityContext as ToolbarBackbtnListener
        toolbatListenr!!.getToolbarListener(getString(R.string.extend_service),true ,false)

        // The adapter wraps list directly, so a spinner position p maps to list[p]. For example,
        // position 1 gives "90 minutes".
        val adapter = ArrayAdapter(mainActivityContext, android.R.layout.simple_spinner_item, list)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        (rootview!!.findViewById(R.id.spinner_msg_len) as Spinner).adapter = adapter

        (rootview!!.findViewById(R.id.spinner_msg_len) as Spinner).onItemSelectedListener = this

//click listeners
        (rootview!!.findViewById(R.id.editService) as EditText).setOnClickListener(this)
        (rootview!!.findViewById(R.id.btnPayment) as Button).setOnClickListener(this)
        (rootview!!.findViewById(R.id.edit_msg_len) as EditText).setOnClickListener(this)


        return rootview
    }

    /**
     * Android also calls this for the spinner's initial selection, so edit_msg_len shows "60
     * minutes" once layout completes, before the user picks anything.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent!!.id) {
            R.id.spinner_msg_len -> (rootview!!.findViewById(R.id.edit_msg_len) as EditText).setText("" + list[position])
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onClick(v: View?) {
        when (v!!.id) {

            R.id.btnPayment -> {

                // The message-length field is checked only after the service field passes, so at
                // most one field is reported per tap.
                if (validationsSpinner((rootview!!.findViewById(R.id.editService) as EditText?)!!,(rootview!!.findViewById(R.id.textinputService) as TextInputLayout?)!!)) {

                    if (validationsSpinner((rootview!!.findViewById(R.id.edit_msg_len) as EditText?)!!, (rootview!!.findViewById(R.id.textinputMsgLen) as TextInputLayout?)!!)) {


                        // When both fields pass, this fragment leaves the back stack and the
                        // previous screen returns.
                        mainActivityContext.supportFragmentManager.popBackStack()

                    }
                }

            }
            R.id.editService -> {
                dialogAddservice()

            }

            // Forwarding the tap opens the spinner's drop-down, and onItemSelected writes the
            // choice back into this field.
            R.id.edit_msg_len -> {


                (rootview!!.findViewById(R.id.spinner_msg_len) as Spinner).performClick()

            }


        }
    }

    fun dialogAddservice()
    {
        val services = arrayListOf(resources.getString(R.string.deep_tissue),resources.getString(R.string.sports_massage),
                resources.getString(R.string.couple_massage),resources.getString(R.string.swedish_massage))


        val dialogbuilder = AlertDialog.Builder(mainActivityContext)
        // The parent is null because the dialog provides its own window for the view.
        val dialogView = layoutInflater.inflate(R.layout.popup_select_service, null)
        dialogbuilder.setView(dialogView)
        val dialognew = dialogbuilder.create()

        val imgCross = dialogView!!.findViewById(R.id.imgCrossService) as ImageView
        val recyclerViewService = dialogView.findViewById(R.id.recyclerViewService) as RecyclerView
        val btnDone = dialogView.findViewById(R.id.btnDone) as Button
        val textTitle = dialogView.findViewById(R.id.textTitle) as TextView
        textTitle.setText(R.string.select_service_category)


        recyclerViewService.layoutManager = LinearLayoutManager(activity)
        recyclerViewService.addItemDecoration(DividerItemDecoration(mainActivityContext, DividerItemDecoration.VERTICAL))


        imgCross.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
               dialognew.dismiss()

            }

        })

        // Clears the default dialog background so only the popup layout's own drawing shows. It is
        // set on the created dialog before show().
        dialognew.getWindow().setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialognew.show()



    }
}
