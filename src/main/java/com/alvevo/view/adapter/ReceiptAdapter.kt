/*
 * Lists the extra services of one ModelReceiptData, one row_receipt row per entry in
 * getMoreservices(). Each row shows that service's title and dollar price plus the receipt's
 * massage length in minutes. The receipt and its service list must be non-null, since getItemCount
 * and onBindViewHolder both use !!.
 */
package com.alvevo.view.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alvevo.R
import com.alvevo.model.ModelReceiptData
import kotlinx.android.synthetic.main.row_receipt.view.*

class ReceiptAdapter(val moreservices: ModelReceiptData?) : RecyclerView.Adapter<ReceiptAdapter.ViewHolder>() {
    var context: Context? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Kept for getString in onBindViewHolder; RecyclerView creates a holder before binding it,
        // so this is set by then.
        context = parent.context
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_receipt, parent, false))
    }

    override fun getItemCount(): Int {
        return moreservices!!.getMoreservices()!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = moreservices!!.getMoreservices()!![position]
        // Every row repeats the same receipt-level length; for example, 60 gives "(60 Minutes)".
        holder.textmsglen.text = "(${moreservices.getMassageLength()} Minutes)"
        holder.textMassageName.text = data.getTitle()
        holder.textPrice.text = context?.getString(R.string.priceDollar, data.getprice())
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textMassageName = view.textMassageName
        var textPrice = view.textPrice
        var textmsglen = view.textmsglen

    }
}
