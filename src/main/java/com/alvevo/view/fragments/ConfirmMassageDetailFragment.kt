/*
 * Shows the confirmation screen for a massage booking: the chosen services in a paged view with
 * dot indicators, the booking details from the ModelJobAdd, a price with 5% GST, and an optional
 * add-on offer. onCreateView splits the services from the arguments into a selected list and an
 * unselected list, then calls viewPagerMethode. That method rebuilds the pager and recomputes the
 * price, through getServiceId or, for a couple massage, from modelJobAdd.totalPrice. The
 * add-service dialog, the removeMassage callback and the offer dialog each change the shared lists
 * or offer fields and then route back through viewPagerMethode or setPrice. Singleton.offerPayment
 * decides whether confirming first opens the offer dialog (value 0) or goes straight to payment.
 */
package com.alvevo.view.fragments

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alvevo.R
import com.alvevo.model.ModelJobAdd
import com.alvevo.model.ModelServiceData
import com.alvevo.util.Singleton
import com.alvevo.view.activity.MainActivity
import com.alvevo.view.adapter.SelectServiceAdapter
import com.alvevo.view.adapter.ViewPagerAdapter
import com.alvevo.view.base.BaseFragment
import com.alvevo.view.listener.PagerListener
import com.alvevo.view.listener.ToolbarBackbtnListener

class ConfirmMassageDetailFragment : BaseFragment(), View.OnClickListener, ViewPager.OnPageChangeListener, PagerListener {

    /**
     * Inflated once and kept, so returning from the back stack reuses the same view, including its
     * pager adapter and the offer row state.
     */
    private var rootview: View? = null
    private var modelServiceDataList: ArrayList<ModelServiceData>? = null
    private var modelServiceData: ModelServiceData? = null
    private var modelJobAdd: ModelJobAdd? = null
    /**
     * Number of indicator dots built by setUiPageViewController; onPageSelected loops over this
     * many entries of dots.
     */
    private var dotsCount: Int = 0
    var dots: Array<ImageView?>? = null
    /**
     * Counters of the offer dialog: count for the first row, count2 for the second row, which only
     * couple-massage jobs of type "2" show; both reset each time the dialog opens.
     */
    var count: Int = 0
    var count2: Int = 0
    /**
     * price is the last pre-GST amount written by setPrice. offerprice is the current offer
     * amount, and totalprice is scratch space that several handlers overwrite.
     */
    var price: Int = 0
    var offerprice: Int = 0
    var totalprice: Int = 0
    private lateinit var adapter: ViewPagerAdapter
    /**
     * Kept on the fragment instance rather than the view, so on a second onCreateView the lists
     * are not empty and are not rebuilt from the arguments.
     */
    private var selectedmodelServiceDataList = ArrayList<ModelServiceData>()
    private var unSelectedmodelServiceDataList = ArrayList<ModelServiceData>()


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_confirm -> {
                // With offerPayment at 0 the offer dialog is shown first; closing it with the
                // cross sets 1 and applying an offer sets 2, so the next confirm reaches payment.
                if (Singleton.offerPayment == 0) {
                    dialogOffer()
                } else {
                    // Payment receives the tapped service, the job as mutated here (services_id,
                    // totalPrice, gst, offer fields) and the PAYMENT flag "1".
                    val fragement = PaymentFragment()
                    val bundle = Bundle()
                    bundle.putParcelable(MASSAGE_DETAIL(), modelServiceData)
                    bundle.putParcelable(JOBADD_DETAIL(), modelJobAdd)
                    bundle.putString(PAYMENT(), "1")
                    fragement.arguments = bundle
                    mainActivityContext.displayIt(fragement, R.id.main_container, "", true)
                }
            }
            R.id.btn_edit -> {
                val fragement = EditMassageDetail()
                val bundle = Bundle()
                // Passes on the original argument list and position unchanged, together with the
                // job that now holds the current services_id and totalPrice.
                bundle.putParcelableArrayList(MASSAGE_DETAIL(), arguments!!.getParcelableArrayList<ModelServiceData>(MASSAGE_DETAIL()))
                bundle.putParcelable(JOBADD_DETAIL(), modelJobAdd)
                bundle.putInt(POSITION(), arguments!!.getInt(POSITION()))
                fragement.arguments = bundle
                mainActivityContext.displayIt(fragement, R.id.main_container, "", true)
            }
            R.id.textSelectOffer -> {
                dialogAddservice()
            }
            R.id.imgCancelOffer -> {
                val textPrice = rootview!!.findViewById<TextView>(R.id.textPrice)
                // textPrice always holds an integer, because setPrice writes it from the Int field
                // price. This makes the toInt parse workable.
                val price = Singleton.getInstance().pricereplacedollar(textPrice.text.toString()).toInt()
                // Takes the offer out of the shown price; for example, $190 with an offer_price of
                // 70 becomes 120, which setPrice then re-taxes.
                totalprice = price - (modelJobAdd!!.offer_price?.toIntOrNull() ?: 0)
                modelJobAdd!!.offer_price = null
                modelJobAdd!!.offer_count = null
                modelJobAdd!!.offer_name = null
                offerprice = 0
                setPrice(totalprice.toString(), "")
                // Resetting to 0 makes the next confirm open the offer dialog again.
                Singleton.offerPayment = 0
                val relativeOffer = view!!.findViewById<RelativeLayout>(R.id.linear_offer)
                relativeOffer.visibility = View.GONE
            }
        }
    }


    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * The dot of the current page gets nonselecteditem_dot and every other dot gets
     * selecteditem_dot; dots must have been built for this adapter, which only happens when more
     * than one service is selected.
     */
    override fun onPageSelected(position: Int) {
        for (i in 0 until dotsCount) {
            dots!![i]!!.setImageDrawable(resources.getDrawable(R.drawable.selecteditem_dot))
        }
        dots!![position]!!.setImageDrawable(resources.getDrawable(R.drawable.nonselecteditem_dot))
    }

    /**
     * Pairs with onCreateView, which sets the flag to true, so it is true only while this screen
     * is shown and not paused.
     */
    override fun onPause() {
        super.onPause()
        Singleton.CONFIRM_NOTI = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reused if it already exists; the listeners below are set again on the same views, which
        // is harmless.
        if (null == rootview) rootview = inflater.inflate(R.layout.pop_confirm_massage_detail, container, false)
        Singleton.CONFIRM_NOTI = true
        (mainActivityContext as ToolbarBackbtnListener).getToolbarListener(getString(R.string.confirm_massage_detail), false, false)
        val txtSelectOffer = rootview!!.findViewById(R.id.textSelectOffer) as TextView
        txtSelectOffer.paintFlags = txtSelectOffer.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        rootview!!.findViewById<ViewPager>(R.id.viewPager).setOnPageChangeListener(this)

        val btnConfirm = rootview!!.findViewById(R.id.btn_confirm) as Button
        btnConfirm.setOnClickListener(this)

        rootview!!.findViewById<TextView>(R.id.textSelectOffer).setOnClickListener(this)
        val ivCancel = rootview!!.findViewById(R.id.imgCancelOffer) as ImageView
        ivCancel.setOnClickListener(this)
        val btnEdit = rootview!!.findViewById(R.id.btn_edit) as Button
        btnEdit.setOnClickListener(this)

        // Expected arguments are the service list, the job and the position of the tapped service;
        // without arguments the detail views stay unfilled and the pager is never built.
        if (null != arguments) {
            modelServiceDataList = arguments!!.getParcelableArrayList<ModelServiceData>(MASSAGE_DETAIL())
            modelJobAdd = arguments!!.getParcelable<ModelJobAdd>(JOBADD_DETAIL())
            val position = arguments!!.getInt(POSITION())
            // Throws if the position lies outside the list.
            modelServiceData = modelServiceDataList!![position]
            // A couple massage hides the offer link, shows the couple section and shows the job's
            // own services_name.
            if (modelServiceData!!.getTitle().equals(getString(R.string.couple_massage), ignoreCase = true)) {
                val textSelectOffer = rootview!!.findViewById(R.id.textSelectOffer) as TextView
                textSelectOffer.visibility = View.GONE
                val relCoupleMassage = rootview!!.findViewById(R.id.linearCouple) as LinearLayout
                relCoupleMassage.visibility = View.VISIBLE
                val textServiceName = rootview!!.findViewById(R.id.textServiceName) as TextView
                textServiceName.text = modelJobAdd!!.services_name
            }
            // Empty only on the first build; on a later view creation the existing lists are kept
            // and only the offer-link visibility is worked out again.
            if (selectedmodelServiceDataList.isEmpty()) {
                // When editing a job, the selected services are those whose servicesId appears in
                // the comma-separated services_id. For example, "3,5" selects the services with
                // ids 3 and 5. Couple massage is never selected here.
                if (Singleton.EDITJOB == 1 && modelJobAdd!!.services_id != null) {
                    val serviceIdList = modelJobAdd!!.services_id!!.split(",")
                    for (serviceData: ModelServiceData in modelServiceDataList!!) {
                        for (service: String in serviceIdList) {
                            if (service == serviceData.servicesId.toString() && !serviceData.getTitle().equals(getString(R.string.couple_massage), false)) {
                                selectedmodelServiceDataList.add(serviceData)
                                break
                            }
                        }
                    }
                    // Every remaining non-couple service becomes available in the add-service
                    // dialog.
                    for (serviceData: ModelServiceData in modelServiceDataList!!) {
                        if (!selectedmodelServiceDataList.contains(serviceData) && !serviceData.getTitle().equals(getString(R.string.couple_massage), false)) {
                            unSelectedmodelServiceDataList.add(serviceData)
                        }
                    }
                } else {
                    // For a new booking, the tapped service starts as the only selection and all
                    // other non-couple services are offered for adding.
                    selectedmodelServiceDataList.add(modelServiceData!!)
                    for (serviceData: ModelServiceData in modelServiceDataList!!) {
                        if ((serviceData != modelServiceData) && !serviceData.getTitle().equals(getString(R.string.couple_massage), ignoreCase = true)) {
                            unSelectedmodelServiceDataList.add(serviceData)
                        }
                    }
                }
                // The offer link is hidden when nothing is left to add, or when the tapped service
                // is a couple massage.
                if (unSelectedmodelServiceDataList.size <= 0) {
                    val textSelectOffer = rootview!!.findViewById(R.id.textSelectOffer) as TextView
                    textSelectOffer.visibility = View.GONE
                } else {
                    if (modelServiceData!!.getTitle().equals(getString(R.string.couple_massage), ignoreCase = true)) {
                        val textSelectOffer = rootview!!.findViewById(R.id.textSelectOffer) as TextView
                        textSelectOffer.visibility = View.GONE
                    } else {
                        val textSelectOffer = rootview!!.findViewById(R.id.textSelectOffer) as TextView
                        textSelectOffer.visibility = View.VISIBLE
                    }
                }
                viewPagerMethode(selectedmodelServiceDataList)
            } else {
                if (unSelectedmodelServiceDataList.size <= 0) {
                    val textSelectOffer = rootview!!.findViewById(R.id.textSelectOffer) as TextView
                    textSelectOffer.visibility = View.GONE
                } else {
                    if (modelServiceData!!.getTitle().equals(getString(R.string.couple_massage), ignoreCase = true)) {
                        val textSelectOffer = rootview!!.findViewById(R.id.textSelectOffer) as TextView
                        textSelectOffer.visibility = View.GONE
                    } else {
                        val textSelectOffer = rootview!!.findViewById(R.id.textSelectOffer) as TextView
                        textSelectOffer.visibility = View.VISIBLE
                    }
                }
            }

            val textTime = rootview!!.findViewById<TextView>(R.id.textTime)
            textTime.text = modelJobAdd!!.massage_length

            val textGender = rootview!!.findViewById<TextView>(R.id.textGender)
            textGender.text = modelJobAdd!!.therapist_gender.toString()

            val textAddress = rootview!!.findViewById<TextView>(R.id.textAddress)
            textAddress.text = modelJobAdd!!.apartment + ", " + modelJobAdd!!.street + ", " + modelJobAdd!!.state + ", " + modelJobAdd!!.zip

            val textParkingIns = rootview!!.findViewById<TextView>(R.id.textParkingIns)
            textParkingIns.text = modelJobAdd!!.parking_instruction

            val textDateTime = rootview!!.findViewById<TextView>(R.id.textDateTime)
            textDateTime.text = getString(R.string.dateTime, modelJobAdd!!.start_date!!.toString(), modelJobAdd!!.start_time)
        }

        // Restores the offer row when an offer was applied before this view was created again.
        if (Singleton.offerPayment == 2) {
            if (modelJobAdd!!.offer_price != null) {
                val textOfferPrice = rootview!!.findViewById(R.id.textOfferPrice) as TextView
                textOfferPrice.text = getString(R.string.priceDollar, modelJobAdd!!.offer_price.toString())
                val relativeOffer = rootview!!.findViewById<RelativeLayout>(R.id.linear_offer)
                relativeOffer.visibility = View.VISIBLE
            }
        }
        return rootview
    }

    /**
     * Sets price to servicePrice plus offerPrice (if given) and shows it. It stores the 5% GST on
     * the job and shows the price plus GST. For example, 180 with offer "35" gives price 215, GST
     * 10.75 and total 225.75, formatted by Singleton.decimalFormat. An empty servicePrice changes
     * nothing, and a non-integer string throws.
     */
    fun setPrice(servicePrice: String, offerPrice: String) {
        if (!servicePrice.isEmpty()) {
            this.price = if (offerPrice.isEmpty()) {
                servicePrice.toInt()
            } else {
                servicePrice.toInt() + offerPrice.toInt()
            }
            val textPrice = rootview!!.findViewById(R.id.textPrice) as TextView
            textPrice.text = getString(R.string.priceDollar, this.price.toString())
            val gst = (this.price.toDouble()) * 0.05
            modelJobAdd!!.gst = Singleton.decimalFormat.format(gst)
            val textGstPrice = rootview!!.findViewById(R.id.textGstPrice) as TextView
            textGstPrice.text = getString(R.string.priceDollar, (modelJobAdd!!.gst).toString())
            val texttotalPrice = rootview!!.findViewById(R.id.texttotalPrice) as TextView
            texttotalPrice.text = getString(R.string.priceDollar, (Singleton.decimalFormat.format((this.price.toDouble()) + gst)))
        }
    }

    /**
     * Called through PagerListener by the pager adapter. Removing the last selected service
     * restarts MainActivity and finishes the current activity instead of leaving an empty pager.
     */
    override fun removeMassage(modelServiceData: ModelServiceData) {
        if (selectedmodelServiceDataList.size == 1) {
            startActivity(Intent(activity!!, MainActivity::class.java))
            activity!!.finish()
        } else {
            // The flag is cleared before the service goes back to the unselected list, so it shows
            // unchecked in the add-service dialog.
            modelServiceData.servicelistChk = false
            rootview!!.findViewById<LinearLayout>(R.id.viewPagerIndicator).removeAllViews()
            selectedmodelServiceDataList.remove(modelServiceData)
            unSelectedmodelServiceDataList.add(modelServiceData)
            val textSelectOffer = rootview!!.findViewById(R.id.textSelectOffer) as TextView
            textSelectOffer.visibility = View.VISIBLE
            viewPagerMethode(selectedmodelServiceDataList)
        }
    }

    /**
     * Rebuilds the pager for the given list and then recomputes the price. Every change to the
     * selection ends here, so the price always follows the current selection.
     */
    fun viewPagerMethode(selectedmodelServiceDataList: ArrayList<ModelServiceData>) {

        rootview!!.findViewById<LinearLayout>(R.id.viewPagerIndicator).removeAllViews()
        // Registers this fragment as the PagerListener, so that removals from a page reach
        // removeMassage.
        adapter = ViewPagerAdapter(mainActivityContext, ArrayList(), selectedmodelServiceDataList, "1")
        adapter.callPagerListener(this)
        val viewPager = rootview!!.findViewById<ViewPager>(R.id.viewPager)
        viewPager!!.adapter = adapter
        // Starts at the first page, matching setUiPageViewController, which marks dot 0.
        rootview!!.findViewById<ViewPager>(R.id.viewPager).currentItem = 0

        // No dots are shown for a single service. dots therefore keeps whatever an earlier build
        // left, and the indicator layout was already cleared above.
        if (selectedmodelServiceDataList.size > 1) {
            val linearLayout = rootview!!.findViewById<LinearLayout>(R.id.viewPagerIndicator)
            setUiPageViewController(linearLayout)
        }

        // Couple massage keeps the job's stored totalPrice instead of summing the selected
        // services. It requires totalPrice to be non-null.
        if (!modelServiceData!!.getTitle().equals(getString(R.string.couple_massage), ignoreCase = true)) {
            getServiceId()
        } else {
            if (modelServiceData!!.getTitle().equals(getString(R.string.couple_massage), ignoreCase = true)) {
                if (modelJobAdd!!.offer_price != null) {
                    setPrice(modelJobAdd!!.totalPrice!!, modelJobAdd!!.offer_price!!)
                } else {
                    setPrice(modelJobAdd!!.totalPrice!!, "")
                }
            }
        }
    }

    /**
     * Adds one dot per adapter page with 4-pixel side margins and marks the first dot. It requires
     * at least one page, because dots[0] is accessed.
     */
    private fun setUiPageViewController(linearLayout: LinearLayout) {
        dotsCount = adapter.count
        dots = arrayOfNulls(dotsCount)
        for (i in 0 until dotsCount) {
            dots!![i] = ImageView(mainActivityContext)
            dots!![i]?.setImageDrawable(resources.getDrawable(R.drawable.selecteditem_dot))
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(4, 0, 4, 0)
            linearLayout.addView(dots!![i], params)
        }
        dots!![0]?.setImageDrawable(resources.getDrawable(R.drawable.nonselecteditem_dot))
    }

    fun dialogOffer() {
        // Each opening starts from zero, so an offer chosen earlier is not added up again here.
        count = 0
        count2 = 0

        val dialogBuilder = AlertDialog.Builder(mainActivityContext)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.popup_offer, null)
        dialogBuilder.setView(dialogView)
        val alertDialog = dialogBuilder.create()

        val imgCross = dialogView.findViewById(R.id.imgCrossOffer) as ImageView
        val btnAddoffer = dialogView.findViewById(R.id.btnAddOffer) as Button
        val macsubtract = dialogView.findViewById(R.id.textdec) as TextView
        val macount = dialogView.findViewById(R.id.textcount) as TextView
        val macadd = dialogView.findViewById(R.id.textadd) as TextView
        val recoffer2 = dialogView.findViewById(R.id.linearoffer2) as LinearLayout

        val csubtract2 = dialogView.findViewById(R.id.textdec2) as TextView
        val cadd2 = dialogView.findViewById(R.id.textadd2) as TextView
        val ccount2 = dialogView.findViewById(R.id.textcount2) as TextView
        val caddoffer2 = dialogView.findViewById(R.id.btnAddOffer2) as Button

        val btnDoneOffer = dialogView.findViewById(R.id.btnDoneOffer) as Button

        // Only a couple massage on a job of type "2" shows the second counter row and the
        // therapist-1 wording on the add button.
        if (modelServiceData != null && modelJobAdd != null) {
            if (modelJobAdd!!.job_type.equals("2", ignoreCase = false)) {
                if (modelServiceData!!.getTitle().equals(getString(R.string.couple_massage),ignoreCase = true )){
                    btnAddoffer.setText(getString(R.string.offertherapist1))
                    recoffer2.visibility = View.VISIBLE
                }else{
                    btnAddoffer.setText(getString(R.string.added_offer))
                    recoffer2.visibility = View.GONE
                }
            } else {
                btnAddoffer.setText(getString(R.string.added_offer))
                recoffer2.visibility = View.GONE
            }
        } else {
            btnAddoffer.setText(getString(R.string.added_offer))
            recoffer2.visibility = View.GONE
        }

        cadd2.setOnClickListener {
            count2++
            ccount2.text = count2.toString()
        }

        // Done button, used for the two-counter case: it applies (count + count2) × 35 on top of
        // the shown price. For example, counts 1 and 2 give an offer of 105 and offer_count "1,2".
        btnDoneOffer.setOnClickListener {
            if ((count < 1) && (count2 < 1)) {
                showToast("Add at least one offer")
            } else {
                Singleton.offerPayment = 2
                val relativeOffer = rootview!!.findViewById<RelativeLayout>(R.id.linear_offer)
                relativeOffer.visibility = View.VISIBLE
                offerprice = (count + count2) * 35
                modelJobAdd!!.offer_name = "Organic Facials"
                modelJobAdd!!.offer_price = offerprice.toString()
                modelJobAdd!!.offer_count = count.toString()+ "," + count2.toString()

                val textOfferPrice = rootview!!.findViewById(R.id.textOfferPrice) as TextView
                textOfferPrice.text = getString(R.string.priceDollar, offerprice.toString())
                val textPrice = rootview!!.findViewById<TextView>(R.id.textPrice)
                val price = Singleton.getInstance().pricereplacedollar(textPrice.text.toString()).toInt()
                totalprice = price + offerprice
                setPrice(totalprice.toString(), "")
            }
            // Runs in both branches, so the dialog also closes after the "at least one offer"
            // toast.
            alertDialog.dismiss()
        }

        csubtract2.setOnClickListener {
            if (count2 > 0) {
                count2--
                ccount2.text = count2.toString()
            }
        }
        macadd.setOnClickListener {
            count++
            macount.text = count.toString()
        }
        macsubtract.setOnClickListener {
            if (count > 0) {
                count--
                macount.text = count.toString()
                Singleton.offerPayment = 2
            } else {
                Singleton.offerPayment = 1
            }
        }
        // Closing with the cross sets offerPayment to 1, so the next confirm goes to payment
        // without asking again.
        imgCross.setOnClickListener {
            Singleton.offerPayment = 1
            alertDialog.dismiss()
        }

        // Single-counter path: count × 35 is added to the shown price. For example, $120 with
        // count 2 becomes 190 before GST.
        btnAddoffer.setOnClickListener {
            if (count >= 1) {
                offerprice = count * 35
                val textPrice = rootview!!.findViewById<TextView>(R.id.textPrice)
                val price = Singleton.getInstance().pricereplacedollar(textPrice.text.toString()).toInt()
                totalprice = price + offerprice
                // A couple massage of job type 2 is finished with the done button instead
                if (modelServiceData == null || modelJobAdd == null
                        || !modelJobAdd!!.job_type.equals("2", ignoreCase = false)
                        || !modelServiceData!!.getTitle().equals(getString(R.string.couple_massage),ignoreCase = true )) {
                    Singleton.offerPayment = 2
                    val relativeOffer = rootview!!.findViewById<RelativeLayout>(R.id.linear_offer)
                    relativeOffer.visibility = View.VISIBLE
                    modelJobAdd!!.offer_name = "Organic Facials"
                    modelJobAdd!!.offer_price = offerprice.toString()
                    modelJobAdd!!.offer_count = count.toString()

                    val textOfferPrice = rootview!!.findViewById(R.id.textOfferPrice) as TextView
                    textOfferPrice.text = getString(R.string.priceDollar, offerprice.toString())
                    setPrice(totalprice.toString(), "")

                    alertDialog.dismiss()
                }


                if (modelServiceData != null) {
                    if (modelServiceData!!.getTitle().equals(getString(R.string.couple_massage), ignoreCase = true)) {
                    }
                }
            } else {
                showToast("Add at least one offer")
            }
        }
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
    }

    /**
     * Lists the unselected services. Done moves every item whose servicelistChk is true into the
     * selected list, then rebuilds the pager and the price.
     */
    fun dialogAddservice() {
        val dialogBuilder = AlertDialog.Builder(mainActivityContext)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.popup_select_service, null)
        dialogBuilder.setView(dialogView)
        val alertDialog = dialogBuilder.create()

        val imgCross = dialogView.findViewById<ImageView>(R.id.imgCrossService)
        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.recyclerViewService)
        val btnDone = dialogView.findViewById<Button>(R.id.btnDone)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(DividerItemDecoration(mainActivityContext, DividerItemDecoration.VERTICAL))
        // The adapter gets the live unselected list, not a copy.
        val adapter = SelectServiceAdapter(mainActivityContext, unSelectedmodelServiceDataList)
        recyclerView.adapter = adapter

        imgCross.setOnClickListener {
            alertDialog.dismiss()
        }
        btnDone.setOnClickListener {
            // Iterates a copy because items are removed from unSelectedmodelServiceDataList inside
            // the loop, which would otherwise throw ConcurrentModificationException.
            val tempList = ArrayList<ModelServiceData>()
            tempList.addAll(unSelectedmodelServiceDataList)
            for (data: ModelServiceData in tempList) {
                // Requires servicelistChk to be non-null for every listed item; a null value
                // throws.
                if (data.servicelistChk!!) {
                    data.servicelistChk = false
                    selectedmodelServiceDataList.add(data)
                    unSelectedmodelServiceDataList.remove(data)
                }
            }
            if (unSelectedmodelServiceDataList.size <= 0) {
                val textSelectOffer = rootview!!.findViewById(R.id.textSelectOffer) as TextView
                textSelectOffer.visibility = View.GONE
            } else {
                val textSelectOffer = rootview!!.findViewById(R.id.textSelectOffer) as TextView
                textSelectOffer.visibility = View.VISIBLE
            }
            viewPagerMethode(selectedmodelServiceDataList)
            alertDialog.dismiss()
        }


        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
    }

    /**
     * Joins the selected servicesId values with commas; for example, ids 4 and 7 give "4,7". It
     * also charges modelJobAdd.price once per selected service and writes both values back onto
     * the job, which edit and payment read later.
     */
    fun getServiceId() : String{
        totalprice = 0
        var serviceId:String = ""
        for (data : ModelServiceData in selectedmodelServiceDataList){
            if(serviceId.isNotEmpty()){
                serviceId+=","
            }
            serviceId += data.servicesId
            // Each service costs the same job-level price. For example, price "60" with three
            // services gives 180; a non-integer price throws.
            totalprice = totalprice + (modelJobAdd!!.price!!.toInt())
            Log.d("ii", totalprice.toString()+"aaa"+modelJobAdd!!.price!!.toString())
        }
        modelJobAdd!!.totalPrice = totalprice.toString()
        modelJobAdd!!.services_id = serviceId
        // An existing offer_price is added on top, so the offer survives when the selection
        // changes.
        if (modelJobAdd!!.offer_price != null) {
            setPrice(totalprice.toString(), modelJobAdd!!.offer_price!!)
        } else {
            setPrice(totalprice.toString(), "")
        }
        return serviceId
    }
}
