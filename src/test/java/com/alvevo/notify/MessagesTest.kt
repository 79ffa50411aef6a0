/*
 * Tests the message-thread list behind the bell's message tab and the chat opened from it. setUp
 * books a job, moves it to "AC" and stores one message from the therapist, sender 1, to the user,
 * so the list starts with one thread. threads launches the app and reaches that list; answer
 * clicks a button on the latest dialog. One test checks how a thread row and its chat show own and
 * other messages. The other checks the delete confirmation both ways and that the server drops the
 * thread.
 */
package com.alvevo.notify

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.util.SharedPrefUtil
import com.alvevo.view.fragments.ChatFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    private var userId = 0
    private var jobId = 0
    /**
     * The therapist's session token from TestHost.therapist, used to send as her and to query her
     * thread list.
     */
    private lateinit var anna: String

    @Before
    fun setUp() {
        userId = Steps.start()
        jobId = TestHost.book()
        anna = TestHost.therapist(jobId, "AC")
        Steps.say(anna, 1, userId, jobId, "Hello, see you at ten")
    }

    @After
    fun tearDown() = TestHost.server.stop()

    private fun threads(): Activity {
        val main = TestHost.launch()
        Steps.tapBell(main)
        TestHost.tap(TestHost.shown(main).view!!, R.id.textMessage)
        return main
    }

    private fun answer(button: Int) {
        // Uses ShadowDialog's latest dialog, so it must follow the tap that opens the
        // confirmation.
        ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
        TestHost.idle()
    }

    @Test
    fun tappingAThreadOpensItsChatWithOwnAndOtherMessagesApart() {
        // The user's own session token, read from shared preferences under "SESSIONTOKEN", so the
        // reply goes from userId to sender 1.
        val token = SharedPrefUtil.getSaveValue(RuntimeEnvironment.getApplication(), "SESSIONTOKEN")
        Steps.say(token, userId, 1, jobId, "Great, thanks")
        val main = threads()
        val thread = TestHost.row(main.findViewById(R.id.recyclerViewMsg), 0)
        assertEquals("Anna Berg", thread.findViewById<TextView>(R.id.textName).text.toString())
        // The thread row is expected to show the other party's name and the latest message, which
        // here is the user's reply.
        assertEquals("Great, thanks", thread.findViewById<TextView>(R.id.textMsg).text.toString())

        TestHost.tap(thread, R.id.parentLayout)
        val chat = (TestHost.shown(main) as ChatFragment).view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Row 0 is the therapist's earlier message in the "other" views with her name. Row 1 is
        // the reply in the "self" views, labeled "You".
        val other = TestHost.row(chat, 0)
        assertEquals("Hello, see you at ten", other.findViewById<TextView>(R.id.txt_chat_msg_other).text.toString())
        assertEquals("Anna Berg", other.findViewById<TextView>(R.id.txt_chat_msg_other_name).text.toString())
        val own = TestHost.row(chat, 1)
        assertEquals("Great, thanks", own.findViewById<TextView>(R.id.txt_chat_msg_self).text.toString())
        assertEquals("You", own.findViewById<TextView>(R.id.txt_chat_msg_self_name).text.toString())
    }

    @Test
    fun deletingAThreadAsksFirstAndThenRemovesIt() {
        val main = threads()
        val list = main.findViewById<RecyclerView>(R.id.recyclerViewMsg)

        TestHost.tap(TestHost.row(list, 0), R.id.linearDelete)
        // Cancel must close the dialog and keep the row.
        answer(R.id.cancelButton)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(1, list.adapter!!.itemCount)

        TestHost.tap(TestHost.row(list, 0), R.id.linearDelete)
        answer(R.id.okButton)
        assertEquals("Conversation deleted", ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(0, list.adapter!!.itemCount)
        // Deleting from the user's side must also empty the thread list the server returns for the
        // therapist's token.
        assertEquals(0, TestHost.call("getMyConnection/1/P", token = anna).getAsJsonArray("data").size())
    }
}
