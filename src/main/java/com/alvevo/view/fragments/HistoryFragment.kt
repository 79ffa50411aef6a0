/*
 * Shows a user's job history as three tab-switched lists (upcoming, in progress, completed) and
 * sends status changes and feedback for single jobs. onCreateView asks ApiCallback for the whole
 * history, keyed by the saved USERID. onSuccess stores the three lists, replays a click on the tab
 * named by historyTab, and builds one HistoryAdapter per non-empty list with this fragment as its
 * StatusListener. Adapter callbacks come back through updateStatus (reject dialog, then
 * callStatusApi) or updateHistoryStatus (feedback dialog then feedbackApi, or a direct start-job
 * status). Each request fills the single shared commonModel field by field, and nothing here
 * resets it between actions.
 */
package com.alvevo.view.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.TextView
import com.alvevo.R
import com.alvevo.model.CommonModel
import com.alvevo.model.ModelGeneric
import com.alvevo.model.history.ModelHisrtoyTab
import com.alvevo.model.history.ModelHistoryFeedback
import com.alvevo.model.history.ModelHistoryRes
import com.alvevo.serviceHelper.ApiCallback
import com.alvevo.util.SharedPrefUtil
import com.alvevo.util.Singleton
import com.alvevo.view.adapter.HistoryAdapter
import com.alvevo.view.base.BaseFragment
import com.alvevo.view.listener.StatusListener
import com.alvevo.view.listener.ToolbarBackbtnListener
import kotlinx.android.synthetic.main.fragment_history.view.*

class HistoryFragment : BaseFragment(), View.OnClickListener,
    StatusListener {
    // Adapters for the upcoming, in-progress and completed lists; each stays null while its list
    // is empty.
    private var adapter: HistoryAdapter? = null
    private var adapterprogress: HistoryAdapter? = null
    private var adapterComplete: HistoryAdapter? = null
    private var rootview: View? = null
    private var linearid: View? = null
    // Selected tab: 0 upcoming, 1 in progress, 2 completed. It lives on the fragment rather than
    // the view, so a rebuilt view reopens the same tab.
    internal var historyTab = 0
    private var upcomingList: ArrayList<ModelHisrtoyTab>? = null
    private var progressList: ArrayList<ModelHisrtoyTab>? = null
    private var completedList: ArrayList<ModelHisrtoyTab>? = null
    private var toolbatListenr: ToolbarBackbtnListener? = null
    // One request body reused by every status and feedback call; a field set by one action keeps
    // its value until another action overwrites it.
    val commonModel = CommonModel()
    // Upcoming job waiting for a status change; onSuccessStatus removes it from upcomingList once
    // the server answers.
    var historyItem: ModelHisrtoyTab? = null

    var modelHistoryTab: ModelHisrtoyTab? = null
    // Rating and comments are kept until the feedback response arrives, because onSuccessFeedback
    // builds the local feedback record from them.
    var rating = 0f
    // Index into completedList of the job being rated; -1 until updateHistoryStatus gets a
    // position of zero or more.
    var posFeedback = -1
    var comments = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootview = inflater.inflate(R.layout.fragment_history, container, false)
        // An 'as' cast, so a host activity that is not a ToolbarBackbtnListener makes this throw
        // ClassCastException.
        toolbatListenr = mainActivityContext as ToolbarBackbtnListener
        toolbatListenr!!.getToolbarListener(getString(R.string.history), false, true)
        rootview!!.recyclerViewupcoming.layoutManager = LinearLayoutManager(activity)
        rootview!!.recyclerViewprogress.layoutManager = LinearLayoutManager(activity)
        rootview!!.recyclerVieCompleted.layoutManager = (LinearLayoutManager(activity))
        // The same decoration instance is shared by all three lists.
        val dividerItemDecoration = DividerItemDecoration(mainActivityContext, DividerItemDecoration.VERTICAL)


        rootview!!.recyclerViewupcoming.addItemDecoration(dividerItemDecoration)
        rootview!!.recyclerViewprogress.addItemDecoration(dividerItemDecoration)
        rootview!!.recyclerVieCompleted.addItemDecoration(dividerItemDecoration)

        // Shared "no data" layout, shown in place of whichever list is empty.
        linearid = rootview!!.findViewById(R.id.layoutNoData)
        val mainContext = context!!
        // History is fetched only when online; otherwise no adapters are ever set, and the tab
        // click listeners still work on null lists.
        if (isInternetAvailable(mainContext)) {
            showProgress(mainContext)
            val apiCallback = ApiCallback()
            // USERID is stored as an int and sent as a string. The method references send the
            // result to onSuccess or onErrorMessage.
            apiCallback.callHistoryList(activity!!,
                java.lang.String.valueOf(SharedPrefUtil.getSaveIntValue(mainContext, "USERID")),
                ::onSuccess,
                ::onErrorMessage)
        } else {
            notintenertAvailable(mainContext, linearid)
        }
        // onSuccess drives tab selection through performClick, so it depends on these listeners
        // being set.
        rootview!!.textUpcoming.setOnClickListener(this)
        rootview!!.textInprogress.setOnClickListener(this)
        rootview!!.textCompleted.setOnClickListener(this)
        return rootview
    }

    fun onSuccess(modelHistoryRes: ModelHistoryRes?) {
        // The response can arrive after the view or activity is gone, so the UI is touched only
        // while both exist; the progress indicator is hidden either way.
        if (rootview != null && activity != null) {


            // The response, its data and each list are force-unwrapped, so a null anywhere throws
            // here.
            upcomingList = modelHistoryRes!!.getData()!!.getUpcomming()
            progressList = modelHistoryRes.getData()!!.getProgress()
            completedList = modelHistoryRes.getData()!!.getCompleted()

            // The stored tab is reopened by replaying its click, so onClick sets the styling and
            // list visibility. For example, historyTab 2 clicks "completed" and shows that list,
            // or the no-data layout if it is empty.
            when (historyTab) {
                1 -> {
                    rootview!!.textInprogress.performClick()
                }
                2 -> {
                    rootview!!.textCompleted.performClick()
                }
                else -> {
                    rootview!!.textUpcoming.performClick()
                    rootview!!.textUpcoming.setBackgroundResource(R.drawable.slected_green_tab)
                    rootview!!.textInprogress.setBackgroundColor(resources.getColor(android.R.color.transparent))
                    rootview!!.textCompleted.setBackgroundColor(resources.getColor(android.R.color.transparent))
                    changeBtnColor(rootview!!.textUpcoming, rootview!!.textCompleted, rootview!!.textInprogress)
                }
            }

            // Only non-empty lists get an adapter; an empty list's tab shows the no-data layout
            // through onClick instead.
            if (upcomingList!!.isNotEmpty()) {
                if (historyTab == 0) {
                    rootview!!.recyclerViewupcoming.visibility = View.VISIBLE
                }
                // The "0", "1" and "2" tags tell the adapter which list it renders and use the
                // same numbers as historyTab.
                adapter = HistoryAdapter(mainActivityContext, "0", upcomingList!!)
                adapter!!.setListener(this)
                rootview!!.findViewById<RecyclerView>(R.id.recyclerViewupcoming).adapter = adapter
            }
            if (progressList!!.isNotEmpty()) {
                adapterprogress = HistoryAdapter(mainActivityContext, "1", progressList!!)
                adapterprogress!!.setListener(this)
                rootview!!.findViewById<RecyclerView>(R.id.recyclerViewprogress).adapter = adapterprogress
            }
            if (completedList!!.isNotEmpty()) {
                adapterComplete = HistoryAdapter(mainActivityContext, "2", completedList!!)
                adapterComplete!!
                    .setListener(this)
                rootview!!.findViewById<RecyclerView>(R.id.recyclerVieCompleted).adapter = adapterComplete
            }

        }
        hdeProgress()
    }

    // Shows the no-data layout and hides all three lists, whichever RecyclerView is passed.
    fun nodataVisible(recyclerView: RecyclerView) {
        linearid!!.visibility = View.VISIBLE
        rootview!!.recyclerViewupcoming.visibility = View.GONE
        rootview!!.recyclerViewprogress.visibility = View.GONE
        rootview!!.recyclerVieCompleted.visibility = View.GONE
    }

    // Each branch records historyTab, highlights its own tab and sets the other two transparent.
    // It then shows its list only when that list is non-null and non-empty. A null view throws at
    // v!!.
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.textUpcoming -> {
                historyTab = 0
                rootview!!.textUpcoming.setBackgroundResource(R.drawable.slected_green_tab)
                rootview!!.textInprogress.setBackgroundColor(resources.getColor(android.R.color.transparent))
                rootview!!.textCompleted.setBackgroundColor(resources.getColor(android.R.color.transparent))
                changeBtnColor(rootview!!.textUpcoming, rootview!!.textCompleted, rootview!!.textInprogress)

                if (upcomingList != null && upcomingList!!.isNotEmpty()) {
                    rootview!!.recyclerViewupcoming.visibility = View.VISIBLE
                    rootview!!.recyclerViewprogress.visibility = View.GONE
                    rootview!!.recyclerVieCompleted.visibility = View.GONE
                    linearid!!.visibility = View.GONE
                } else {
                    nodataVisible(rootview!!.recyclerViewupcoming)
                }

            }
            R.id.textInprogress -> {
                historyTab = 1
                // The in-progress tab is highlighted with a plain colour, while the other two tabs
                // use drawables.
                rootview!!.textInprogress.setBackgroundColor(resources.getColor(R.color.color_green))
                rootview!!.textUpcoming.setBackgroundColor(resources.getColor(android.R.color.transparent))
                rootview!!.textCompleted.setBackgroundColor(resources.getColor(android.R.color.transparent))
                changeBtnColor(rootview!!.textInprogress, rootview!!.textCompleted, rootview!!.textUpcoming)
                if (progressList != null && progressList!!.isNotEmpty()) {
                    rootview!!.recyclerViewupcoming.visibility = View.GONE
                    rootview!!.recyclerViewprogress.visibility = View.VISIBLE
                    rootview!!.recyclerVieCompleted.visibility = View.GONE
                    linearid!!.visibility = View.GONE
                } else {
                    nodataVisible(rootview!!.recyclerViewprogress)
                }
            }
            R.id.textCompleted -> {
                historyTab = 2
                rootview!!.textCompleted.setBackgroundResource(R.drawable.unselected_tab)
                rootview!!.textUpcoming.setBackgroundColor(resources.getColor(android.R.color.transparent))
                rootview!!.textInprogress.setBackgroundColor(resources.getColor(android.R.color.transparent))
                changeBtnColor(rootview!!.textCompleted, rootview!!.textInprogress, rootview!!.textUpcoming)
                if (completedList != null && completedList!!.isNotEmpty()) {
                    rootview!!.recyclerViewupcoming.visibility = View.GONE
                    rootview!!.recyclerViewprogress.visibility = View.GONE
                    rootview!!.recyclerVieCompleted.visibility = View.VISIBLE
                    linearid!!.visibility = View.GONE
                } else {
                    nodataVisible(rootview!!.recyclerVieCompleted)
                }
            }
        }
    }

    // The first TextView gets black text and the other two white, so callers pass the selected tab
    // first.
    fun changeBtnColor(
        text1: TextView,

        text2: TextView,
        text3: TextView
    ) {
        text1.setTextColor(resources.getColor(R.color.color_black))
        text2.setTextColor(resources.getColor(R.color.color_white))
        text3.setTextColor(resources.getColor(R.color.color_white))
    }

    // The item is stored so onSuccessStatus can remove it from upcomingList. The status string is
    // passed on unchanged, and the reject dialog must supply a reason before the request is sent.
    override fun updateStatus(historyItem: ModelHisrtoyTab, status: String?) {
        this.historyItem = historyItem
        commonModel.job_id = historyItem.jobId.toString()
        commonModel.status = status
        commonModel.user_id = SharedPrefUtil.getSaveIntValue(context!!, "USERID")
        dialogRejectAppntmnt()
    }

    // A non-negative position opens the feedback dialog, otherwise the job is started
    override fun updateHistoryStatus(modelHistoryTab: ModelHisrtoyTab, pos: Int) {
        this.modelHistoryTab = modelHistoryTab
        posFeedback = pos
        // pos indexes completedList, and onSuccessFeedback writes to that index.
        if (pos >= 0) {
            dialogFeedback()
        } else {
            // This path does not set historyItem, so onSuccessStatus removes only an item stored
            // earlier by updateStatus, if there is one. commonModel.reason keeps whatever an
            // earlier reject set.
            commonModel.job_id = modelHistoryTab.jobId.toString()
            commonModel.user_id = SharedPrefUtil.getSaveIntValue(context!!, "USERID")
            commonModel.status = STATUS_STARTJOB()
            callStatusApi()
        }
    }

    // The dialog cannot be cancelled with back or an outside tap; it closes only through the cross
    // or a valid submit.
    fun dialogFeedback() {
        val alertBuilder = AlertDialog.Builder(mainActivityContext)
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.popup_feedback, null)
        alertBuilder.setView(view)
        val alertDialog = alertBuilder.create()
        alertDialog.setCancelable(false)
        val imgCrossFeedback = view.findViewById<ImageView>(R.id.imgCrossFeedback)
        val btnSubmitFeedback = view.findViewById<Button>(R.id.btnSubmitFeedback)
        val editReviewMsg = view.findViewById<EditText>(R.id.editReviewMsg)
        val ratingbarFeedback = view.findViewById<RatingBar>(R.id.ratingbarFeedback)
        Singleton.getInstance().disableEMO(editReviewMsg)
        imgCrossFeedback.setOnClickListener { alertDialog.dismiss() }
        btnSubmitFeedback.setOnClickListener {
            // A comment made only of whitespace counts as empty and keeps the dialog open.
            if (editReviewMsg.text.trim().isEmpty()) {
                showToast("Comments" + getString(R.string.err_empty))
            } else {
                feedbackApi(ratingbarFeedback.rating, editReviewMsg.text.toString())
                alertDialog.dismiss()
            }
        }
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
    }

    // The rating is truncated for the request, so 3.5 stars is sent as 3. The full float is kept
    // in this.rating for the local record.
    fun feedbackApi(rating: Float, comments: String) {
        this.rating = rating
        this.comments = comments
        commonModel.job_id = modelHistoryTab!!.jobId.toString()
        commonModel.user_id = SharedPrefUtil.getSaveIntValue(context!!, "USERID")
        commonModel.user_type = USERTYPE()
        commonModel.rating = rating.toInt()
        commonModel.comments = comments
        // The job's other user is the one being rated.
        commonModel.ratable_id = modelHistoryTab!!.otherUserId

        val mainContext = context!!
        if (isInternetAvailable(mainContext)) {
            showProgress(mainContext)
            val apiCallback = ApiCallback()
            apiCallback.callFeedback(mainActivityContext as FragmentActivity, commonModel,
                ::onSuccessFeedback, ::onErrorMessage)
        } else {
            // The dialog has already closed by the time this runs, so when offline the typed
            // feedback is dropped without a request.
            notintenertAvailable(mainContext, null)
        }
    }

    // The completed job is updated in place rather than refetched. This needs posFeedback to be a
    // valid index in completedList and adapterComplete to be non-null; the response body itself is
    // not read.
    fun onSuccessFeedback(modelGeneric: ModelGeneric?) {
        hdeProgress()
        completedList!![posFeedback].feedBackStatus = true
        val modelHistoryFeedback = ModelHistoryFeedback()
        modelHistoryFeedback.setComments(comments)
        // Stored as the float's string, so a rating of 4 is saved as "4.0".
        modelHistoryFeedback.setRating(rating.toString())
        completedList!![posFeedback].setFeedback(modelHistoryFeedback)
        adapterComplete!!.notifyDataSetChanged()
    }

    // Only upcomingList is changed locally. The stored item is removed by equality, and when the
    // list becomes empty the no-data text is shown in place of the list.
    fun onSuccessStatus(modelGeneric: ModelGeneric?) {
        if (upcomingList != null) {
            if (upcomingList!!.size > 0) {
                if (historyItem != null && adapter != null) {
                    upcomingList!!.remove(historyItem!!)
                    adapter!!.notifyDataSetChanged()
                    if (upcomingList!!.isEmpty()) {
                        linearid!!.visibility = View.VISIBLE
                        val textView = linearid!!.findViewById<TextView>(R.id.textnoData)
                        textView.text = getString(R.string.no_data_found)
                        rootview!!.recyclerViewupcoming.visibility = View.GONE
                    }
                }
            }
        }
        hdeProgress()
        // The server message is force-unwrapped and shown whatever the list outcome.
        showToast(modelGeneric!!.getMessage()!!)

    }

    // The lambdas below capture selectedRadioText. An empty value means "other reason" is selected
    // or nothing is checked yet.
    fun dialogRejectAppntmnt() {
        var selectedRadioText = ""
        val alertBuilder = AlertDialog.Builder(activity!!)
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.popup_reject_apptmnt, null)
        alertBuilder.setView(view)
        val alertDialog = alertBuilder.create()
        alertDialog.setCancelable(false)
        val imgCross = view.findViewById<ImageView>(R.id.imgCross)
        val radioGroup = view.findViewById<RadioGroup>(R.id.radioGroup)
        val btnSubmit = view.findViewById<Button>(R.id.btnSubmit)
        val textInputMentionresons = view.findViewById<TextInputLayout>(R.id.textInputMentionresons)
        val editMentionres = view.findViewById<EditText>(R.id.editMentionres)
        Singleton.getInstance().disableEMO(editMentionres)

        imgCross.setOnClickListener { alertDialog.dismiss() }
        btnSubmit.setOnClickListener {
            // -1 means no radio button is checked.
            if (radioGroup.checkedRadioButtonId == -1) {
                showToast(getString(R.string.err_choose) + "reason")
            } else {
                // Empty text here means "other reason" was chosen, so typed text is required and
                // becomes the reason.
                if (selectedRadioText.isEmpty()) {
                    if (editMentionres.text.trim().isEmpty()) {
                        showToast("Reason" + getString(R.string.err_empty))
                    } else {
                        commonModel.reason = editMentionres.text.toString()
                        alertDialog.dismiss()
                        callStatusApi()
                    }
                } else {
                    // A preset choice sends its string resource text as the reason.
                    commonModel.reason = "" + selectedRadioText
                    alertDialog.dismiss()
                    callStatusApi()
                }
            }
        }

        // Preset choices hide the text field and the keyboard. The "other" choice shows the field
        // and clears the preset text, so submit then reads the typed reason.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio_accept_booking -> {
                    selectedRadioText = getString(R.string.radioText1)
                    alertdialogHideKeyboard(alertDialog)
                    editMentionres.visibility = View.GONE
                    textInputMentionresons.visibility = View.GONE
                }
                R.id.radio_busy -> {
                    selectedRadioText = getString(R.string.radioText2)
                    alertdialogHideKeyboard(alertDialog)
                    editMentionres.visibility = View.GONE
                    textInputMentionresons.visibility = View.GONE
                }
                R.id.radio_other_reason_ -> {
                    selectedRadioText = ""
                    editMentionres.visibility = View.VISIBLE
                    textInputMentionresons.visibility = View.VISIBLE
                }
            }
        }
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
    }


    // Sends commonModel as it stands, so callers must set job_id, user_id, status and, if needed,
    // reason before calling.
    fun callStatusApi() {
        val mainContext = context!!
        if (isInternetAvailable(mainContext)) {
            showProgress(mainContext)
            val apiCallback = ApiCallback()
            apiCallback.callUpdateStatus(mainActivityContext as FragmentActivity,
                commonModel, ::onSuccessStatus, ::onErrorMessage)
        } else {
            // When offline no request is sent, and the no-data layout is passed to the shared
            // handler.
            notintenertAvailable(mainContext, rootview!!.findViewById(R.id.layoutNoData))
        }
    }
}
