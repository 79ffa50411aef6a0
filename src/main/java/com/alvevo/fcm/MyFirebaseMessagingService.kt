/*
 * Turns each incoming Firebase data message into a system notification that opens MainActivity,
 * and sends related broadcasts within the app. onMessageReceived passes the message to
 * getNotiData, which reads the title, msg, label, badgeCount and chat-id fields from the data map.
 * One random id is used both as the notification id and as the PendingIntent request code. After
 * the notification is posted, the label and the Singleton CHATACTIVE and NOTIACTIVE flags decide
 * whether a CHATLOAD broadcast, a NOTILOAD broadcast or neither is sent.
 */
package com.alvevo.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.alvevo.R
import com.alvevo.util.ICOnstants
import com.alvevo.util.SharedPrefUtil
import com.alvevo.util.Singleton
import com.alvevo.view.activity.MainActivity
import java.util.Random

class MyFirebaseMessagingService : FirebaseMessagingService(), ICOnstants {

    /**
     * Rebuilt on every message and read only by the notify call at the end of getNotiData.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null

    /**
     * This id is used both to register the Android O+ channel and in setChannelId on the builder.
     */
    private var CHANNEL_ID = "com.alvevo"

    override fun onMessageReceived(p0: RemoteMessage?) {
        Log.d("MyFirebaseMessaging", p0?.data.toString())
        getNotiData(p0!!)
    }

    fun getNotiData(data: RemoteMessage) {
        var title: String?
        var id = Random().nextInt(1000)
        title = data.data["title"]
        var message = data.data["msg"]
        val intent = Intent(this, MainActivity::class.java)
        // NEW_TASK together with CLEAR_TASK makes a tap start MainActivity in a fresh task and
        // drop whatever activities that task already held.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        // 2 = chat notification, 1 = general notification
        if (data.data["label"] == "SendMessage") {
            intent.putExtra(NOTI_STATUS(), 2)
        } else {
            intent.putExtra(NOTI_STATUS(), 1)
        }


        if (data.data.containsKey("badgeCount")) {

            val badgeCountintent = Intent()
            badgeCountintent.action = BADGECOUNT()
            // parseInt throws on a non-numeric badgeCount, so a malformed value ends getNotiData
            // before any notification is posted.
            SharedPrefUtil.setSaveValue(
                applicationContext,
                "COUNT",
                Integer.parseInt(data.data["badgeCount"]!!)
            )
            // The broadcast carries no extras, and the count is saved before it is sent.
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(badgeCountintent)
        }

        // The notification id is the request code, so each notification keeps its own extras;
        // FLAG_ONE_SHOT lets each tap fire only once.
        val pendingIntent = PendingIntent.getActivity(
            this, id, intent,
            PendingIntent.FLAG_ONE_SHOT
        )
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels are required from API 26 on, so this branch registers the channel on each
        // message and binds the builder to it, while the older branch has no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(CHANNEL_ID, "alvevo", NotificationManager.IMPORTANCE_DEFAULT)
            // The channel description is set to the text of the current message.
            notificationChannel.description = message
            notificationManager.createNotificationChannel(notificationChannel)

            notificationBuilder = NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(baseContext, R.color.colorPrimary))
                .setSound(defaultSoundUri)
                .setSmallIcon(R.drawable.logo)
                .setContentIntent(pendingIntent)
                .setChannelId(CHANNEL_ID)
                .setStyle(NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(message))
        } else {
            notificationBuilder = NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(baseContext, R.color.colorPrimary))
                .setSound(defaultSoundUri)
                .setSmallIcon(R.drawable.logo)
                .setContentIntent(pendingIntent)
                .setStyle(NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(message))
        }
        // Posting with an id that is already shown replaces that notification instead of adding a
        // new one.
        notificationManager.notify(id, notificationBuilder!!.build())

        // While chat is active, a chat message also sends CHATLOAD with the connection, job and
        // sender ids from the data map plus the notification id chosen above.
        if (data.data["label"] == "SendMessage" && Singleton.CHATACTIVE) {
            val intent = Intent()
            intent.action = CHATLOAD()
            intent.putExtra(CONNECTION_ID(), data.data["connection_id"])
            intent.putExtra(JOB_ID(), data.data["job_id"])
            intent.putExtra(NOTI_ID(), id)
            intent.putExtra(SENDER_ID(), data.data["sender_id"])
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
        }
        else if(Singleton.NOTIACTIVE && data.data["label"] != "SendMessage" && !Singleton.CHATACTIVE) {
            val intent = Intent()
            intent.action = NOTILOAD()
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
        }

    }
}
