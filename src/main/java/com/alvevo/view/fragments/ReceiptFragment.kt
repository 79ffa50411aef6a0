/*
 * Shows a job receipt. onCreateView inflates the layout, sets the toolbar title through the host
 * activity and prepares a vertical list with dividers. When online and given arguments, it shows
 * progress and requests the receipt using the job ID, the saved user ID and the user type. Results
 * go to onSuccess; errors go to the base class's onErrorMessage. onSuccess hides progress and
 * fills in the date, address, price, offer, tax and item list, so it depends on onCreateView
 * having set rootview first.
 */
package com.alvevo.view.fragments

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.alvevo.R
import com.alvevo.model.ModelReceiptRes
import com.alvevo.serviceHelper.ApiCallback
import com.alvevo.util.SharedPrefUtil
import com.alvevo.util.Singleton
import com.alvevo.view.adapter.ReceiptAdapter
import com.alvevo.view.base.BaseFragment
import com.alvevo.view.listener.ToolbarBackbtnListener

class ReceiptFragment : BaseFragment() {

    /**
     * The inflated layout is kept so onSuccess, which runs after the request returns, can look up
     * its child views.
     */
    private var rootview: View? = null
    private var toolbatListenr: ToolbarBackbtnListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        rootview =  inflater.inflate(R.layout.fragment_receipt, container, false)

        //toolbar
        toolbatListenr = mainActivityContext as ToolbarBackbtnListener
        // The host activity must implement ToolbarBackbtnListener, or the cast above throws.
        toolbatListenr!!.getToolbarListener(getString(R.string.view_receipt),true,false)

        val lladmanager = LinearLayoutManager(activity!!)
        rootview!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = lladmanager

        //divider
        val dividerItemDecoration = DividerItemDecoration(mainActivityContext,DividerItemDecoration.VERTICAL)
        rootview!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(dividerItemDecoration)

        //API
        if (isInternetAvailable(context!!)) {
            // With no arguments, no request is made, no progress is shown and the list stays
            // empty.
            arguments?.let {
                showProgress(context!!)
                val apiCallback = ApiCallback()
                apiCallback.callReceipt(activity!!,arguments!!.getInt(JOB_ID()).toString(),
                        SharedPrefUtil.getSaveIntValue(context!!,"USERID").toString(),
                        USERTYPE(),
                        ::onSuccess,
                        ::onErrorMessage)
            }
        }else {
            // When offline, the base class reports it, getting null where ReviewFragment passes
            // its no-data layout.
            notintenertAvailable(context!!, null)
        }

        return rootview
    }

    fun onSuccess(modelReceiptRes: ModelReceiptRes?) {
        hdeProgress()
        modelReceiptRes!!.getData()!!.let {
            rootview!!.findViewById<TextView>(R.id.textDateTime).text = Html.fromHtml("<b>on: </b>" + getString(R.string.dateTime, it.getStartDate(), it.getStartTime()))
            rootview!!.findViewById<TextView>(R.id.textAddress).text = Html.fromHtml("<b>at: </b>" + "${it.getApartment()}, ${it.getStreet()}, ${it.getCity()}, ${it.getState()} ${it.getZip()}")
            rootview!!.findViewById<TextView>(R.id.textPrice).text = getString(R.string.priceDollar,it.getPrice())

            // The offer row is shown only when an offer price exists and is not the string "0".
            if (it.getOfferPrice().equals("0") || it.getOfferPrice() == null) {
                rootview!!.findViewById<RelativeLayout>(R.id.relativeOffer).visibility = View.GONE
            } else {
                rootview!!.findViewById<RelativeLayout>(R.id.relativeOffer).visibility = View.VISIBLE
                rootview!!.findViewById<TextView>(R.id.OfferPrice).text = getString(R.string.priceDollar,it.getOfferPrice())
            }

            if (it.getPricewithoutgst() != null) {

                // Tax is 5% of the pre-tax price, so "100" gives 100 * 0.05 = 5.0. When that price
                // is null, the tax field keeps whatever the layout holds.
                val gstPrice = it.getPricewithoutgst()!!.toDouble() * 0.05
                rootview!!.findViewById<TextView>(R.id.gstPrice).text = getString(R.string.priceDollar, Singleton.decimalFormat.format(gstPrice))
            }
            // The adapter gets the whole receipt data object, not a list.
            val adapter = ReceiptAdapter(it)
            rootview!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        }

    }

}
