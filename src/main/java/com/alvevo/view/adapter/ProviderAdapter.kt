/*
 * Binds a list of ModelUserInfo entries to row_userinfo rows, showing picture, full name, review
 * count and star rating, and turns taps into ProviderListener callbacks that carry the row's item
 * and an action code. onBindViewHolder stores the holder being bound in the holder field before
 * calling userInfo, which writes through that field, so userInfo only fills the right row when
 * called from the bind path. setProviderListener must be called before any tap, because each click
 * handler dereferences the listener with !!. When historyTab is "1" or "2", the call and track
 * icons are hidden.
 */
package com.alvevo.view.adapter

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alvevo.R
import com.alvevo.model.ModelUserInfo
import com.alvevo.view.listener.ProviderListener
import kotlinx.android.synthetic.main.row_userinfo.view.*

class ProviderAdapter(val activity: FragmentActivity, val userinfoList: List<ModelUserInfo>, val historyTab: String) : RecyclerView.Adapter<ProviderAdapter.ViewHolder>() {
    // Last holder passed to onBindViewHolder; userInfo and its setUserImage call read it, so it
    // must be set before those run.
    var holder: ViewHolder? = null
    private var providerListener: ProviderListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_userinfo, parent, false))
    }

    override fun getItemCount(): Int {
        return userinfoList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        this.holder = holder
        // Tab "1" or "2" hides the call and track icons; any other value leaves their visibility
        // as it already is.
        if (historyTab == "1" || historyTab == "2") {
            holder.imgCall.visibility = View.GONE
            holder.imgTrack.visibility = View.GONE
        }
        userInfo(userinfoList[position])
        // Action codes sent to the listener: 1 for the call icon, 2 for the review count, 3 for
        // the customer row and 4 for the track icon.
        holder.imgCall.setOnClickListener {
            providerListener!!.callProviderListener(userinfoList[position], 1)
        }
        holder.textReviews.setOnClickListener {
            // Only a positive review count raises code 2; a null or zero count makes the tap do
            // nothing.
            if (userinfoList[position].reviews != null && userinfoList[position].reviews!! > 0) {
                providerListener!!.callProviderListener(userinfoList[position], 2)
            }
        }
        holder.linearCustomer.setOnClickListener {
            providerListener!!.callProviderListener(userinfoList[position], 3)
        }

        holder.imgTrack.setOnClickListener {
            providerListener!!.callProviderListener(userinfoList[position], 4)
        }
    }

    fun setProviderListener(providerListener: ProviderListener) {
        this.providerListener = providerListener
    }

    fun userInfo(userInfo: ModelUserInfo) {
        val strProfilePic = userInfo.getProfilePicture()
        setUserImage(strProfilePic, holder!!.imageViewProfile)
        holder!!.textName.text = "${userInfo.getFirstName()} ${userInfo.getLastName()}"
        // No or zero reviews hide the count. One review reads "(1 review)", and more read, for
        // example, "(3 reviews)".
        if (userInfo.reviews == null || userInfo.reviews == 0) {
            holder!!.textReviews.visibility = View.GONE
        } else {
            holder!!.textReviews.visibility = View.VISIBLE
            if (userInfo.reviews == 1) {
                holder!!.textReviews.text = "(${userInfo.reviews} review)"
            } else {
                holder!!.textReviews.text = "(${userInfo.reviews} reviews)"
            }
        }
        // A null rating makes !! throw, so every item needs a user rating.
        holder!!.ratingbar.rating = userInfo.getUserRating()!!.toFloat()
    }

    fun setUserImage(url: String?, imageView: ImageView) {
        // A null or empty URL skips loading, leaving whatever image the view already shows.
        if (url == null || url.isEmpty())
            return
        val options = RequestOptions()
        // The same drawable is shown while loading and when the load fails.
        options.placeholder(R.drawable.ic_add_image)
        options.error(R.drawable.ic_add_image)
        Glide.with(activity).setDefaultRequestOptions(options).load(url).into(imageView)
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageViewProfile = view.imageViewProfile
        var textName = view.textName
        var ratingbar = view.ratingbar
        var textReviews = view.textReviews
        var linearCustomer = view.linearCustomer
        var imgCall = view.imgCall
        var imgTrack = view.imgTrack

    }
}
