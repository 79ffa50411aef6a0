/*
 * Exercises the chat screen: opening it from a notification's appointment detail, refusing a blank
 * message, sending one through to the server, and reloading on a push after the activity has been
 * paused and resumed. setUp starts a server and a signed-in user through Steps.start and keeps the
 * user's id. TestHost.therapist returns the therapist's session token, which is used to send as
 * her and to read her side of the thread.
 */
package com.alvevo.notify

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.view.fragments.ChatFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    private var userId = 0

    @Before
    fun setUp() {
        // The server thread seen from the therapist's side must name this id as its receiver.
        userId = Steps.start()
    }

    @After
    fun tearDown() = TestHost.server.stop()

    @Test
    fun chatFromTheAppointmentRefusesAnEmptyMessageAndSendsOne() {
        val jobId = TestHost.book()
        val anna = TestHost.therapist(jobId, "AC")
        val main = TestHost.launch()
        Steps.tapBell(main)
        // The bell's first notification opens the appointment detail, and the call icon on its
        // first therapist row opens the chat.
        TestHost.tap(TestHost.row(main.findViewById(R.id.recyclerView), 0), R.id.linearMain)
        TestHost.tap(TestHost.row(main.findViewById(R.id.recyclerViewUserInfo), 0), R.id.imgCall)
        val chat = (TestHost.shown(main) as ChatFragment).view!!
        val list = chat.findViewById<RecyclerView>(R.id.recyclerView)
        val edit = chat.findViewById<EditText>(R.id.edit_chat_msg)

        // Three spaces must be refused like an empty message: a toast appears and the list stays
        // empty.
        edit.setText("   ")
        TestHost.tap(chat, R.id.img_chat_send)
        assertEquals("Message cannot be empty", ShadowToast.getTextOfLatestToast())
        assertEquals(0, list.adapter!!.itemCount)

        edit.setText("Please ring the bell twice")
        TestHost.tap(chat, R.id.img_chat_send)
        // After a successful send, the input is cleared and the message appears as the user's own
        // row.
        assertEquals("", edit.text.toString())
        assertEquals("Please ring the bell twice", TestHost.row(list, 0).findViewById<TextView>(R.id.txt_chat_msg_self).text.toString())
        // Reads the thread list with the therapist's token. single() also fails the test if the
        // server holds any number of threads other than one.
        val thread = TestHost.call("getMyConnection/1/P", token = anna).getAsJsonArray("data").single().asJsonObject
        assertEquals(userId, thread.get("reciver_id").asInt)
        assertEquals("Please ring the bell twice", thread.get("last_message").asString)
    }

    /** The user leaves the app and comes back to the same screen. */
    private fun leaveAndComeBack(activity: Activity) {
        // The same activity instance is paused and resumed, and TestHost.idle then lets work
        // queued during resume run before the next step.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity)
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity)
        TestHost.idle()
    }

    @Test
    fun theNotificationListAndAChatLeftAndComeBackToStillReloadOnAPush() {
        val jobId = TestHost.book()
        val anna = TestHost.therapist(jobId, "AC")
        Steps.say(anna, 1, userId, jobId, "Hello")
        val main = TestHost.launch()
        Steps.tapBell(main)
        val notifications = main.findViewById<RecyclerView>(R.id.recyclerView)
        // With an accepted job and a chat message, the list is expected to hold one row.
        assertEquals(1, notifications.adapter!!.itemCount)
        leaveAndComeBack(main)
        // A second accepted job gives the server a second notification, which the push must bring
        // into the list opened before the pause.
        TestHost.therapist(TestHost.book(), "AC")
        Steps.push("msg" to "Anna accepted", "label" to "appoitment_confirmed")
        assertEquals(2, notifications.adapter!!.itemCount)

        // textMessage switches the notification screen to message threads, and the first thread's
        // parentLayout opens its chat.
        TestHost.tap(TestHost.shown(main).view!!, R.id.textMessage)
        TestHost.tap(TestHost.row(main.findViewById(R.id.recyclerViewMsg), 0), R.id.parentLayout)
        val chat = TestHost.shown(main) as ChatFragment
        val list = chat.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        leaveAndComeBack(main)
        // The message is stored on the server before the push, so the reload has a second message
        // to show. sender_id "1" and the chat's own connectionId make the push match the open
        // chat.
        Steps.say(anna, 1, userId, jobId, "I am outside")
        Steps.push("label" to "SendMessage", "msg" to "I am outside", "job_id" to "$jobId", "sender_id" to "1",
                "connection_id" to chat.connectionId.toString())
        assertEquals(2, list.adapter!!.itemCount)
    }
}
