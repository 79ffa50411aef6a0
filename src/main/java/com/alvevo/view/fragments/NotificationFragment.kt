/*
 * Shows two tabbed lists for the signed-in user: notifications and message connections, both
 * fetched through ApiCallback with the stored USERID. onCreateView inflates or reuses the layout
 * and starts both requests. Each success handler fills its RecyclerView and then clicks a tab
 * header, so onClick decides the tab colours, the toolbar title, and whether a list or the no-data
 * panel shows. notificationTab remembers the chosen tab across these reloads. While the fragment
 * is resumed, a local receiver refetches notifications on NOTILOAD. Deleting a connection runs
 * from the adapter's swipe callback, through a confirm dialog and an API call, to onSuccessDel,
 * which removes the row saved in swipe and position.
 */
package com.alvevo.view.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.util.Attributes
import com.alvevo.R
import com.alvevo.model.CommonModel
import com.alvevo.model.ModelGeneric
import com.alvevo.model.ModelNotiData
import com.alvevo.model.ModelNotiRes
import com.alvevo.model.chat.ModelMyConnectionData
import com.alvevo.model.chat.ModelMyConnectionRes
import com.alvevo.serviceHelper.ApiCallback
import com.alvevo.util.SharedPrefUtil
import com.alvevo.util.Singleton
import com.alvevo.view.adapter.MessageAdapter
import com.alvevo.view.adapter.NotificationAdapter
import com.alvevo.view.base.BaseFragment
import com.alvevo.view.listener.ConnectionDelListener
import com.alvevo.view.listener.NotificationListener
import com.alvevo.view.listener.ToolbarBackbtnListener

/**
 * The adapters call back through ConnectionDelListener and NotificationListener, and
 * View.OnClickListener serves both tab headers.
 */
class NotificationFragment : BaseFragment(), View.OnClickListener, ConnectionDelListener, NotificationListener {
    /**
     * Holds the connection rows from the last message load. onClick checks its size to choose
     * between the list and the no-data panel, and onSuccessDel removes the deleted row from it by
     * index.
     */
    private var listConnection: ArrayList<ModelMyConnectionData>? = null
    /**
     * Kept across onCreateView calls, so the layout is inflated only once per fragment instance
     * and later calls reuse the same views.
     */
    private var rootview: View? = null
    private var linearid: View? = null
    /**
     * position and swipe are set by delConnection and read later by onSuccessDel, after the delete
     * request finishes.
     */
    var position: Int? = null
    var swipe: SwipeLayout? = null
    var alertDialog: AlertDialog? = null
    private var adapterMsg: MessageAdapter? = null
    private val p = Paint()
    /**
     * 0 selects the notifications tab and 1 the messages tab. Both success handlers read it to
     * reselect the current tab once data arrives.
     */
    internal var notificationTab = 0
    var toolbatListenr: ToolbarBackbtnListener? = null
    /**
     * onCreateView adds the NOTILOAD action to this filter, and onResume registers the receiver
     * with it.
     */
    internal var filterRefreshUpdate = IntentFilter()
    /**
     * Assigned only when a notification response has rows. An empty response leaves the previous
     * value in place.
     */
    private var modelNotiData: ArrayList<ModelNotiData>? = null

    // NotificationFragment : Reload the notification list when a NOTILOAD broadcast arrives

    val MESSAGE_RECIEVE = object : BroadcastReceiver() {
        // Runs only between onResume and onPause, because that is when the receiver is registered.
        // The activity check guards the non-null assertions used for the progress dialog and the
        // request.
        override fun onReceive(mContext: Context, intent: Intent) {
            if (isInternetAvailable(mContext)) {
                if(activity!=null){
                    showProgress(activity!!)
                    ApiCallback().callNotiList(activity!!, SharedPrefUtil.getSaveIntValue(mContext, "USERID").toString(), { modelNotiRes -> onSuccessNoti(modelNotiRes) }, { message -> onErrorMessage(message) })
                }
            }
        }
    }
    // Open the Appointment details for the tapped notification
    override fun NotificationClik(modelNotiData: ModelNotiData) {
        // The label picks the arguments. appoitment_confirmed gives history tab "0", status 1 and
        // forward true. feedBack gives "2", 0 and true. changeJobtime gives "0", 1 and false. Any
        // other label does nothing.
        if(modelNotiData.label.equals("appoitment_confirmed")){
            notiClick("0", modelNotiData,1,true)
        }else if(modelNotiData.label.equals("feedBack")){
            notiClick("2", modelNotiData,0,true)
        }else if(modelNotiData.label.equals("changeJobtime")){
            notiClick("0", modelNotiData,1,false)
        }
    }

    fun notiClick(historyTab: String, modelNotiData: ModelNotiData, notiStatus: Int, forwardStatus: Boolean) {
        val appointmentDetailFragment = AppointmentDetailFragment()
        val bundle = Bundle()
        bundle.putString(HISTORY_TAB(), historyTab)
        // Throws if the notification has no job_id.
        bundle.putInt(JOB_ID(), modelNotiData.job_id!!)
        bundle.putInt(NOTI_STATUS(), notiStatus)
        bundle.putBoolean(FORWARD_STATUS(),forwardStatus)
        appointmentDetailFragment.arguments = bundle
        // Shows the detail screen in R.id.main_container through the activity's displayIt.
        mainActivityContext.displayIt(appointmentDetailFragment, R.id.main_container, "", true)

    }

    // NotificationFragment : Inflate the Notification Screen
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_notification, container, false)
        }
        // The setting that lasts is notificationTab = 1, which the success handlers use later to
        // click the message tab. Resetting notiChk to 0 means this request applies only once.
        if (Singleton.notiChk == 2) {
            rootview!!.findViewById<TextView>(R.id.textMessage).performClick()
            notificationTab = 1
        }
        Singleton.notiChk = 0
        // Throws ClassCastException if the hosting activity does not implement
        // ToolbarBackbtnListener.
        toolbatListenr = mainActivityContext as ToolbarBackbtnListener
        toolbatListenr!!.getToolbarListener(getString(R.string.notifications), true, false)
        rootview!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        rootview!!.findViewById<RecyclerView>(R.id.recyclerViewMsg).layoutManager = LinearLayoutManager(activity)
        linearid = rootview!!.findViewById<View>(R.id.layoutNoData)
        val dividerItemDecoration = DividerItemDecoration(mainActivityContext, DividerItemDecoration.VERTICAL)
        // A kept view already has its dividers.
        if (rootview!!.findViewById<RecyclerView>(R.id.recyclerView).itemDecorationCount == 0) {
            rootview!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(dividerItemDecoration)
            rootview!!.findViewById<RecyclerView>(R.id.recyclerViewMsg).addItemDecoration(dividerItemDecoration)
        }
        rootview!!.findViewById<TextView>(R.id.textNotification).setOnClickListener(this)
        rootview!!.findViewById<TextView>(R.id.textMessage).setOnClickListener(this)
        Log.d("notificationTab",""+notificationTab)

        filterRefreshUpdate.addAction(NOTILOAD())
        // Both requests run at once under one progress dialog, and each success handler calls
        // hdeProgress. Each handler ends by clicking a tab, so the response that arrives last sets
        // the final visibility.
        if (isInternetAvailable(context!!)) {
            showProgress(context!!)
            ApiCallback().callNotiList(mainActivityContext as FragmentActivity, SharedPrefUtil.getSaveIntValue(context!!, "USERID").toString(), { modelNotiRes -> onSuccessNoti(modelNotiRes) }, { message -> onErrorMessage(message) })
            ApiCallback().callMyConnection(mainActivityContext as FragmentActivity, SharedPrefUtil.getSaveIntValue(context!!, "USERID").toString(), USERTYPE(), { modelMyConnectionRes -> onSuccessMsg(modelMyConnectionRes) }, { message -> onErrorMessage(message) })
        } else {
            // When offline, both lists are hidden and the no-data panel shows the offline message
            // instead.
            rootview!!.findViewById<RecyclerView>(R.id.recyclerViewMsg).visibility = View.GONE
            rootview!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            linearid!!.visibility = View.VISIBLE
            notintenertAvailable(context!!, linearid!!)
        }
        return rootview
    }

    override fun onResume() {
        super.onResume()
        // NOTIACTIVE is true only while this fragment sits between onResume and onPause.
        Singleton.NOTIACTIVE = true
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(MESSAGE_RECIEVE, filterRefreshUpdate)
    }

    override fun onPause() {
        super.onPause()
        Singleton.NOTIACTIVE = false
        LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(MESSAGE_RECIEVE)
    }

    // OnSucess Message Api
    fun onSuccessMsg(modelMyConnectionRes: ModelMyConnectionRes?) {
        // The stored COUNT is reset to 0 and BADGECOUNT is broadcast on every successful message
        // load, even when the list is empty.
        hdeProgress()
        val intent = Intent()
        intent.action = BADGECOUNT()
        SharedPrefUtil.setSaveValue(activity!!, "COUNT", 0)
        LocalBroadcastManager.getInstance(activity!!).sendBroadcast(intent)
        // A null response or null data throws here, because of the non-null assertions.
        if (modelMyConnectionRes!!.getData()!!.isEmpty()) {
            rootview!!.findViewById<RecyclerView>(R.id.recyclerViewMsg).visibility = View.GONE
            linearid!!.visibility = View.VISIBLE
            (linearid!!.findViewById<View>(R.id.textnoData) as TextView).text = getString(R.string.no_data_found)

        } else {
            rootview!!.findViewById<RecyclerView>(R.id.recyclerViewMsg).visibility = View.VISIBLE
            listConnection = modelMyConnectionRes.getData()
            adapterMsg = MessageAdapter(mainActivityContext, listConnection)
            adapterMsg!!.callDelListener(this)
            rootview!!.findViewById<RecyclerView>(R.id.recyclerViewMsg).adapter = adapterMsg
            // In Single mode the swipe library keeps at most one row open at a time.
            adapterMsg!!.setMode(Attributes.Mode.Single)
        }
        // Clicking a header runs onClick, which reapplies the tab state for the list that just
        // loaded.
        if(notificationTab==1){
            rootview!!.findViewById<TextView>(R.id.textMessage).performClick()
        }else{
            rootview!!.findViewById<TextView>(R.id.textNotification).performClick()
        }
    }

    fun onSuccessNoti(modelNotiRes: ModelNotiRes?) {
        hdeProgress()
        // When the list is empty, modelNotiData is not cleared. A later click on the notification
        // tab still uses the rows loaded before.
        if (modelNotiRes!!.data!!.isEmpty()) {
            rootview!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            linearid!!.visibility = View.VISIBLE
            (linearid!!.findViewById<View>(R.id.textnoData) as TextView).text = getString(R.string.no_data_found)
        } else {
            modelNotiData = modelNotiRes.data!!
            // Unlike onSuccessMsg, COUNT is reset here only when notifications exist.
            SharedPrefUtil.setSaveValue(activity!!, "COUNT", 0)
            rootview!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            val adapter = NotificationAdapter(mainActivityContext, modelNotiRes.data!!)
            adapter.setListener(this)
            rootview!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        }
        // In the notifications case the header styling is set directly, and the click then runs
        // onClick, which applies the same styling again and sets visibility.
        if(notificationTab==1){
            rootview!!.findViewById<TextView>(R.id.textMessage).performClick()
        }else{
            rootview!!.findViewById<TextView>(R.id.textNotification).setTextColor(resources.getColor(R.color.color_black))
            rootview!!.findViewById<TextView>(R.id.textMessage).setTextColor(resources.getColor(R.color.color_white))
            rootview!!.findViewById<TextView>(R.id.textNotification).setBackgroundResource(R.drawable.slected_green_tab)
            rootview!!.findViewById<TextView>(R.id.textMessage).setBackgroundColor(resources.getColor(android.R.color.transparent))
            rootview!!.findViewById<TextView>(R.id.textNotification).performClick()
        }
    }

    /**
     * Each branch stores the tab index, sets the toolbar title, swaps the header colours, and
     * hides the other list. It then chooses its own list or the no-data panel from the cached
     * data, without fetching anything.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.textNotification -> {
                notificationTab = 0
                toolbatListenr!!.getToolbarListener(getString(R.string.notifications), true, false)
                rootview!!.findViewById<TextView>(R.id.textNotification).setTextColor(resources.getColor(R.color.color_black))
                rootview!!.findViewById<TextView>(R.id.textMessage).setTextColor(resources.getColor(R.color.color_white))
                rootview!!.findViewById<TextView>(R.id.textNotification).setBackgroundResource(R.drawable.slected_green_tab)
                rootview!!.findViewById<TextView>(R.id.textMessage).setBackgroundColor(resources.getColor(android.R.color.transparent))
                if (isInternetAvailable(context!!)) {

                    // A null list or one with no rows both count as empty and show the no-data
                    // panel.
                    if (modelNotiData==null || modelNotiData!!.size <=0) {
                        rootview!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        linearid!!.visibility = View.VISIBLE
                    }else{
                        rootview!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                        linearid!!.visibility = View.GONE
                    }
                } else {
                    rootview!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    notintenertAvailable(context!!, linearid!!)
                }
                rootview!!.findViewById<RecyclerView>(R.id.recyclerViewMsg).visibility = View.GONE
            }
            R.id.textMessage -> {
                notificationTab = 1
                toolbatListenr!!.getToolbarListener(getString(R.string.message), true, false)
                rootview!!.findViewById<TextView>(R.id.textMessage).setTextColor(resources.getColor(R.color.color_black))
                rootview!!.findViewById<TextView>(R.id.textNotification).setTextColor(resources.getColor(R.color.color_white))
                rootview!!.findViewById<TextView>(R.id.textMessage).setBackgroundResource(R.drawable.unselected_tab)
                rootview!!.findViewById<TextView>(R.id.textNotification).setBackgroundColor(resources.getColor(android.R.color.transparent))
                rootview!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                if (isInternetAvailable(context!!)) {
                    // The panel appears when no connections are cached. Its text is whatever was
                    // set last.
                    if (listConnection != null && listConnection!!.size > 0) {
                        rootview!!.findViewById<RecyclerView>(R.id.recyclerViewMsg).visibility = View.VISIBLE
                        linearid!!.visibility = View.GONE
                    } else {
                        linearid!!.visibility = View.VISIBLE
                    }
                } else {
                    notintenertAvailable(context!!, linearid!!)
                    rootview!!.findViewById<RecyclerView>(R.id.recyclerViewMsg).visibility = View.GONE
                }

            }
        }
    }

    /**
     * The swiped row and its index are saved for onSuccessDel, because the delete result arrives
     * asynchronously.
     */
    override fun delConnection(swipe: SwipeLayout, modelMyConnectionData: ModelMyConnectionData, position: Int) {
        this.swipe = swipe
        delDialog(swipe, modelMyConnectionData.getConnectionId())
        this.position = position
    }

    /**
     * Builds a transparent confirm dialog from popup_delete. Only the cancel button or
     * onSuccessDel dismisses it, so it stays open while the request runs.
     */
    fun delDialog(swipe: SwipeLayout, connectionId: Int?) {
        val dialogBuilder = AlertDialog.Builder(activity!!)
        val inflater = activity!!.layoutInflater
        val dialogView = inflater.inflate(R.layout.popup_delete, null)
        dialogBuilder.setView(dialogView)
        alertDialog = dialogBuilder.create()
        val okButton = dialogView.findViewById<TextView>(R.id.okButton)
        val cancelButton = dialogView.findViewById<TextView>(R.id.cancelButton)
        okButton.setOnClickListener {
            if (isInternetAvailable(context!!)) {
                val commonReq = CommonModel()
                commonReq.connection_id = connectionId
                // The request pairs the connection id from the row with the user id stored under
                // USERID.
                commonReq.user_id = SharedPrefUtil.getSaveIntValue(context!!, "USERID")
                showProgress(context!!)
                ApiCallback().callDelConnection(mainActivityContext as FragmentActivity, commonReq, { modelGeneric -> onSuccessDel(modelGeneric) }, { message -> onErrorMessage(message) })
            } else {
                notintenertAvailable(context!!, linearid!!)
            }
        }
        cancelButton.setOnClickListener { alertDialog!!.dismiss() }
        alertDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog!!.show()

    }

    fun onSuccessDel(modelGeneric: ModelGeneric?) {
        hdeProgress()
        // Closes the swiped row and removes index position from listConnection, then redraws. For
        // example, deleting position 2 from five rows leaves four, and the rows after it move up
        // one index.
        showToast(modelGeneric!!.getMessage()!!)
        swipe!!.close()
        listConnection!!.removeAt(position!!)
        adapterMsg!!.notifyDataSetChanged()
        alertDialog!!.dismiss()
    }


}
