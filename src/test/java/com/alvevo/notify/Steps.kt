package com.alvevo.notify

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.fcm.MyFirebaseMessagingService
import com.alvevo.model.ModelFbDatabase
import com.alvevo.util.SharedPrefUtil
import com.alvevo.util.Singleton
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Steps shared by this area's tests: the therapist's side through the server, pushes, rows. */
object Steps {
    /** The first female therapist of the catalogue (user id 1): payment gives her the bookings. */
    const val ANNA = "anna@therapists.example.com"

    /**
     * A fresh server and a signed-in user, with the process-wide state a new process starts with
     * (Robolectric keeps statics between tests: LocalBroadcastManager would still deliver with an
     * earlier test's application).
     */
    fun start(): Int {
        TestHost.startServer()
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        Singleton.CHATACTIVE = false
        Singleton.NOTIACTIVE = false
        FirebaseDatabase.getInstance().getReference("Users").setValue(null)
        return TestHost.signedInUser()
    }

    /** Books a 60-minute Swedish massage as the signed-in user does: card_save, then payment. */
    fun book(userId: Int): Int {
        val token = SharedPrefUtil.getSaveValue(RuntimeEnvironment.getApplication(), "SESSIONTOKEN")
        val card = TestHost.call("card_save", mapOf("user_id" to userId, "card_number" to "4242424242424242",
                "cardholder_name" to "Mia Stone", "expiry_date" to "12/2030", "cvv_number" to "123", "user_type" to "U"),
                token).getAsJsonObject("data").get("card_id").asString
        return TestHost.call("payment", mapOf("user_id" to userId, "card_id" to card, "services_id" to "1",
                "therapist_gender" to "Female", "massage_length" to "60", "start_date" to "20 Jan, 2030",
                "start_time" to "10:00 AM", "job_type" to "1", "price" to "63", "pricewithoutgst" to "60",
                "street" to "1 Main St", "city" to "Springfield", "state" to "IL", "zip" to "62701"),
                token).get("job_id").asInt
    }

    /** Anna moves the job through the given statuses ("AC", "IP", "Com"); returns her session. */
    fun therapist(jobId: Int, vararg statuses: String): String {
        val token = TestHost.therapistToken(ANNA)
        for (status in statuses) {
            TestHost.call("updateJobStatus", mapOf("job_id" to "$jobId", "status" to status, "user_id" to 1), token)
        }
        return token
    }

    /** A chat message through the server as whoever holds the session. */
    fun say(token: String, from: Int, to: Int, jobId: Int, text: String) {
        TestHost.call("send_message", mapOf("sender_id" to from, "reciver_id" to to, "job_id" to "$jobId",
                "message" to text), token)
    }

    /** A push as the messaging service gets it; its broadcasts are delivered. */
    fun push(vararg data: Pair<String, String>) {
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
                .onMessageReceived(RemoteMessage(mapOf(*data)))
        TestHost.idle()
    }

    fun shown(activity: Activity): Fragment =
            (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.main_container)!!

    fun bell(activity: Activity) = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_notification)

    fun tapBell(activity: Activity) {
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_notification, 0)
        TestHost.idle()
    }

    /** Lays the list out on a phone-sized screen and returns the row at position. */
    fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun tap(view: View, id: Int) {
        view.findViewById<View>(id).performClick()
        TestHost.idle()
    }

    /** What the database holds under Users/<id>. */
    fun node(id: Int): ModelFbDatabase? {
        var value: ModelFbDatabase? = null
        FirebaseDatabase.getInstance().getReference("Users").child("$id").addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                value = snapshot.getValue(ModelFbDatabase::class.java)
            }

            override fun onCancelled(error: DatabaseError) {}
        })
        TestHost.idle()
        return value
    }
}
