/*
 * Shows a chat conversation in a RecyclerView, drawing each message either as the viewer's own or
 * as another user's. getItemViewType picks the type from the message's user id. onCreateViewHolder
 * inflates the matching row layout and holder, and onBindViewHolder casts the holder back to fill
 * in the message, the time-ago text and the sender label. All three read chatlist by position, so
 * each relies on chatlist being non-null and holding the positions RecyclerView asks about.
 */
package com.alvevo.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.alvevo.R
import com.alvevo.model.chat.ModelMyChatData
import com.alvevo.util.ICOnstants
import com.alvevo.view.activity.MainActivity

/**
 * userId is the viewing user's id; messages whose sender id equals it are drawn as self rows.
 */
class ChatAdapter(val activity: MainActivity, val chatlist: List<ModelMyChatData>?, val userId: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ICOnstants {


    /**
     * viewType comes from getItemViewType, so only MSG_SELF() and MSG_OTHER() arrive here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            MSG_SELF() -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_chat_self, parent, false)
                ViewHolderSelfMsg(view)
            }
            MSG_OTHER() -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_chat_other, parent, false)
                ViewHolderOtherMsg(view)
            }
            else -> throw NullPointerException()
        }
    }

    override fun getItemCount(): Int {
        // A null chatlist throws here, so callers must pass a list even when there are no
        // messages; an empty list simply shows no rows.
        return chatlist!!.size

    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val m_data = chatlist!![position]
        when (holder.itemViewType) {
            MSG_SELF() -> {

                // This cast holds only while getItemViewType and onCreateViewHolder both pair
                // MSG_SELF() with ViewHolderSelfMsg and MSG_OTHER() with ViewHolderOtherMsg.
                val selfMsg = holder as ViewHolderSelfMsg
                selfMsg.txt_chat_msg_self.text = m_data.getMessage()
                selfMsg.txt_chat_msg_posted_time_self.text = m_data.getTimeago()
                // Self rows show a fixed label instead of getUserName().
                selfMsg.txt_chat_msg_self_name.text="You"
            }
            MSG_OTHER() -> {


                val otherMsg = holder as ViewHolderOtherMsg
                otherMsg.txt_chat_msg_other.text = m_data.getMessage()
                otherMsg.txt_chat_msg_posted_time_other.text = m_data.getTimeago()
                otherMsg.txt_chat_msg_other_name.text = m_data.getUserName()
            }
        }
    }


    override fun getItemViewType(position: Int): Int {
        val message = chatlist!![position]
        // With userId 7, a message whose user id is 7 becomes MSG_SELF(); a null sender id or any
        // other value falls to MSG_OTHER().
        return if(message.getUserId() != null && message.getUserId()!!.equals(userId)){
            MSG_SELF()
        } else{
            MSG_OTHER()
        }
    }

    /**
     * Holds the views of row_chat_self, looked up once per inflated row so that rebinding does not
     * search the layout again.
     */
    class ViewHolderSelfMsg(view: View) : RecyclerView.ViewHolder(view) {
        var txt_chat_msg_self: TextView = view.findViewById(R.id.txt_chat_msg_self)
        var txt_chat_msg_posted_time_self: TextView = view.findViewById(R.id.txt_chat_msg_posted_time_self)
        var image_msg_self_LL: LinearLayout = view.findViewById(R.id.image_msg_self_LL)
        var txt_chat_msg_self_name: TextView = view.findViewById(R.id.txt_chat_msg_self_name)
    }

    class ViewHolderOtherMsg(view: View) : RecyclerView.ViewHolder(view) {
        var txt_chat_msg_other: TextView = view.findViewById(R.id.txt_chat_msg_other)
        var txt_chat_msg_posted_time_other: TextView = view.findViewById(R.id.txt_chat_msg_posted_time_other)
        var image_msg_other_LL: LinearLayout = view.findViewById(R.id.image_msg_other_LL)
        var txt_chat_msg_other_name: TextView = view.findViewById(R.id.txt_chat_msg_other_name)
    }

}
