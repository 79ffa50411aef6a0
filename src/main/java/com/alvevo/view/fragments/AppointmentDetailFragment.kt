/*
 * Shows one appointment's details. onCreateView reads the job id and HISTORY_TAB from the
 * arguments, sets the buttons and info text for tab "0", "1" or "2", and starts a detail request;
 * its result arrives in onSuccess, which fills in prices, address, date, the service pager and the
 * provider list. Provider rows call back into callProviderListener, which opens chat, review,
 * profile or tracking screens. The cancel and feedback dialogs fill one shared commonModel and
 * send it through ApiCallback. A cancel result pops this screen, while a feedback result updates
 * the view from the rating and comments kept in fields.
 */
package com.alvevo.view.fragments

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.alvevo.R
import com.alvevo.model.CommonModel
import com.alvevo.model.ModelGeneric
import com.alvevo.model.ModelServiceName
import com.alvevo.model.ModelUserInfo
import com.alvevo.model.apptdetail.ModelApptDetailRes
import com.alvevo.serviceHelper.ApiCallback
import com.alvevo.util.SharedPrefUtil
import com.alvevo.util.Singleton
import com.alvevo.view.adapter.ProviderAdapter
import com.alvevo.view.adapter.ViewPagerAdapter
import com.alvevo.view.base.BaseFragment
import com.alvevo.view.listener.ProviderListener
import com.alvevo.view.listener.ToolbarBackbtnListener

/**
 * Acts as the pager's page listener, as the click listener for the four action buttons and as the
 * ProviderListener handed to ProviderAdapter, so all of those callbacks land in this class.
 */
class AppointmentDetailFragment : BaseFragment(), ViewPager.OnPageChangeListener, View.OnClickListener, ProviderListener {


    /**
     * Holds one indicator ImageView per pager page. It stays null unless setUiPageViewController
     * ran, which happens only when there is more than one service.
     */
    var dots: Array<ImageView?>? = null
    /**
     * Set by pagerAdapter. setUiPageViewController reads its page count, so pagerAdapter must run
     * first.
     */
    private var adapter: ViewPagerAdapter? = null
    var rootview: View? = null
    var imageView: ImageView?=null
    /**
     * Read from the arguments in onCreateView and sent with every later request: chat, profile,
     * receipt, cancel and feedback.
     */
    var jobId:Int=0
    /**
     * Filled only by onSuccess. feedbackApi takes the first entry as the rated user, so feedback
     * cannot be sent before the details have loaded.
     */
    var userInfo:List<ModelUserInfo>?=null
    /**
     * Keeps the last submitted rating and comments so onSuccessFeedback can show them without
     * fetching the details again.
     */
    var rating:Float=0.toFloat()
    private var dotsCount: Int = 0
    var comments:String=""
    var toolbatListenr: ToolbarBackbtnListener? = null
    /**
     * One request body shared by the cancel and feedback flows. Fields set by one flow stay set
     * when the other sends it.
     */
    var commonModel = CommonModel()


    /**
     * Routes a provider-row action by chk: 1 opens chat, 2 the review list, 3 the provider
     * profile, and 4 location tracking once permission is granted. Any other value does nothing.
     */
    override fun callProviderListener(modelUserInfo: ModelUserInfo, chk: Int) {
        if (chk == 1) {
            val frag = ChatFragment()
            val b = Bundle()
            b.putInt(JOB_ID(), jobId)
            b.putInt(RX_ID(), modelUserInfo.userId!!)
            // The connection id is added only for an existing connection. ChatFragment learns
            // which case applies from the STATUS_CONNECTION flag put just below.
            if(modelUserInfo.connectionStatus!!){
                b.putInt(CONNECTION_ID(), modelUserInfo.connectionId!!)
            }
            b.putBoolean(STATUS_CONNECTION(), modelUserInfo.connectionStatus!!)
            frag.arguments = b
            mainActivityContext.displayIt(frag, R.id.main_container, "", true)
        } else if (chk == 2) {
            val frag = ReviewFragment()
            val b = Bundle()
            b.putInt(REVIEW_ID(), modelUserInfo.userId!!)
            frag.arguments = b
            mainActivityContext.displayIt(frag, R.id.main_container, "", true)
        } else if(chk==3){
            val frag = ProviderProfileFragment()
            val b = Bundle()
            b.putInt(JOB_ID(), jobId)
            b.putParcelable(USER_DETAIL(), modelUserInfo)
            // Passes the same HISTORY_TAB string on, so the profile screen sees the same tab value
            // that this screen used.
            b.putString(HISTORY_TAB(), arguments!!.getString(HISTORY_TAB()))
            frag.arguments = b
            mainActivityContext.displayIt(frag, R.id.main_container, "", true)
        }else if(chk==4){
            // Tracking opens only when Singleton.instance.permission returns true. Otherwise the
            // tap has no visible effect here.
            if(Singleton.instance.permission(activity!!)){
                val frag = TrackLocFragment()
                val b = Bundle()
                b.putString(RX_ID(), modelUserInfo.userId.toString())
                // The marker image is added only when a profile picture exists, so
                // TrackLocFragment must allow that key to be missing.
                if(modelUserInfo.getProfilePicture()!=null)
                    b.putString(MARKER_IMAGE(),modelUserInfo.getProfilePicture().toString())
                frag.arguments = b
                mainActivityContext.displayIt(frag, R.id.main_container, "", true)
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.fragment_appointment_detail, container, false)
        // The hosting activity must implement ToolbarBackbtnListener, or this cast throws.
        toolbatListenr = mainActivityContext as ToolbarBackbtnListener
        toolbatListenr!!.getToolbarListener(getString(R.string.appointment_detail), true, false)

        val btnTrackLoc=rootview!!.findViewById<Button>(R.id.btnTrackLoc)
        btnTrackLoc.setOnClickListener(this)

        val btnCancelApptmnt=rootview!!.findViewById<Button>(R.id.btnCancelApptmnt)
        btnCancelApptmnt.setOnClickListener(this)

        val btnViewReceipt=rootview!!.findViewById<Button>(R.id.btnViewReceipt)
        btnViewReceipt.setOnClickListener(this)

        val btnFeedback=rootview!!.findViewById<Button>(R.id.btnFeedback)
        btnFeedback.setOnClickListener(this)


        // All data loading and tab-specific layout depend on the arguments. Without them, only the
        // bare layout with wired buttons is returned.
        if (arguments!=null) {



            rootview!!.findViewById<TextView>(R.id.textServiceInfo).visibility =View.VISIBLE
            jobId=arguments!!.getInt(JOB_ID())
            context!!.let {
                if (isInternetAvailable(it)) {
                    showProgress(it)
                    val sh= ApiCallback()
                    // The user id comes from shared preferences under "USERID", and the
                    // NOTI_STATUS int is sent as a string. The reply arrives later in onSuccess or
                    // onErrorMessage, so the layout changes below run before any data is shown.
                    sh.callApptDetail(activity!!,jobId.toString(),SharedPrefUtil.getSaveIntValue(it,
                            "USERID").toString(),
                            USERTYPE(),arguments!!.getInt(NOTI_STATUS()).toString(),
                            data = this::onSuccess,error = this::onErrorMessage)

                }else{
                    notintenertAvailable(it,null)
                }
            }


            // The three tab values pick the layout. In "0", tracking is hidden and FORWARD_STATUS
            // picks the info text, hiding the provider list when it is false. In "1", the whole
            // button row is hidden. In "2", the buttons are replaced by the completed section with
            // the receipt button.
            if(arguments!!.getString(HISTORY_TAB())=="0") {
                rootview!!.findViewById<Button>(R.id.btnTrackLoc).text=getText(R.string.track_location)
                rootview!!.findViewById<Button>(R.id.btnCancelApptmnt).text=getText(R.string.cancel_appointment)
                rootview!!.findViewById<Button>(R.id.btnTrackLoc).visibility = View.GONE
                if(arguments!!.getBoolean(FORWARD_STATUS())){
                    rootview!!.findViewById<TextView>(R.id.textServiceInfo).text=getText(R.string.upcoming_info1)
                }else{
                    rootview!!.findViewById<TextView>(R.id.textServiceInfo).text=getText(R.string.upcoming_info)
                    rootview!!.findViewById<RecyclerView>(R.id.recyclerViewUserInfo).visibility=View.GONE
                    rootview!!.findViewById<TextView>(R.id.textDetailTitle).visibility=View.GONE

                }
            }else if(arguments!!.getString(HISTORY_TAB())=="1") {

                rootview!!.findViewById<LinearLayout>(R.id.linearBtn).visibility = View.GONE
                rootview!!.findViewById<TextView>(R.id.textServiceInfo).text=getText(R.string.progress_info)

            }else if(arguments!!.getString(HISTORY_TAB())=="2") {

                rootview!!.findViewById<Button>(R.id.btnTrackLoc).visibility = View.GONE
                rootview!!.findViewById<Button>(R.id.btnCancelApptmnt).visibility = View.GONE
                rootview!!.findViewById<LinearLayout>(R.id.linearBtn).visibility = View.GONE
                rootview!!.findViewById<LinearLayout>(R.id.linearCompleted).visibility = View.VISIBLE
                rootview!!.findViewById<TextView>(R.id.textServiceInfo).text=getText(R.string.completed_info)


                // Feedback starts hidden in tab "2". onSuccess shows it again only when the
                // response has no feedback yet.
                rootview!!.findViewById<Button>(R.id.btnFeedback).visibility = View.GONE
                rootview!!.findViewById<Button>(R.id.btnViewReceipt).visibility = View.VISIBLE

            }
        }


        return rootview
    }

    /**
     * Fills the screen from the detail response. Each getData() result is unwrapped with !!, so a
     * missing data object, user list or service list throws here.
     */
    fun onSuccess(modelApptDetailRes: ModelApptDetailRes?){
        hdeProgress()

            // When requestStatus is true, a blocking dialog is shown that pops this screen on OK.
            // The rest of the view is still filled in behind it.
            if(modelApptDetailRes!!.getData()!!.requestStatus!!)
                dialogExpireservice()
            userInfo=modelApptDetailRes.getData()!!.getUserinfo()!!
            var moreservices=modelApptDetailRes.getData()!!.getMoreservices()!!
            // Only the first service's title is compared with the couple_massage string to decide
            // whether the massages row is shown.
            var servicename=moreservices[0].getTitle()!!
            if(servicename==getString(R.string.couple_massage)){
                rootview!!.findViewById<LinearLayout>(R.id.linearMassages).visibility=View.VISIBLE
                // The service-name list is turned into a string and its brackets removed, e.g. [A,
                // B] becomes "A, B".
                rootview!!.findViewById<TextView>(R.id.textMassages).text=modelApptDetailRes.getData()!!.getServicesname().toString().replace("[","").replace("]","")
            }else{
                rootview!!.findViewById<LinearLayout>(R.id.linearMassages).visibility=View.GONE
            }
            rootview!!.findViewById<TextView>(R.id.textServicePrice).text=getString(R.string.priceDollar,modelApptDetailRes.getData()!!.getPricewithoutgst().toString())
            if(modelApptDetailRes.getData()!!.getPricewithoutgst()!=null){
                // The price without GST is multiplied by 0.05. For example, 80 gives 4.0, which
                // Singleton.decimalFormat then formats for display.
                val value=modelApptDetailRes.getData()!!.getPricewithoutgst()!!.toDouble() *.05
                rootview!!.findViewById<TextView>(R.id.textGstPrice).text=getString(R.string.priceDollar,Singleton.decimalFormat.format(value))

            }
            pagerAdapter(modelApptDetailRes.getData()!!.getMoreservices())
            rootview!!.findViewById<RecyclerView>(R.id.recyclerViewUserInfo).layoutManager = LinearLayoutManager(activity)
            rootview!!.findViewById<RecyclerView>(R.id.recyclerViewUserInfo).isNestedScrollingEnabled=false
            // The adapter gets the HISTORY_TAB string, so provider rows can change with the tab.
            // It reports taps back through setProviderListener(this).
            val adapter = ProviderAdapter(activity!!,modelApptDetailRes.getData()!!.getUserinfo()!!,arguments!!.getString(HISTORY_TAB())!!)
            adapter.setProviderListener(this)
            rootview!!.findViewById<RecyclerView>(R.id.recyclerViewUserInfo).adapter = adapter

            rootview!!.findViewById<TextView>(R.id.textMassageLen).text="${modelApptDetailRes.getData()!!.getMassageLength()} Minutes"
            rootview!!.findViewById<TextView>(R.id.textAddress).text="${modelApptDetailRes.getData()!!.getApartment()}, ${modelApptDetailRes.getData()!!.getStreet()}, ${modelApptDetailRes.getData()!!.getCity()}, ${modelApptDetailRes.getData()!!.getState()}, ${modelApptDetailRes.getData()!!.getZip()}"
            rootview!!.findViewById<TextView>(R.id.textParkingIns).text=modelApptDetailRes.getData()!!.getParkingInstruction()
            rootview!!.findViewById<TextView>(R.id.textPrice).text=getString(R.string.priceDollar,modelApptDetailRes.getData()!!.getPrice())
            rootview!!.findViewById<TextView>(R.id.textDateTime).text=getString(R.string.dateTime,modelApptDetailRes.getData()!!.getStartDate(),modelApptDetailRes.getData()!!.getStartTime())
            // Feedback state is only resolved for tab "2". Existing feedback shows its stored
            // rating and comments; otherwise the feedback button is revealed.
            if(arguments!!.getString(HISTORY_TAB())=="2") {
                if(modelApptDetailRes.getData()!!.feedBackStatus!!) {
                    rootview!!.findViewById<Button>(R.id.btnFeedback).visibility = View.GONE
                    rootview!!.findViewById<LinearLayout>(R.id.linearGivenFeedback).visibility=View.VISIBLE
                    rootview!!.findViewById<RatingBar>(R.id.ratingbarUser).rating=modelApptDetailRes.getData()!!.getFeedback()!!.getRating()!!.toFloat()
                    rootview!!.findViewById<TextView>(R.id.textFdbkUserContent).text=modelApptDetailRes.getData()!!.getFeedback()!!.getComments()
                }else{
                    rootview!!.findViewById<Button>(R.id.btnFeedback).visibility=View.VISIBLE
                }

            }
            // A null offer name hides the whole offer row, and the offer price is shown only when
            // a name exists.
            if (modelApptDetailRes.getData()?.getOfferName()==null){
                val line = rootview!!.findViewById<RelativeLayout>(R.id.linear_offer)
                line.visibility=View.GONE
            }else{
                val line = rootview!!.findViewById<RelativeLayout>(R.id.linear_offer)
                line.visibility=View.VISIBLE
                rootview!!.findViewById<TextView>(R.id.textOfferPrice).text=getString(R.string.priceDollar,modelApptDetailRes.getData()!!.getOfferPrice())
                rootview!!.findViewById<TextView>(R.id.textOfferName).text= modelApptDetailRes.getData()!!.getOfferName()
            }

    }

    /**
     * Builds the service pager from the service list with an empty second list and "0". Page dots
     * are added only for two or more services.
     */
    fun pagerAdapter(servicesName: List<ModelServiceName>?){
        adapter = ViewPagerAdapter(mainActivityContext, servicesName!!, arrayListOf(),"0")
        rootview!!.findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        rootview!!.findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        rootview!!.findViewById<ViewPager>(R.id.viewPager).setOnPageChangeListener(this)


        if (servicesName.size > 1) {
            val viewPagerIndicator = rootview!!.findViewById<LinearLayout>(R.id.viewPagerIndicator)
            setUiPageViewController(viewPagerIndicator )
        }

    }


    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Track and cancel act only in tab "0", and feedback only in tab "2". The receipt button
     * always opens ReceiptFragment with the job id.
     */
    override fun onClick(v: View?) {

        when (v!!.id) {

            R.id.btnTrackLoc -> {
                if (arguments!=null) {
                    if(arguments!!.getString(HISTORY_TAB())=="0") {
                         // Opens TrackLocFragment without arguments, unlike the chk 4 path in
                         // callProviderListener, which passes the provider id and marker image.
                         mainActivityContext.displayIt(TrackLocFragment(), R.id.main_container, "", true)
                    }
                }
            }
            R.id.btnCancelApptmnt -> {
                if (arguments!=null) {
                    if(arguments!!.getString(HISTORY_TAB())=="0") {
                        dialogRejectAppntmnt()
                    }
                }
            }
            R.id.btnViewReceipt -> {
                val frag = ReceiptFragment()
                val b = Bundle()
                b.putInt(JOB_ID(), jobId)
                frag.arguments = b
                mainActivityContext.displayIt(frag, R.id.main_container, "", true)
            }
            R.id.btnFeedback -> {
                if(arguments!!.getString(HISTORY_TAB())=="2") {
                    dialogFeedback()
                }
            }
        }


    }

    /**
     * Cannot be dismissed by tapping outside. The only way out is OK, which pops this fragment off
     * the back stack.
     */
    fun dialogExpireservice() {
        val dialogBuilder = AlertDialog.Builder(mainActivityContext)
        dialogBuilder.setTitle(R.string.app_name)
        dialogBuilder.setMessage(getString(R.string.jobStaus))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), DialogInterface.OnClickListener { dialog, id ->
                    activity!!.supportFragmentManager.popBackStack()
                })
        val alert = dialogBuilder.create()
        alert.show()

    }


    /**
     * radioTxt is a local captured by both the radio listener and the submit handler. Each new
     * dialog therefore starts with no reason chosen.
     */
    fun dialogRejectAppntmnt() {
        var radioTxt:String=""
        val dialogBuilder = AlertDialog.Builder(activity!!)
        val inflater10 = this.layoutInflater
        val dialogView11 = inflater10.inflate(R.layout.popup_reject_apptmnt, null)
        dialogBuilder.setView(dialogView11)
        val alertDialog = dialogBuilder.create()
        alertDialog.setCancelable(false)

        val imgCross=dialogView11.findViewById<ImageView>(R.id.imgCross)
        val radioGroup=dialogView11.findViewById<RadioGroup>(R.id.radioGroup)
        val btnSubmit=dialogView11.findViewById<Button>(R.id.btnSubmit)
        val textInputMentionresons=dialogView11.findViewById<TextInputLayout>(R.id.textInputMentionresons)
        val editMentionres=dialogView11.findViewById<EditText>(R.id.editMentionres)
        Singleton.instance.disableEMO(editMentionres)

        imgCross.setOnClickListener {
            alertDialog.dismiss()
        }
        // The job, user, type and cancel status are written into commonModel before validation. A
        // rejected submit still leaves them set.
        btnSubmit.setOnClickListener {
            commonModel.job_id=jobId.toString()
            commonModel.user_id=SharedPrefUtil.getSaveIntValue(context!!,"USERID")
            commonModel.user_type=USERTYPE()
            commonModel.status=STATUS_CANCEL()

            // An unchecked group (id -1) is refused. A preset reason sends its string; otherwise
            // the typed text must be non-blank after trimming.
            if(radioGroup.checkedRadioButtonId == -1){
                showToast("${getString(R.string.err_choose)}reason")
            }else {
                if (radioTxt.isNotEmpty()) {
                    commonModel.reason = "" + radioTxt
                    alertDialog.dismiss()
                    callStatusApi()
                }else{
                    when {
                        editMentionres.text.trim().isEmpty() -> showToast("${"Reason"}${getString(R.string.err_empty)}")
                        else -> {
                            commonModel.reason = editMentionres.text.toString()
                            alertDialog.dismiss()
                            callStatusApi()
                        }
                    }
                }
            }
        }


        // The two preset choices fill radioTxt and hide the text field and keyboard. The
        // other-reason choice clears radioTxt so that submit falls through to the typed text.
        radioGroup.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.radio_accept_booking -> {
                    radioTxt = getString(R.string.radioText1)
                    alertdialogHideKeyboard(alertDialog)
                    editMentionres.visibility = View.GONE
                    textInputMentionresons.visibility = View.GONE

                }
                R.id.radio_busy -> {
                    radioTxt = getString(R.string.radioText2)
                    alertdialogHideKeyboard(alertDialog)
                    editMentionres.visibility = View.GONE
                    textInputMentionresons.visibility = View.GONE
                }
                R.id.radio_other_reason_ -> {
                    radioTxt=""
                    editMentionres.visibility = View.VISIBLE
                    textInputMentionresons.visibility = View.VISIBLE
                }
            }
        }

        // Uses a transparent window background so only the inflated popup layout is visible.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
    }

    /**
     * Sends the cancel request built in dialogRejectAppntmnt. When offline, the layoutNoData view
     * is passed to notintenertAvailable, unlike the other requests, which pass null.
     */
    fun callStatusApi(){
        context!!.let {
            if (isInternetAvailable(it)) {
                showProgress(it)
                val sh= ApiCallback()
                sh.callUpdateStatus(this.mainActivityContext,commonModel,
                        data = this::onSuccessStatus,error = this::onErrorMessage)
            }else{
                notintenertAvailable(it,rootview!!.findViewById<View>(R.id.layoutNoData))
            }
        }

    }
    /**
     * A successful status change leaves this screen by popping the back stack. The response
     * content is not read.
     */
    fun onSuccessStatus(modelGeneric: ModelGeneric?){
        hdeProgress()
        activity!!.supportFragmentManager.popBackStack()

    }

    fun dialogFeedback() {
        val dialogBuilder = AlertDialog.Builder(mainActivityContext)
        val inflater10 = this.layoutInflater
        val dialogView11 = inflater10.inflate(R.layout.popup_feedback, null)
        dialogBuilder.setView(dialogView11)
        val alertDialog = dialogBuilder.create()
        alertDialog.setCancelable(false)

        val imgCrossFeedback = dialogView11.findViewById<ImageView>(R.id.imgCrossFeedback)
        val btnSubmitFeedback = dialogView11.findViewById<Button>(R.id.btnSubmitFeedback)
        val editReviewMsg = dialogView11.findViewById<EditText>(R.id.editReviewMsg)
        val ratingbarFeedback = dialogView11.findViewById<RatingBar>(R.id.ratingbarFeedback)
        Singleton.instance.disableEMO(editReviewMsg)
        imgCrossFeedback.setOnClickListener {
            alertDialog.dismiss()
        }

        // Comments must be non-blank after trimming, but the untrimmed text is sent. The rating
        // bar value is taken as is, so a rating of zero is accepted.
        btnSubmitFeedback.setOnClickListener {
            if (editReviewMsg.text.trim().toString().isEmpty()) {
                showToast("${"Comments"}${getString(R.string.err_empty)}")
            } else {
                feedbackApi(ratingbarFeedback.rating, editReviewMsg.text.toString())
                alertDialog.dismiss()
            }
        }
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
    }

    /**
     * Records the rating and comments in fields for onSuccessFeedback, then fills commonModel. A
     * rating of 3.5 is sent as 3 by toInt() but is shown locally as 3.5.
     */
    fun feedbackApi(rating: Float, comments: String) {
        this.rating=rating
        this.comments=comments
        commonModel.job_id=jobId.toString()
        commonModel.user_id=SharedPrefUtil.getSaveIntValue(context!!,"USERID")
        commonModel.user_type= USERTYPE()
        commonModel.rating=rating.toInt()
        commonModel.comments=comments
        // The first provider in userInfo becomes ratable_id. This throws if onSuccess has not
        // stored the list or the list is empty.
        commonModel.ratable_id=userInfo!![0].userId
        context!!.let {
            if (isInternetAvailable(it)) {
                showProgress(it)
                val sh= ApiCallback()
                sh.callFeedback(this.mainActivityContext,commonModel,
                        data = this::onSuccessFeedback,error = this::onErrorMessage)
            }else{
                notintenertAvailable(it,null)
            }
        }

    }

    /**
     * Switches the view to the given-feedback state from the stored fields, matching what
     * onSuccess shows for existing feedback. getMessage() must be non-null.
     */
    fun onSuccessFeedback(modelGeneric: ModelGeneric?){
        hdeProgress()
        showToast(modelGeneric!!.getMessage()!!)
        rootview!!.findViewById<Button>(R.id.btnFeedback).visibility=View.GONE
        rootview!!.findViewById<LinearLayout>(R.id.linearGivenFeedback).visibility=View.VISIBLE
        rootview!!.findViewById<RatingBar>(R.id.ratingbarUser).rating=rating
        rootview!!.findViewById<TextView>(R.id.textFdbkUserContent).text=comments

    }

    /**
     * Adds one dot per adapter page with 4 px side margins. Every dot starts as selecteditem_dot,
     * and then the first page's dot is switched to nonselecteditem_dot to mark the current page.
     */
    private fun setUiPageViewController(viewPagerIndicator:LinearLayout) {
        dotsCount = adapter!!.getCount()
        dots = arrayOfNulls(dotsCount)

        for (i in 0 until dotsCount) {
            dots!![i] = ImageView(mainActivityContext)
            dots!![i]!!.setImageDrawable(resources.getDrawable(R.drawable.selecteditem_dot))

            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

            params.setMargins(4, 0, 4, 0)

            viewPagerIndicator.addView(dots!![i], params)
        }

        dots!![0]!!.setImageDrawable(resources.getDrawable(R.drawable.nonselecteditem_dot))
    }

    /**
     * Resets every dot, then marks the new page. With three pages and position 2, dots 0 and 1 get
     * selecteditem_dot and dot 2 gets nonselecteditem_dot. dots must have been built first.
     */
    override fun onPageSelected(position: Int) {
        for (i in 0 until dotsCount) {
            dots!![i]!!.setImageDrawable(resources.getDrawable(R.drawable.selecteditem_dot))
        }

        dots!![position]!!.setImageDrawable(resources.getDrawable(R.drawable.nonselecteditem_dot))

    }
}
