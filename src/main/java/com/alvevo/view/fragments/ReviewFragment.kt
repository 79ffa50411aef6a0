/*
 * Shows a list of reviews. onCreateView inflates the layout, sets the toolbar title through the
 * host activity and sets up a vertical list with dividers. Then, if online and given arguments, it
 * shows progress and requests reviews by the ID stored under REVIEW_ID(). Results go to onSuccess,
 * which hides progress and binds the returned data to a ReviewsAdapter; errors go to the base
 * class's onErrorMessage.
 */
package com.alvevo.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.alvevo.R
import com.alvevo.model.ModelReviewRes
import com.alvevo.serviceHelper.ApiCallback
import com.alvevo.view.adapter.ReviewsAdapter
import com.alvevo.view.base.BaseFragment
import com.alvevo.view.listener.ToolbarBackbtnListener

class ReviewFragment : BaseFragment() {

    private var rootview: View? = null
    private var toolbatListenr: ToolbarBackbtnListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.fragment_review_msg, container, false)

        //Toolbar
        toolbatListenr = mainActivityContext as ToolbarBackbtnListener
        toolbatListenr!!.getToolbarListener(getString(R.string.reviews),true,false)

        //RecyclerView

        val lladmanager = LinearLayoutManager(activity)
        rootview!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = lladmanager

        //divider
        val dividerItemDecoration = DividerItemDecoration(mainActivityContext,DividerItemDecoration.VERTICAL)
        rootview!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(dividerItemDecoration)

        // API
        if (isInternetAvailable(context!!)) {
            // Without arguments, nothing is requested and no progress indicator appears.
            arguments?.let {
                showProgress(context!!)
                val apiCallback = ApiCallback()
                apiCallback.callReviewList(mainActivityContext,
                        arguments!!.getInt(REVIEW_ID()).toString(),
                        ::onSuccess,
                        ::onErrorMessage)
            }
        }else {
            // When offline, the base class gets the no-data layout, where ReceiptFragment passes
            // null.
            notintenertAvailable(context!!, rootview!!.findViewById(R.id.layoutNoData))
        }

        return rootview
    }

    fun onSuccess(modelReviewRes: ModelReviewRes?) {
        hdeProgress()
        // Whatever getData returns, null included, goes to the adapter unchanged.
        var arrayList = modelReviewRes!!.getData()
        val adapter = ReviewsAdapter(arrayList)
        rootview!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

}
