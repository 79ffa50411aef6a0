/*
 * Shows a list of chat connections as swipeable rows, each with a name, last message, relative
 * time and profile picture. Tapping a row builds a ChatFragment whose arguments carry the job,
 * receiver and connection ids, and asks the activity to display it. Tapping the row's delete area
 * reports the row to a listener registered through callDelListener. The swipe library's item
 * manager and getSwipeLayoutResourceId work together to keep each row's open or closed swipe state
 * tied to its position.
 */
package com.alvevo.view.adapter

import android.os.Bundle
import android.support.v7.widget.RecyclerView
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
import com.alvevo.model.chat.ModelMyConnectionData
import com.alvevo.util.ICOnstants
import com.alvevo.util.design.CircleImageView
import com.alvevo.view.activity.MainActivity
import com.alvevo.view.fragments.ChatFragment
import com.alvevo.view.listener.ConnectionDelListener

import java.util.ArrayList

/**
 * The list must not be null, because both the item count and binding read it with a non-null
 * assertion.
 */
class MessageAdapter(val activity: MainActivity, val data: ArrayList<ModelMyConnectionData>?) :
    RecyclerSwipeAdapter<MessageAdapter.ViewHolder>(), ICOnstants {
    var connectionDelListener: ConnectionDelListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_message, parent, false))
    }

    override fun getItemCount(): Int {
        // Throws if data is null.
        return data!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val element = data!![position]
        holder.textName.text = element.getName()
        holder.textMsg.text = element.getMessage()
        holder.textTime.text = element.getTimeago()
        holder.parentLayout.setOnClickListener {
            val fragment = ChatFragment()
            val bundle = Bundle()
            // The job id is converted to an Int, and the receiver and connection ids are used as
            // they are. Each must be non-null or the tap throws. The bundle keys come from
            // ICOnstants.
            bundle.putInt(JOB_ID(), element.getjobId()!!.toInt())
            bundle.putInt(RX_ID(), element.getReciverId()!!)
            bundle.putInt(CONNECTION_ID(), element.getConnectionId()!!)
            bundle.putBoolean(STATUS_CONNECTION(), true)
            fragment.arguments = bundle
            // The fragment is placed in main_container with an empty tag. Judging by the argument,
            // it is also added to the back stack.
            activity.displayIt(fragment, R.id.main_container, "", true)
        }
        holder.linearDelete.setOnClickListener {
            // Nothing happens until a listener is registered. The listener gets the row's
            // SwipeLayout, the item and the position captured at bind time.
            connectionDelListener?.delConnection(holder.swipe, data[position], position)
        }
        // The picture string must be non-null. An empty string skips the image load.
        if (element.getProfilePicture()!!.length != 0) setUserImage(element.getProfilePicture(), holder.imageViewProfile)
        // Lets the swipe library restore this position's open or closed state on the recycled
        // view.
        mItemManger.bindView(holder.itemView, position)
    }

    fun callDelListener(connectionDelListener: ConnectionDelListener) {
        this.connectionDelListener = connectionDelListener
    }


    /**
     * Returns early on a null or empty URL. Otherwise Glide shows ic_add_image while loading and
     * if the load fails.
     */
    fun setUserImage(url: String?, imageView: ImageView) {
        if (url == null || url.isEmpty()) return
        val options = RequestOptions()
        options.placeholder(R.drawable.ic_add_image)
        options.error(R.drawable.ic_add_image)
        Glide.with(activity).setDefaultRequestOptions(options).load(url).into(imageView)
    }


    /**
     * Every row uses the same swipe view id, whatever the position.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe
    }

    /**
     * Looks up the row's views once, so binding does not search the layout again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var parentLayout: LinearLayout = view.findViewById(R.id.parentLayout)
        var linearDelete: LinearLayout = view.findViewById(R.id.linearDelete)
        var textName: TextView = view.findViewById(R.id.textName)
        var textTime: TextView = view.findViewById(R.id.textTime)
        var swipe: SwipeLayout = view.findViewById(R.id.swipe)
        var textMsg: TextView = view.findViewById(R.id.textMsg)
        var imageViewProfile: CircleImageView = view.findViewById(R.id.imageViewProfile)
    }
}
