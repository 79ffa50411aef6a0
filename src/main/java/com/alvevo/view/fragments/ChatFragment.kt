/*
 * Shows the chat thread for one job between the signed-in user and a receiver, both identified
 * through the fragment arguments. The list loads from callMyChat when the arguments mark an
 * existing connection. While the screen is resumed, a local broadcast reloads it, and the send
 * response replaces it again. connectionId starts at -1 and is later taken from the arguments, a
 * broadcast extra or the send response, and every later load passes it on. Each load or send
 * result refills the one backing list in place and then notifies the adapter that holds that list.
 */
package com.alvevo.view.fragments

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import com.facebook.FacebookSdk
import com.alvevo.R
import com.alvevo.model.CommonModel
import com.alvevo.model.chat.ModelMyChatData
import com.alvevo.model.chat.ModelMyChatRes
import com.alvevo.serviceHelper.ApiCallback
import com.alvevo.util.SharedPrefUtil
import com.alvevo.util.Singleton
import com.alvevo.view.activity.MainActivity
import com.alvevo.view.adapter.ChatAdapter
import com.alvevo.view.base.BaseFragment
import com.alvevo.view.listener.ToolbarBackbtnListener

class ChatFragment : BaseFragment(), View.OnClickListener {
    private var rootview: View? = null
    private var toolbatListenr: ToolbarBackbtnListener? = null
    private var adapter: ChatAdapter? = null
    private var linearid: View? = null
    /**
     * Stays -1 until a connection is known; callMyChat receives whatever value it holds at the
     * time.
     */
    var connectionId: Int = -1
    /**
     * Gets the CHATLOAD action in onCreateView, before onResume registers MESSAGE_RECIEVE with
     * this filter.
     */
    internal var filterRefreshUpdate = IntentFilter()

    // Reloads the chat when a message for this job arrives from the current chat partner
    val MESSAGE_RECIEVE = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // The Int argument is turned into a string to match the String extra, so an argument
            // of 42 matches the extra "42". Broadcasts for other jobs or from other senders fall
            // through untouched.
            if (arguments!!.getInt(JOB_ID()).toString() == intent.getStringExtra(JOB_ID())) {
                if (intent.getStringExtra(SENDER_ID()) == arguments!!.getInt(RX_ID()).toString()) {
                    // Dismisses the notification named by the extra, because the message it
                    // announced is about to appear in the list.
                    if (intent.hasExtra(NOTI_ID())) {
                        val notificationManager = FacebookSdk.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        notificationManager.cancel(intent.getIntExtra(NOTI_ID(), 0))
                    }
                    if (intent.hasExtra(CONNECTION_ID()))
                        // The extra arrives as a String and is parsed to the Int the reload needs.
                        connectionId = intent.getStringExtra(CONNECTION_ID())!!.toInt()
                    try {
                        // Reloads without a progress dialog, and any exception thrown while
                        // starting the call is swallowed.
                        ApiCallback().callMyChat(activity!!, SharedPrefUtil.getSaveIntValue(context, "USERID").toString(), connectionId, this@ChatFragment::onSuccess, this@ChatFragment::onErrorMessage)
                    } catch (e: Exception) {
                    }

                }
            }
        }

    }

    /**
     * The same instance is given to ChatAdapter. Results clear and refill it rather than replacing
     * it, so the adapter sees them after notifyDataSetChanged.
     */
    private val modelMyChatData: ArrayList<ModelMyChatData> = ArrayList()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootview = inflater.inflate(R.layout.fragment_chat, container, false)
        toolbatListenr = getMainActivityContext() as ToolbarBackbtnListener
        toolbatListenr!!.getToolbarListener(getString(R.string.chat), true, false)
        val rvChat: RecyclerView = rootview!!.findViewById(R.id.recyclerView)
        rvChat.layoutManager = LinearLayoutManager(getMainActivityContext())
        linearid = rootview!!.findViewById(R.id.layoutNoData)
        filterRefreshUpdate.addAction(CHATLOAD())
        var args: Bundle? = this.arguments

        if (args != null) {
            // Loads history only when STATUS_CONNECTION is true. Otherwise the list stays empty
            // until a send response supplies a connection id.
            if (args.getBoolean(STATUS_CONNECTION())) {
                connectionId = args.getInt(CONNECTION_ID())
                callChatListData(true)
            }

        }
        // Built after the load may already have started; the list passed in is the one onSuccess
        // refills.
        adapter = ChatAdapter(activity as MainActivity, modelMyChatData, SharedPrefUtil.getSaveIntValue(getContext()!!, "USERID"));

        val rvList: RecyclerView = rootview!!.findViewById(R.id.recyclerView)
        rvList.adapter = adapter
        val imgChatSend: ImageView = rootview!!.findViewById(R.id.img_chat_send)
        imgChatSend.setOnClickListener(this)


        return rootview

    }

    override fun onResume() {
        super.onResume()

        // The receiver is registered here and unregistered in onPause, so updates arrive only
        // while the screen is resumed. CHATACTIVE is true for the same span.
        Singleton.setCHATACTIVE(true)
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(MESSAGE_RECIEVE, filterRefreshUpdate)
    }

    /**
     * progressStatus decides whether a progress dialog appears before the request, and onSuccess
     * hides it. When offline, no request is made and notintenertAvailable receives the no-data
     * layout.
     */
    fun callChatListData(progressStatus: Boolean) {
        if (isInternetAvailable(getContext()!!)) {

            if (progressStatus)
                showProgress(getContext()!!)

            ApiCallback().callMyChat(activity!!, SharedPrefUtil.getSaveIntValue(getContext()!!, "USERID").toString(), connectionId, this@ChatFragment::onSuccess, this::onErrorMessage)
        } else
            notintenertAvailable(getContext()!!, linearid)
    }

    /**
     * Replaces the whole thread with the response data. A null response or null data throws at the
     * !! below.
     */
    fun onSuccess(modelMyChatRes: ModelMyChatRes?) {
        hdeProgress()

        modelMyChatData.clear()
        modelMyChatData.addAll(modelMyChatRes!!.getData()!!)


        // Scrolls toward the end of the list so the newest messages come into view.
        rootview!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(modelMyChatData.size)
        adapter!!.notifyDataSetChanged()
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.img_chat_send -> {

                val edtChatMsg: EditText = rootview!!.findViewById(R.id.edit_chat_msg)
                val chatMsg: Editable = edtChatMsg.text
                // Input made only of whitespace counts as empty, but a non-empty message is later
                // sent untrimmed.
                if (chatMsg.trim().isEmpty()) {
                    showToast("Message" + getString(R.string.err_empty))
                } else {
                    if (isInternetAvailable(getContext()!!)) {
                        val commonModel = CommonModel()
                        // Receiver and job come from the arguments, and the job id is sent as a
                        // string.
                        commonModel.reciver_id = arguments!!.getInt(RX_ID())
                        commonModel.sender_id = SharedPrefUtil.getSaveIntValue(
                                getContext()!!,
                                "USERID"
                        )
                        commonModel.job_id = arguments!!.getInt(JOB_ID()).toString()
                        val edtChatMsg: EditText = rootview!!.findViewById(R.id.edit_chat_msg)
                        commonModel.message = edtChatMsg.text.toString()
                        commonModel.user_type = USERTYPE()
                        showProgress(getContext()!!)
                        // The progress dialog shown just above is hidden in onSuccessSendMsg.
                        ApiCallback().callSendMsg(getMainActivityContext() as FragmentActivity, commonModel, this::onSuccessSendMsg, this::onErrorMessage)
                    } else
                        notintenertAvailable(getContext()!!, linearid)

                }


            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared here and set again in onResume.
        Singleton.setCHATACTIVE(false)

        LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(MESSAGE_RECIEVE)
    }


    /**
     * Clears the input, then stores the connection id from the response so later broadcast reloads
     * ask for this thread. The list is refilled the same way as in onSuccess.
     */
    fun onSuccessSendMsg(modelMyChatRes: ModelMyChatRes?) {
        hdeProgress()
        val edtChatMsg: EditText = rootview!!.findViewById(R.id.edit_chat_msg)
        edtChatMsg.setText("")
        // Reads only the first item, so an empty data list throws here.
        connectionId = modelMyChatRes!!.getData()!![0].getConnectionId()!!
        modelMyChatData.clear()
        modelMyChatData.addAll(modelMyChatRes.getData()!!)


        rootview!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(modelMyChatData.size)
        adapter!!.notifyDataSetChanged()

    }

}
