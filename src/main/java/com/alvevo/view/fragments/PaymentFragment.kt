/*
 * Shows the signed-in user's saved payment cards and, when opened for a job, charges the job to a
 * chosen card. onCreateView picks a list-only or a pay mode from the PAYMENT() argument and asks
 * ApiCallback for the card list, and onSuccessCardList fills the RecyclerView through CardAdapter.
 * CardAdapter reports taps and deletions back through the PaymentCardListener methods SelectCard
 * and delCard. Paying first finishes the job's price fields, then gets location permission and the
 * last known location. It writes the user's position to Firebase, submits the job and restarts
 * MainActivity on success.
 */
package com.alvevo.view.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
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
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.daimajia.swipe.SwipeLayout
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.database.FirebaseDatabase
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.alvevo.R
import com.alvevo.model.CommonModel
import com.alvevo.model.ModelFbDatabase
import com.alvevo.model.ModelGeneric
import com.alvevo.model.ModelJobAdd
import com.alvevo.model.ModelServiceData
import com.alvevo.model.card.ModelCardListData
import com.alvevo.model.card.ModelCardListRes
import com.alvevo.serviceHelper.ApiCallback
import com.alvevo.util.SharedPrefUtil
import com.alvevo.util.Singleton
import com.alvevo.view.activity.MainActivity
import com.alvevo.view.adapter.CardAdapter
import com.alvevo.view.base.BaseFragment
import com.alvevo.view.listener.PaymentCardListener
import com.alvevo.view.listener.ToolbarBackbtnListener

class PaymentFragment : BaseFragment(), PaymentCardListener, View.OnClickListener {
    private var rootview: View? = null
    private var cardAdapter: CardAdapter? = null
    /**
     * Inflated layoutNoData view; shown with a message when the list is empty or there is no
     * connection.
     */
    private var linearid: View? = null
    private lateinit var toolbatListenr: ToolbarBackbtnListener
    private var modelCardListData: ArrayList<ModelCardListData>? = null
    private var modelJobAdd: ModelJobAdd? = null
    /**
     * True in list-only mode: the pay button, CVV field and payment section stay hidden, and the
     * flag is passed to CardAdapter.
     */
    var paymentChk: Boolean = false
    /**
     * Card the user tapped in the list; stays null until SelectCard runs, and paying is refused
     * while it is null.
     */
    var modelCardItem: ModelCardListData? = null
    private var modelServiceData: ModelServiceData? = null
    /**
     * Index of the card whose deletion is in progress, read later by onSuccessDelCard to remove
     * that entry.
     */
    var postion: Int? = null

    /**
     * Builds the view, sets the mode and starts the card-list request; the list is drawn later in
     * onSuccessCardList.
     */
    @SuppressLint("WrongViewCast")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootview = inflater.inflate(R.layout.fragment_payment_methode, container, false)
        // The hosting activity must implement ToolbarBackbtnListener, or this cast throws.
        toolbatListenr = mainActivityContext as ToolbarBackbtnListener
        // "1" or "2" opens the screen to pay for a job; anything else only lists the cards
        if (arguments != null && (arguments!!.getString(PAYMENT()) == "1" ||
                        arguments!!.getString(PAYMENT()) == "2")) {
            toolbatListenr.getToolbarListener(getString(R.string.payment_methode), true, false)
            paymentChk = false
        } else {
            paymentChk = true
            rootview!!.findViewById<Button>(R.id.btnPayment).visibility = View.GONE
            rootview!!.findViewById<EditText>(R.id.edit_cvv).visibility = View.GONE
            rootview!!.findViewById<LinearLayout>(R.id.linearMakePayment).visibility = View.GONE
            toolbatListenr.getToolbarListener(getString(R.string.payments), false, true)
        }


        rootview!!.findViewById<Button>(R.id.btnAddNCard).setOnClickListener(this)
        rootview!!.findViewById<Button>(R.id.btnPayment).setOnClickListener(this)
        rootview!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        rootview!!.findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false

        val dividerItemDecoration = DividerItemDecoration(mainActivityContext, DividerItemDecoration.VERTICAL)
        rootview!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(dividerItemDecoration)
        linearid = rootview!!.findViewById(R.id.layoutNoData)
        val context = context!!
        // Without a connection no request is made, and the no-data view shows the offline state
        // instead.
        if (isInternetAvailable(context)) {
            showProgress(context)
            ApiCallback().callCardList(mainActivityContext as FragmentActivity,
                    SharedPrefUtil.getSaveIntValue(context, "USERID").toString(),
                    { modelCardListRes -> this.onSuccessCardList(modelCardListRes) },
                    { messat -> onErrorMessage(messat) })
        } else notintenertAvailable(context, linearid)
        return rootview
    }

    /**
     * Handles the card-list response, once the request started in onCreateView returns.
     */
    @SuppressLint("WrongConstant")
    fun onSuccessCardList(modelCardListRes: ModelCardListRes?) {
        // The response can arrive after the view or activity is gone, so the UI is touched only
        // when both still exist.
        if (rootview != null && activity != null) {
            Singleton.setChkItem(0)
            modelCardListData = modelCardListRes!!.getData()
            if (modelCardListRes.getData()!!.isEmpty()) {
                rootview!!.findViewById<LinearLayout>(R.id.linearCardList).visibility = View.GONE
                rootview!!.findViewById<LinearLayout>(R.id.linearMakePayment).visibility = View.GONE
                linearid!!.visibility = View.VISIBLE
                (linearid!!.findViewById<TextView>(R.id.textnoData)).text = getString(R.string.no_data_found)
            } else {
                // The first card fills the summary area, but modelCardItem stays null, so paying
                // still needs an explicit tap on a card.
                setCard(modelCardListRes.getData()!![0])
                rootview!!.findViewById<LinearLayout>(R.id.linearMakePayment).visibility = View.VISIBLE
                rootview!!.findViewById<LinearLayout>(R.id.linearCardList).visibility = View.VISIBLE
                cardAdapter = CardAdapter(mainActivityContext, modelCardListData, paymentChk)
                cardAdapter!!.selectAdapter(this)
                rootview!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = cardAdapter
            }
        }
        // Called outside the guard so the progress indicator is hidden even when the view is gone.
        hdeProgress()
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btnAddNCard -> {
                val card = AddCardFragment()
                val b = Bundle()
                b.putString(ADDCARD(), "1")
                card.arguments = b
                mainActivityContext.displayIt(card, R.id.main_container, "", true)
            }
            // In list-only mode this clears the whole back stack, because a null name with
            // POP_BACK_STACK_INCLUSIVE pops every entry.
            R.id.btnPayment -> {
                if (arguments == null || (arguments!!.getString(PAYMENT()) != "1" && arguments!!.getString(PAYMENT()) != "2")) {
                    mainActivityContext.supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                } else {
                    if (modelCardItem == null) {
                        showToast(getString(R.string.err_choose) + "card")
                    } else {
                        // The job must arrive as a parcelable under JOBADD_DETAIL(); a missing one
                        // fails on the next line.
                        modelJobAdd = arguments!!.getParcelable(JOBADD_DETAIL())
                        // With an offer, e.g. totalPrice "100", gst "18.0", offer_price "20":
                        // price formats 138.0 and pricewithoutgst becomes "120"; totalPrice and
                        // offer_price must parse as whole numbers.
                        if (modelJobAdd!!.offer_price != null && modelJobAdd!!.offer_price!!.isNotEmpty()) {
                            modelJobAdd!!.price = Singleton.getDecimalFormat().format((modelJobAdd!!.totalPrice!!.toDouble() + modelJobAdd!!.gst!!.toDouble()) + modelJobAdd!!.offer_price!!.toInt())
                            modelJobAdd!!.pricewithoutgst = (modelJobAdd!!.totalPrice!!.toInt() + modelJobAdd!!.offer_price!!.toInt()).toString()
                        } else {
                            // Without an offer, totalPrice "100" and gst "18.0" give a formatted
                            // 118.0, and pricewithoutgst is totalPrice unchanged.
                            modelJobAdd!!.price = Singleton.getDecimalFormat().format(modelJobAdd!!.totalPrice!!.toInt() + modelJobAdd!!.gst!!.toDouble())
                            modelJobAdd!!.pricewithoutgst = modelJobAdd!!.totalPrice!!
                        }
                        // Strips the unit so that, for example, "60 Minutes" is sent as "60".
                        modelJobAdd!!.massage_length = modelJobAdd!!.massage_length.toString().replace("Minutes", "").trim()
                        modelServiceData = arguments!!.getParcelable(MASSAGE_DETAIL())
                        modelJobAdd!!.card_id = modelCardItem!!.getCardId()
                        // Submission continues only inside the permission and location callbacks,
                        // so the job is sent only once a location is found.
                        locationPermission()
                    }
                }

            }
        }
    }

    /**
     * Asks for coarse and fine location with Dexter, then reads the fused provider's last known
     * location and submits modelJobAdd from there.
     */
    fun locationPermission() {
        Dexter.withActivity(activity)
                .withPermissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                ).withListener(object : MultiplePermissionsListener {
                    @SuppressLint("MissingPermission")
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        // Partial grants without a permanent denial end here silently; the job is
                        // not sent.
                        if (report.areAllPermissionsGranted()) {

                            //gets location of user device
                            val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity!!)
                            if (fusedLocationProviderClient != null) {
                                val task = fusedLocationProviderClient.lastLocation
                                if (task != null) {
                                    task.addOnSuccessListener(activity!!, object : OnSuccessListener<Location> {
                                        override fun onSuccess(location: Location?) {
                                            // The Users node is keyed by the saved USERID, the
                                            // same id that is sent with card requests.
                                            val userOneTimeReference = FirebaseDatabase.getInstance().getReference("Users").
                                                    child(SharedPrefUtil.getSaveIntValue(activity!!, "USERID").toString())
                                            // With no last known location nothing is sent and the
                                            // user is asked to turn location on, so the job is not
                                            // submitted.
                                            if (location != null) {
                                                val latLng = LatLng(location.latitude, location.longitude)

                                                val modelFbDatabase = ModelFbDatabase()
                                                modelFbDatabase.lat = latLng.latitude
                                                modelFbDatabase.long = latLng.longitude
                                                modelFbDatabase.onlineStatus = true
                                                // setValue replaces the whole node with just lat,
                                                // long and onlineStatus.
                                                userOneTimeReference.setValue(modelFbDatabase)
                                                // The currency code comes from the device location,
                                                // so it is set only here, just before the job is
                                                // sent.
                                                modelJobAdd!!.currencycode = Singleton.getInstance().getCountryCurrency(activity!!, location)

                                                showProgress(context!!)
                                                ApiCallback().callPaymentJobAdd(mainActivityContext as FragmentActivity,
                                                        modelJobAdd!!,
                                                        { this@PaymentFragment.onSuccess(it) },
                                                        { m -> onErrorMessage(m) })
                                            } else showToast(getString(R.string.err_location))
                                        }
                                    })
                                    // A failed location lookup goes to the shared error handler,
                                    // and no job is sent.
                                    task.addOnFailureListener(activity!!) { onErrorMessage(it) }
                                }
                            }
                        }
                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) { // show alert dialog navigating to Settings
                            Singleton.getInstance().showSettingsDialog(activity!!)
                        }
                    }

                    // Continues at once, so the system prompt appears again with no explanation
                    // first.
                    override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {
                        token.continuePermissionRequest()
                    }
                }).check()

    }

    /**
     * Runs after the job is accepted; starting MainActivity and finishing this activity returns
     * the user to a fresh main screen.
     */
    fun onSuccess(modelGeneric: ModelGeneric?) {
        // Resets the price on the shared job object once the charge has been made.
        modelJobAdd!!.totalPrice = "0"
        showToast(modelGeneric!!.getMessage()!!)
        hdeProgress()
        startActivity(Intent(activity!!, MainActivity::class.java))
        activity!!.finish()
    }

    /**
     * Callback from CardAdapter when a card is tapped; records it for payment and refreshes the
     * summary area.
     */
    override fun SelectCard(modelCardItem: ModelCardListData) {
        this.modelCardItem = modelCardItem
        // The pay button appears only in pay mode, so list-only mode never shows it.
        if (!paymentChk) rootview!!.findViewById<Button>(R.id.btnPayment).visibility = View.VISIBLE
        rootview!!.findViewById<LinearLayout>(R.id.linearMakePayment).visibility = View.VISIBLE
        setCard(modelCardItem)
    }

    /**
     * Fills the summary area, e.g. month 12 and year 2026 display as "12/2026", and last4 "4242"
     * as twelve asterisks then "4242".
     */
    fun setCard(modelCardItem: ModelCardListData) {
        rootview!!.findViewById<TextView>(R.id.textexpiryDate).text = "" + modelCardItem.getExpMonth() + "/" + modelCardItem.getExpYear()
        rootview!!.findViewById<TextView>(R.id.textCardNo).text = "************" + (modelCardItem).getLast4()
        // getCardImage() must not be null here; an empty value leaves the current image in place.
        if (modelCardItem.getCardImage()!!.isNotEmpty())
            setUserImage(modelCardItem.getCardImage()!!, rootview!!.findViewById<ImageView>(R.id.imageViewCard))
    }

    /**
     * Loads a remote image into imageView with Glide, showing ic_add_image while loading and on
     * error; null or empty urls are ignored.
     */
    fun setUserImage(url: String?, imageView: ImageView) {
        if (url == null || url.isEmpty())
            return
        var requestOptions = RequestOptions()
        requestOptions.placeholder(R.drawable.ic_add_image)
        requestOptions.error(R.drawable.ic_add_image)
        Glide.with(context!!).setDefaultRequestOptions(requestOptions).load(url).into(imageView)
    }

    /**
     * Callback from CardAdapter for a swiped card; the position is stored first because the
     * deletion result arrives later.
     */
    override fun delCard(postion: Int, swipe: SwipeLayout, modelCardListData: ModelCardListData) {
        this.postion = postion
        // Offline, only a toast is shown and the swiped row stays open.
        if (isInternetAvailable(context!!)) {
            delDialog(swipe, modelCardListData)
        } else {
            showToast(getString(R.string.notInternetConnection))
        }
    }

    /**
     * Shows a custom confirm dialog; confirming sends the delete request with the card id and the
     * saved USERID.
     */
    @SuppressLint("InflateParams")
    fun delDialog(swipe: SwipeLayout, modelCardListData: ModelCardListData) {
        val builder = AlertDialog.Builder(activity!!)
        val viewl = layoutInflater.inflate(R.layout.popup_delete, null)
        builder.setView(viewl)
        val alertDialog = builder.create()
        val okButton = viewl.findViewById<TextView>(R.id.okButton)
        val cancelButton = viewl.findViewById<TextView>(R.id.cancelButton)
        val textmsg = viewl.findViewById<TextView>(R.id.text_msg)
        textmsg.text = "Are you sure, you want to delete this card?"
        okButton.setOnClickListener {
            showProgress(activity!!)
            val modelCommon = CommonModel()
            modelCommon.card_id = modelCardListData.getCardId()
            modelCommon.user_id = SharedPrefUtil.getSaveIntValue(context!!, "USERID")
            ApiCallback().callDelCard(activity!!, modelCommon, { modelGeneric ->
                this.onSuccessDelCard(modelGeneric)
            }, { messat -> onErrorMessage(messat) })
            // The row closes and the dialog is dismissed right after the request is sent, without
            // waiting for its result.
            swipe.close()
            alertDialog.dismiss()
        }
        cancelButton.setOnClickListener { alertDialog.dismiss() }
        // Transparent window background so that only the inflated popup_delete layout is visible.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
    }

    /**
     * Applies a successful delete: drops the entry at postion, refreshes the adapter and shows the
     * empty state when no cards remain.
     */
    @SuppressLint("WrongConstant")
    fun onSuccessDelCard(modelGeneric: ModelGeneric?) {
        hdeProgress()
        showToast(modelGeneric!!.getMessage()!!)
        Singleton.setChkItem(0)
        // postion holds the index from the latest delCard call, so it must still match the list at
        // this point.
        modelCardListData!!.removeAt(postion!!)
        cardAdapter!!.notifyDataSetChanged()
        if (modelCardListData!!.isEmpty()) {
            rootview!!.findViewById<LinearLayout>(R.id.linearCardList).visibility = View.GONE
            rootview!!.findViewById<LinearLayout>(R.id.linearMakePayment).visibility = View.GONE
            linearid!!.visibility = View.VISIBLE
            (linearid!!.findViewById<TextView>(R.id.textnoData)).text = getString(R.string.no_data_found)
        }
    }
}
