/*
 * Builds the home screen's service list. When Singleton.notiChk is positive it opens
 * NotificationFragment in the main container instead. Otherwise it sets up the recycler view and
 * toolbar, then asks ApiCallback for the service list of the saved user, with onSuccess and
 * onErrorMessage as callbacks. onSuccess fills the list through HomeAdapter and saves the badge
 * count, or shows the no-data layout for an empty list, and then hides the progress. rootview and
 * linearid are set in onCreateView and read later by onSuccess.
 */
package com.alvevo.view.fragments

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alvevo.R
import com.alvevo.model.ModelServiceRes
import com.alvevo.serviceHelper.ApiCallback
import com.alvevo.util.SharedPrefUtil
import com.alvevo.util.Singleton
import com.alvevo.view.adapter.HomeAdapter
import com.alvevo.view.base.BaseFragment
import com.alvevo.view.listener.ToolbarBackbtnListener
import kotlinx.android.synthetic.main.fragment_home.view.*

class HomeFragment : BaseFragment(){

    private var rootview :View? = null
    private var linearid: View?= null
    private var toolbatListenr:ToolbarBackbtnListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootview = inflater.inflate(R.layout.fragment_home, container, false)

        // In the notification branch the recycler view, toolbar and linearid are not set up.
        if(Singleton.notiChk>0){
            getMainActivityContext().displayIt(NotificationFragment(),R.id.main_container,"",true)
        }else {
            rootview!!.recyclerView.layoutManager = LinearLayoutManager(activity)
            Singleton.EDITJOB = 0

            // The cast throws ClassCastException unless the main activity context implements
            // ToolbarBackbtnListener.
            toolbatListenr = getMainActivityContext() as ToolbarBackbtnListener
            toolbatListenr!!.getToolbarListener(getString(R.string.home), false, true)
            linearid = rootview!!.findViewById(R.id.layoutNoData)


            // When offline, no request is made and the no-data layout is handed to
            // notintenertAvailable.
            if (isInternetAvailable(context!!)) {

                showProgress(context!!)
                // The user id is stored as an int but sent to callServiceList as a string.
                ApiCallback().callServiceList(activity!!, SharedPrefUtil.getSaveIntValue(context!!, "USERID").toString(), this::onSuccess, this::onErrorMessage)
            } else {
                notintenertAvailable(context!!, linearid)
            }
        }

        return rootview
    }

    fun onSuccess(modelServiceRes: ModelServiceRes?) {
        // If the view or activity is gone when the response arrives, the UI update is skipped, but
        // the progress is still hidden.
        if(rootview!=null && activity  != null){
        if (!modelServiceRes!!.getData()!!.isEmpty()){

            rootview!!.recyclerView.visibility = View.VISIBLE
            linearid!!.visibility = View.GONE

            rootview!!.recyclerView!!.adapter = HomeAdapter(getMainActivityContext(), modelServiceRes.getData())
            // The badge count is saved under "COUNT" only when the list is not empty.
            val badgeCount=modelServiceRes.getbadgeCount()!!
            SharedPrefUtil.setSaveValue(activity!!, "COUNT",badgeCount )

        }else{
            rootview!!.recyclerView.visibility = View.GONE
            linearid!!.visibility = View.VISIBLE

            val textNoData : TextView= linearid!!.findViewById(R.id.textnoData)
            textNoData.text = getString(R.string.no_data_found)

        }}
        hdeProgress()
    }



}
