/*
 * Shows notifications as rows of HTML-formatted text with a relative time. Tapping a row passes
 * that notification to a listener. The listener is stored through setListener and must be set
 * before any row is tapped, because the click handler asserts it is non-null. The list is read
 * directly on each bind, so its size and contents decide what is shown.
 */
package com.alvevo.view.adapter

import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.alvevo.R
import com.alvevo.model.ModelNotiData
import com.alvevo.view.activity.MainActivity
import com.alvevo.view.listener.NotificationListener

class NotificationAdapter(
    mainActivityContext: MainActivity,
    val data: List<ModelNotiData>
) : RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {

    var notificationListener: NotificationListener? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Html.fromHtml turns markup in the message into styled text instead of showing the tags.
        holder.notificationText.text = Html.fromHtml(data[position].message)
        holder.textTime.text = data[position].timeago.toString()
        // Throws if no listener has been set. The clicked item is looked up using the position
        // captured when the row was bound.
        holder.linearMain.setOnClickListener { notificationListener!!.NotificationClik(data[position]) }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationAdapter.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_notification, parent, false)
        )
    }

    fun setListener(notificationListener: NotificationListener) {
        this.notificationListener = notificationListener
    }

    /**
     * Resolves the three views once in init.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val notificationText: TextView
        val textTime: TextView
        val linearMain: LinearLayout

        init {
            notificationText = view.findViewById(R.id.notificationText)
            textTime = view.findViewById(R.id.textTime)
            linearMain = view.findViewById(R.id.linearMain)
        }
    }
}
