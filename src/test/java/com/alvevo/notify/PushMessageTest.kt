/*
 * Drives MyFirebaseMessagingService through Steps.push and checks the effects. These are the
 * system notification posted, the badge count saved and drawn on the bell, the screen each
 * notification opens, reloads of open notification and chat screens, and the device token sent at
 * sign-up and log-in. Robolectric's NotificationManager shadow records what the app posts. Tapping
 * a notification is reproduced by building a MainActivity from its intent. Each test gets a fresh
 * server and signed-in user from Steps.start.
 */
package com.alvevo.notify

import android.app.NotificationManager
import android.graphics.drawable.LayerDrawable
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.fcm.FirebaseInstanceService
import com.alvevo.util.SharedPrefUtil
import com.alvevo.util.design.BadgeDrawable
import com.alvevo.view.activity.MainActivity
import com.alvevo.view.fragments.ChatFragment
import com.alvevo.view.fragments.NotificationFragment
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Created with the test instance, before setUp. allNotifications on this shadow lists what the
     * app posted.
     */
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    private var userId = 0

    @Before
    fun setUp() {
        userId = Steps.start()
    }

    @After
    fun tearDown() = TestHost.server.stop()

    @Test
    fun pushPostsANotificationThatOpensTheMessagesAndBadgesTheBell() {
        val main = TestHost.launch()
        // badgeCount arrives as the string "3" and is expected to be stored as the int 3 under
        // "COUNT" and drawn as "3" on the bell.
        Steps.push("title" to "Anna Berg", "msg" to "On my way", "label" to "SendMessage", "badgeCount" to "3")

        // single() fails if the push posted no notification or more than one.
        val posted = shadowOf(notifications.allNotifications.single())
        assertEquals("Anna Berg", posted.contentTitle)
        assertEquals("On my way", posted.contentText)
        assertEquals(3, SharedPrefUtil.getSaveIntValue(app, "COUNT"))
        // The bell's icon is a LayerDrawable, and its ic_badge layer is the BadgeDrawable holding
        // the count text.
        val badge = (Steps.bell(main).icon as LayerDrawable).findDrawableByLayerId(R.id.ic_badge) as BadgeDrawable
        assertEquals("3", badge.count)

        // Tapping it opens MainActivity, which goes to the message threads of a chat push.
        val opened = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        // savedIntent is the Intent inside the notification's PendingIntent; a "SendMessage" push
        // is expected to put NOTI_STATUS 2 in it.
        assertEquals(2, opened.getIntExtra("NOTI_STATUS", 0))
        // A second MainActivity built from that intent stands for the tap; it must open
        // NotificationFragment titled with R.string.message.
        val again = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
        TestHost.idle()
        assertTrue(TestHost.shown(again) is NotificationFragment)
        assertEquals(app.getString(R.string.message), again.findViewById<TextView>(R.id.textTitle).text.toString())
    }

    @Test
    fun aBadgeThatCameWhileAwayShowsOnReturnAndTheBellListensOnce() {
        val main = TestHost.launch() as MainActivity
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main)
        // The push arrives while the activity is paused, so the new count can only reach the bell
        // through what happens on resume.
        Steps.push("title" to "Anna Berg", "msg" to "On my way", "label" to "SendMessage", "badgeCount" to "4")
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main)
        val badge = (Steps.bell(main).icon as LayerDrawable).findDrawableByLayerId(R.id.ic_badge) as BadgeDrawable
        assertEquals("4", badge.count)
        // Reads LocalBroadcastManager's private mReceivers map by reflection. It is keyed by
        // receiver, with a list of that receiver's registrations. A list of size one for
        // COUNT_RECIEVE means the pause and resume did not register it twice. If the support
        // library renames the field, getDeclaredField throws.
        val receivers = LocalBroadcastManager::class.java.getDeclaredField("mReceivers").apply { isAccessible = true }
                .get(LocalBroadcastManager.getInstance(app)) as Map<*, List<*>>
        assertEquals(1, receivers[main.COUNT_RECIEVE]!!.size)
    }

    @Test
    fun eachPushOpensTheScreenOfItsOwnLabelWhicheverIsTappedFirst() {
        // The confirmation is pushed first and the chat second, and the loop taps them in reverse
        // order. This checks that each notification opens the screen of its own label.
        Steps.push("title" to "Booking", "msg" to "Anna accepted", "label" to "appoitment_confirmed")
        Steps.push("title" to "Anna Berg", "msg" to "On my way", "label" to "SendMessage")
        // Keyed by content text, so the two pushes need different messages.
        val taps = notifications.allNotifications.associate { shadowOf(it).contentText.toString() to it.contentIntent }
        for ((text, title) in listOf("On my way" to R.string.message, "Anna accepted" to R.string.notifications)) {
            // send() fires the PendingIntent, and Robolectric records the started intent, which
            // nextStartedActivity returns to build a fresh MainActivity.
            taps.getValue(text).send()
            val opened = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            TestHost.idle()
            assertEquals(app.getString(title), opened.findViewById<TextView>(R.id.textTitle).text.toString())
        }
    }

    @Test
    fun chatPushReloadsTheOpenChatOnlyWhenItComesFromItsPartner() {
        val jobId = TestHost.book()
        val anna = TestHost.therapist(jobId, "AC")
        Steps.say(anna, 1, userId, jobId, "Hello")
        val main = TestHost.launch()
        Steps.tapBell(main)
        TestHost.tap(TestHost.shown(main).view!!, R.id.textMessage)
        TestHost.tap(TestHost.row(main.findViewById(R.id.recyclerViewMsg), 0), R.id.parentLayout)
        val chat = TestHost.shown(main) as ChatFragment
        val list = chat.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(1, list.adapter!!.itemCount)

        // Stored before both pushes, so any reload would show two messages; the first push passes
        // only if no reload happens.
        Steps.say(anna, 1, userId, jobId, "I am outside")
        val connection = chat.connectionId.toString()
        // A push of the same job from someone else leaves this chat as it is.
        Steps.push("label" to "SendMessage", "msg" to "Ben here", "job_id" to "$jobId", "sender_id" to "2",
                "connection_id" to connection)
        assertEquals(1, list.adapter!!.itemCount)
        Steps.push("label" to "SendMessage", "msg" to "I am outside", "job_id" to "$jobId", "sender_id" to "1",
                "connection_id" to connection)
        assertEquals(2, list.adapter!!.itemCount)
        // The partner's message is on screen, so its system notification is taken back.
        assertTrue(notifications.allNotifications.none { shadowOf(it).contentText == "I am outside" })
    }

    @Test
    fun pushWhileTheNotificationListIsOpenReloadsIt() {
        TestHost.therapist(TestHost.book(), "AC")
        val main = TestHost.launch()
        Steps.tapBell(main)
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(1, list.adapter!!.itemCount)

        // A second accepted job gives the server a second notification, which the push's reload
        // must show.
        TestHost.therapist(TestHost.book(), "AC")
        Steps.push("title" to "Booking", "msg" to "Anna accepted", "label" to "appoitment_confirmed", "badgeCount" to "1")
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun refreshedTokenIsStoredAndSentAtSignUpAndLogIn() {
        // Builds the instance-id service and calls onTokenRefresh directly; the current token is
        // then expected in preferences under "TOKEN".
        Robolectric.buildService(FirebaseInstanceService::class.java).create().get().onTokenRefresh()
        val token = FirebaseInstanceId.getInstance().token
        assertEquals(token, SharedPrefUtil.getSaveTokenValue(app, "TOKEN"))
        // Wipes the saved preferences, so the next launch is expected to show the sign-up screen.
        SharedPrefUtil.clearPref(app)

        var screen = TestHost.launch().window.decorView
        // The first btn_signup tap opens the form, and the second tap submits it.
        TestHost.tap(screen, R.id.btn_signup)
        screen.findViewById<EditText>(R.id.edit_email).setText("new@example.com")
        screen.findViewById<EditText>(R.id.edit_pass).setText("password1")
        screen.findViewById<EditText>(R.id.edit_repass).setText("password1")
        TestHost.tap(screen, R.id.btn_signup)
        // deviceOf logs in as that account on the server and returns the device_id it answers.
        assertEquals(token, deviceOf("new@example.com"))

        // user@example.com signed up in an earlier session, before this token existed.
        screen = TestHost.launch().window.decorView
        // btn_email opens the email log-in form.
        TestHost.tap(screen, R.id.btn_email)
        screen.findViewById<EditText>(R.id.edit_email).setText("user@example.com")
        screen.findViewById<EditText>(R.id.edit_pass).setText("password1")
        TestHost.tap(screen, R.id.btn_login)
        // Logging in must replace the account's stored device token with the refreshed one.
        assertEquals(token, deviceOf("user@example.com"))
    }

    /** The device token the server keeps for an account (login answers it as device_id). */
    private fun deviceOf(email: String): String =
            TestHost.call("login", mapOf("email" to email, "password" to "password1", "user_type" to "U"))
                    .getAsJsonObject("data").get("device_id").asString
}
