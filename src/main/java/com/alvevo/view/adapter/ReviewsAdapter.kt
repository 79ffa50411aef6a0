/*
 * Shows a list of ModelReviewData as row_reviews rows with reviewer name, comment, relative time
 * text, star rating and profile picture. setUserImage hands the context captured in
 * onCreateViewHolder to Glide, so image loading relies on a holder having been created first,
 * which RecyclerView does before binding. The list must be non-null, as getItemCount and
 * onBindViewHolder use !!.
 */
package com.alvevo.view.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alvevo.R
import com.alvevo.model.ModelReviewData
import kotlinx.android.synthetic.main.row_reviews.view.*

class ReviewsAdapter(val reviewList: List<ModelReviewData>?) : RecyclerView.Adapter<ReviewsAdapter.ViewHolder>() {
    var context: Context? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_reviews, parent, false))
    }

    override fun getItemCount(): Int {
        return reviewList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = reviewList!![position]
        holder.textName.text = "${data.getfirstName()} ${data.getlastName()}"
        holder.textMsg.text = data.getComments()
        holder.textTime.text = data.getTimeago()
        // A null rating throws here, so each review needs one.
        holder.ratingbar.rating = data.rating!!.toFloat()
        setUserImage(data.getProfilePicture(), holder.imageViewProfile)
    }

    fun setUserImage(url: String?, imageView: ImageView) {
        // With no URL there is no Glide request and the view keeps its current image; ic_add_image
        // fills in while loading and on failure.
        if (url == null || url.isEmpty())
            return
        val options = RequestOptions()
        options.placeholder(R.drawable.ic_add_image)
        options.error(R.drawable.ic_add_image)
        Glide.with(context!!).setDefaultRequestOptions(options).load(url).into(imageView)
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textName = view.textName
        var textMsg = view.textMsg
        var textTime = view.textTime
        var ratingbar = view.ratingbar
        var imageViewProfile = view.imageViewProfile

    }
}
