package com.alvevo.notify

import android.app.Activity
import android.support.v7.widget.Toolbar
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.fcm.MyFirebaseMessagingService
import com.alvevo.model.ModelFbDatabase
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric

/** Steps shared by this area's tests: a signed-in user, chat messages through the server, pushes, the bell, a user's node. */
object Steps {
    /** A fresh server and a signed-in user; returns the user's id. */
    fun start(): Int {
        TestHost.startServer()
        return TestHost.signedInUser()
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

    fun bell(activity: Activity) = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_notification)

    fun tapBell(activity: Activity) {
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_notification, 0)
        TestHost.idle()
    }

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
