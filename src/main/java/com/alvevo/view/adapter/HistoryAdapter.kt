/*
 * Renders booking history entries into row_history rows and switches which parts of each row are
 * shown by the tab code passed at construction. onBindViewHolder joins the service names into a
 * title and fills in date and length. It then applies the upcoming ("0"), in-progress ("1") or
 * completed ("2") layout and wires click handlers. Detail, tracking and receipt screens open
 * through MainActivity.displayIt, while cancel and feedback taps go to a StatusListener, which
 * must be supplied through setListener before those buttons are tapped. dialogFeedback separately
 * builds a feedback popup.
 */
package com.alvevo.view.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import com.alvevo.R
import com.alvevo.model.history.ModelHisrtoyTab
import com.alvevo.util.ICOnstants
import com.alvevo.util.Singleton
import com.alvevo.view.activity.MainActivity
import com.alvevo.view.fragments.AppointmentDetailFragment
import com.alvevo.view.fragments.ReceiptFragment
import com.alvevo.view.fragments.TrackLocFragment
import com.alvevo.view.listener.StatusListener

/**
 * historySelectTab is compared only with "0", "1" and "2"; historyList is dereferenced with !! in
 * getItemCount and onBindViewHolder, so it has to be non-null once the adapter is attached.
 */
class HistoryAdapter(val mainActivityContext: MainActivity,
                     val historySelectTab:String,
                     val historyList: List<ModelHisrtoyTab>?):RecyclerView.Adapter<HistoryAdapter.ViewHolder>(),ICOnstants{

    /**
     * Receives cancel and feedback taps; it stays null until setListener is called, and both
     * handlers dereference it with !!.
     */
    var statusListener: StatusListener?=null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_history, parent, false))

    }

    override fun getItemCount(): Int {
        // Throws a NullPointerException if the adapter was built with a null list.
        return historyList!!.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        val historyItem = historyList!![position]
        // Builds a comma-separated title, for example ["Swedish", "Deep"] becomes "Swedish,Deep";
        // the comma is added only once something is already in the string, so an empty service
        // list leaves the title blank.
        var serviceStr=""

        for (i in 0 until historyItem.getServicesName()!!.size){
            if (serviceStr!="")serviceStr +=","
            serviceStr+=""+historyItem.getServicesName()!![i]
        }

        viewHolder.textTitle.text= serviceStr
        viewHolder.textDateTime.text=mainActivityContext.resources.getString(R.string.dateTime,historyItem.getStartDate(),historyItem.getStartTime())
        // A length of 60 shows as "Length: 60 Minutes".
        viewHolder.textMassageLen.text="Length: "+historyItem.getMassageLength()+" Minutes"

        // Upcoming tab: the forward status decides both the info text and whether the Track button
        // appears.
        if (historySelectTab=="0"){
            viewHolder.linearUpcoming.visibility=View.VISIBLE
            viewHolder.linearCompleted.visibility=View.GONE

            if(!historyItem.jobForwordStatus!!){
                viewHolder.historyInfo.setText(R.string.upcoming_info)
                viewHolder.btnTrack.visibility=View.GONE

            }else{

                viewHolder.historyInfo.setText(R.string.upcoming_info1)
                viewHolder.btnTrack.visibility=View.VISIBLE

            }


        }else if (historySelectTab=="1"){
            // In-progress tab hides both action sections, so only the info text differs from the
            // shared fields.
            viewHolder.linearUpcoming.visibility=View.GONE
            viewHolder.linearCompleted.visibility=View.GONE
            viewHolder.historyInfo.setText(R.string.progress_info)
        }else if (historySelectTab=="2"){
            viewHolder.linearUpcoming.visibility=View.GONE
            viewHolder.linearCompleted.visibility=View.VISIBLE
            // Every completed row offers a receipt, whatever its feedback state.
            viewHolder.btnReceipt.visibility=View.VISIBLE

            // When feedback was given, the stored rating is shown as a float with its comment,
            // which requires getFeedback() and its rating to be non-null; otherwise the Feedback
            // button is offered instead.
            if (historyItem.feedBackStatus!!){
                viewHolder.btnFeedback.visibility=View.GONE
                viewHolder.linearGivenFeedback.visibility=View.VISIBLE
                viewHolder.ratingbar.rating= historyItem.getFeedback()!!.getRating()!!.toFloat()
                viewHolder.textFeedbackContents.text= historyItem.getFeedback()!!.getComments()
            }else{
                viewHolder.linearGivenFeedback.visibility=View.GONE
                viewHolder.btnFeedback.visibility=View.VISIBLE
            }


            viewHolder.historyInfo.setText(R.string.completed_info)
        }

        // A tap anywhere on the row opens the appointment detail with the tab code, notification
        // status 0, job id and forward status, reading the item at the position captured when the
        // row was bound.
        viewHolder.linearLayout.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {

                val appointmentDetailFragment= AppointmentDetailFragment()
                val bundle= Bundle()
                bundle.putString(HISTORY_TAB(),historySelectTab)
                bundle.putInt(NOTI_STATUS(),0)
                bundle.putInt(JOB_ID(),historyList[position].jobId!!)
                bundle.putBoolean(FORWARD_STATUS(),historyList[position].jobForwordStatus!!)
                appointmentDetailFragment.arguments=bundle
                mainActivityContext.displayIt(appointmentDetailFragment,R.id.main_container,"",true)

            }

        })


        viewHolder.btnTrack.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {

                // Jobs of type "2", or jobs with no user info, open the same detail screen instead
                // of live tracking, because tracking needs the other user's info.
                if (historyList[position].getJobType().equals("2")||historyList[position].getUserinfo()==null){

                    val appointmentDetailFragment= AppointmentDetailFragment()
                    val bundle= Bundle()
                    bundle.putString(HISTORY_TAB(),historySelectTab)
                    bundle.putInt(NOTI_STATUS(),0)
                    bundle.putInt(JOB_ID(),historyList[position].jobId!!)
                    bundle.putBoolean(FORWARD_STATUS(),historyList[position].jobForwordStatus!!)
                    appointmentDetailFragment.arguments=bundle
                    mainActivityContext.displayIt(appointmentDetailFragment,R.id.main_container,"",true)

                }else{

                    // Tracking opens only when the Singleton permission check returns true;
                    // otherwise this tap does nothing.
                    if (Singleton.getInstance().permission(mainActivityContext)){
                        val trackLocFragment= TrackLocFragment()
                        val bundle=Bundle()

                        // The marker image key is added only when a profile picture exists, so the
                        // bundle lacks it otherwise.
                        if (historyList[position].getUserinfo()!!.getProfilePicture()!=null){
                            bundle.putString(MARKER_IMAGE(),historyList[position].getUserinfo()!!.getProfilePicture())
                        }

                        bundle.putString(RX_ID(),historyList[position].otherUserId.toString())
                        trackLocFragment.arguments=bundle
                        mainActivityContext.displayIt(trackLocFragment,R.id.main_container,"",true)
                    }


                }

            }
        })

        // The receipt screen is identified only by the job id.
        viewHolder.btnReceipt.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                val receiptFragment =  ReceiptFragment()
                val bundle = Bundle()
                bundle.putInt(JOB_ID(),historyList!![position]?.jobId!!)
                receiptFragment.arguments = bundle
                mainActivityContext.displayIt(receiptFragment,R.id.main_container,"",true)
            }

        })

        viewHolder.btnCancelAppnt.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                // The cancel request is delegated to the listener, which is given the item and the
                // STATUS_CANCEL code.
                statusListener!!.updateStatus(historyList!![position],STATUS_CANCEL())
            }

        })

        viewHolder.btnFeedback.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                // The listener gets both the bound item and its position so it can act on that
                // row.
                statusListener!!.updateHistoryStatus(historyItem,position)
            }

        })

    }
    /**
     * Must be called before the Cancel or Feedback buttons are tapped.
     */
    fun setListener(statusListener: StatusListener) {
        this.statusListener=statusListener
    }

    /**
     * Looks up every row view once when the holder is created, so binding only assigns values and
     * visibilities.
     */
    class ViewHolder(view: View):RecyclerView.ViewHolder(view){
        var linearUpcoming=view.findViewById<LinearLayout>(R.id.linearUpcoming)
        var linearCompleted=view.findViewById<LinearLayout>(R.id.linearCompleted)
        var historyInfo=view.findViewById<TextView>(R.id.historyInfo)
        var linearLayout=view.findViewById<LinearLayout>(R.id.linearLayout)
        var btnFeedback=view.findViewById<Button>(R.id.btnFeedback)
        var btnCancelAppnt=view.findViewById<Button>(R.id.btnCancelAppnt)
        var btnTrack=view.findViewById<Button>(R.id.btnTrack)
        var btnReceipt=view.findViewById<Button>(R.id.btnReceipt)
        var linearGivenFeedback=view.findViewById<LinearLayout>(R.id.linearGivenFeedback)
        var textTitle=view.findViewById<TextView>(R.id.textTitle)
        var textDateTime=view.findViewById<TextView>(R.id.textDateTime)
        var textMassageLen=view.findViewById<TextView>(R.id.textMassageLen)
        var ratingbar=view.findViewById<RatingBar>(R.id.ratingbar)
        var textFeedbackContents=view.findViewById<TextView>(R.id.textFeedbackContents)
    }


    /**
     * Builds and shows a popup from popup_feedback in which both the close icon and the submit
     * button dismiss the dialog.
     */
    fun dialogFeedback(){
        val alertDialogBuilder = android.support.v7.app.AlertDialog.Builder(mainActivityContext)

        val inflater = mainActivityContext.layoutInflater
        val dialogView = inflater.inflate(R.layout.popup_feedback, null)

        alertDialogBuilder.setView(dialogView)

        val alertDialog = alertDialogBuilder.create()
        // Back presses and outside taps will not close it, leaving the two buttons as the way out.
        alertDialog.setCancelable(false)

        val imgCrossFeedback=dialogView.findViewById<ImageView>(R.id.imgCrossFeedback)
        val btnSubmitFeedback=dialogView.findViewById<Button>(R.id.btnSubmitFeedback)
        val editReviewMsg=dialogView.findViewById<EditText>(R.id.editReviewMsg)
        val ratingbarFeedback=dialogView.findViewById<RatingBar>(R.id.ratingbarFeedback)

        Singleton.getInstance().disableEMO(editReviewMsg)

        imgCrossFeedback.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
            alertDialog.dismiss()
            }
        })

        btnSubmitFeedback.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                alertDialog.dismiss()
            }

        })

        // The window exists after create(), and a transparent background lets the popup layout's
        // own shape show without the default dialog frame.
        alertDialog.window!!.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT))

        alertDialog.show()
    }

}
