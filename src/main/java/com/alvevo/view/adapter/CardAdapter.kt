/*
 * Shows payment cards as swipeable rows, each with an optional card image, the brand and last four
 * digits as styled HTML, and a check mark on the selected row. The selected index lives in
 * Singleton.chkItem, which is shared outside this adapter. Tapping a row stores its index, redraws
 * every row and passes the card to the PaymentCardListener. The edit action opens AddCardFragment
 * with the card, and the delete action goes to the listener. selectAdapter must set the listener
 * before rows are bound or tapped, because those paths use it with !!.
 */
package com.alvevo.view.adapter

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import com.alvevo.R
import com.alvevo.model.card.ModelCardListData
import com.alvevo.util.ICOnstants
import com.alvevo.util.Singleton
import com.alvevo.view.activity.MainActivity
import com.alvevo.view.fragments.AddCardFragment
import com.alvevo.view.listener.PaymentCardListener

class CardAdapter(
    val mainActivityContext: MainActivity,
    val cardList: List<ModelCardListData>?,
    val paymentChk: Boolean
) :
    RecyclerSwipeAdapter<CardAdapter.ViewHolder>(), ICOnstants {

    var paymentCardListener: PaymentCardListener? = null

    /**
     * Every bind sets this before building the row's text, so one row's colour does not carry over
     * to the next.
     */
    var colorText = "#000000"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.row_cards,
                parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        // A null cardList throws here.
        return cardList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // getCardImage() returning null throws because of !!. An empty URL skips loading.
        if (cardList!![position].getCardImage()!!.isNotEmpty())
            setUserImage(cardList[position].getCardImage(), holder.imageViewcard)

        // The right swipe is turned off only when paymentChk is false.
        if (!paymentChk)
            holder.swipe.isRightSwipeEnabled = false

        // Example: with chkItem 2, row 2 gets #91d5ac text and a visible check, and every other
        // row gets black text and no check.
        if (Singleton.chkItem == position) {
            colorText = "#91d5ac"
            holder.imageViewCheck.visibility = View.VISIBLE
        } else {
            colorText = "#000000"
            holder.imageViewCheck.visibility = View.GONE
        }
        val mString: String = "<font color=$colorText><b>" +
                cardList[position].getBrand() + "</b></font>" + " " + "<font color=$colorText>" + "Ending in</font>" + " " +
                "<font color=$colorText><b>" + cardList[position].getLast4() + "</b></font>" + " "

        holder.textCardInfo.text = Html.fromHtml(
            mString
        )

        // A chkItem of 0 marks the first card as selected. Each bind of row 0 then reports
        // cardList[0] to the listener again.
        if (Singleton.chkItem == 0) {
            if (position == 0) {
                holder.textCardInfo.setTextColor(mainActivityContext.resources.getColor(R.color.color_green))
                holder.imageViewCheck.visibility = View.VISIBLE
                paymentCardListener!!.SelectCard(cardList[0])
            }
        }

        holder.mainLayout.setOnClickListener {

            // position is the value captured when this row was bound.
            Singleton.chkItem = position
            holder.textCardInfo.setTextColor(mainActivityContext.resources.getColor(R.color.color_green))
            holder.imageViewCheck.visibility = View.VISIBLE

            // Rebinding every row clears the check on the row that was selected before.
            notifyDataSetChanged()
            paymentCardListener!!.SelectCard(cardList[position])

        }

        holder.linearEdit.setOnClickListener {
            val fragment = AddCardFragment()
            val bundle = Bundle()
            bundle.putString(ADDCARD(), "2")
            bundle.putParcelable(CARD_DETAIL(), cardList[position])
            fragment.arguments = bundle
            mainActivityContext.displayIt(fragment, R.id.main_container, "", true)
        }

        holder.linearDel.setOnClickListener {
            paymentCardListener!!.delCard(position, holder.swipe, cardList[position])
        }

        // Lets RecyclerSwipeAdapter's item manager track the open or closed swipe state for this
        // position.
        mItemManger.bindView(holder.itemView, position)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var textCardInfo = view.findViewById<TextView>(R.id.textCardInfo)
        var mainLayout = view.findViewById<LinearLayout>(R.id.mainLayout)
        var imageViewCheck = view.findViewById<ImageView>(R.id.imageViewCheck)
        var imageViewcard = view.findViewById<ImageView>(R.id.imageViewcard)
        var swipe = view.findViewById<SwipeLayout>(R.id.swipe)
        var linearEdit = view.findViewById<LinearLayout>(R.id.linearEdit)
        var linearDel = view.findViewById<LinearLayout>(R.id.linearDel)
    }

    /**
     * The ic_visa drawable is shown while the image loads and again if loading fails.
     */
    fun setUserImage(url: String?, imageView: ImageView) {
        if (url == null || url.isEmpty()) return

        var options = RequestOptions()
        options = options.placeholder(R.drawable.ic_visa)
        options = options.error(R.drawable.ic_visa)

        Glide.with(mainActivityContext)

            .setDefaultRequestOptions(options)

            .load(url)

            .into(imageView)
    }

    fun selectAdapter(paymentCardListener: PaymentCardListener) {
        this.paymentCardListener = paymentCardListener
    }

    /**
     * Tells the swipe item manager which view in each row is the SwipeLayout.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe
    }
}
