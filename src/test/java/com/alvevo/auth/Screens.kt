package com.alvevo.auth

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.alvevo.R
import com.alvevo.TestHost
import com.google.gson.JsonObject
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** What a user does on the sign-in screens, and what the tests read back. */

fun Activity.tap(id: Int) {
    findViewById<View>(id).performClick()
    TestHost.idle()
}

fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

/** The fragment in the login container. */
fun Activity.shown() = (this as FragmentActivity).supportFragmentManager.findFragmentById(R.id.login_container)

fun toast(): String? = ShadowToast.getTextOfLatestToast()

/** Chooses an item of the latest list dialog (a support or a framework AlertDialog). */
fun chooseItem(position: Int) {
    val dialog: Dialog = ShadowDialog.getLatestDialog()
    val list: ListView = (dialog as? android.support.v7.app.AlertDialog)?.listView
            ?: (dialog as android.app.AlertDialog).listView
    list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
    TestHost.idle()
}

/** Launches the app, opens sign-up and signs up by email; the app then shows CreateProfileFragment. */
fun signUp(email: String, password: String = "password1"): Activity {
    val activity = TestHost.launch()
    activity.tap(R.id.btn_signup)
    activity.type(R.id.edit_email, email)
    activity.type(R.id.edit_pass, password)
    activity.type(R.id.edit_repass, password)
    activity.tap(R.id.btn_signup)
    return activity
}

/** The "data" of a server reply. */
fun JsonObject.data(): JsonObject = getAsJsonObject("data")
