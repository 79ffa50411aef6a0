package com.alvevo.notify

import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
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
        TestHost.tap(TestHost.row(main.findViewById(R.id.recyclerView), 0), R.id.linearMain)
        TestHost.tap(TestHost.row(main.findViewById(R.id.recyclerViewUserInfo), 0), R.id.imgCall)
        val chat = (TestHost.shown(main) as ChatFragment).view!!
        val list = chat.findViewById<RecyclerView>(R.id.recyclerView)
        val edit = chat.findViewById<EditText>(R.id.edit_chat_msg)

        edit.setText("   ")
        TestHost.tap(chat, R.id.img_chat_send)
        assertEquals("Message cannot be empty", ShadowToast.getTextOfLatestToast())
        assertEquals(0, list.adapter!!.itemCount)

        edit.setText("Please ring the bell twice")
        TestHost.tap(chat, R.id.img_chat_send)
        assertEquals("", edit.text.toString())
        assertEquals("Please ring the bell twice", TestHost.row(list, 0).findViewById<TextView>(R.id.txt_chat_msg_self).text.toString())
        val thread = TestHost.call("getMyConnection/1/P", token = anna).getAsJsonArray("data").single().asJsonObject
        assertEquals(userId, thread.get("reciver_id").asInt)
        assertEquals("Please ring the bell twice", thread.get("last_message").asString)
    }
}
