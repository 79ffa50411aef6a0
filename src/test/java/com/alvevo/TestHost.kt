package com.alvevo

import android.app.Activity
import android.content.pm.Signature
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.view.ViewGroup
import backend.BackendServer
import com.alvevo.serviceHelper.ApiHelper
import com.alvevo.util.SharedPrefUtil
import com.alvevo.util.Singleton
import com.alvevo.view.activity.SplashActivity
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * The host around the app in a test: what a device gives an installed app and Robolectric's host
 * does not (a signing certificate, which SplashActivity logs), the server replacement on a free
 * port of this machine with ApiHelper pointed at it, and the other party's calls to that server.
 */
object TestHost {
    lateinit var server: BackendServer

    fun signApp() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
                arrayOf(Signature("308201a0"))
    }

    /** Starts a fresh server in a fresh process state; requests then run as they are subscribed, and replies wait for idle(). */
    fun startServer(): BackendServer {
        signApp()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // what a new process starts with (Robolectric keeps statics between tests: LocalBroadcastManager
        // would still deliver with an earlier test's application)
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        Singleton.CHATACTIVE = false
        Singleton.NOTIACTIVE = false
        FirebaseDatabase.getInstance().getReference("Users").setValue(null)
        server = BackendServer.start(0)
        ApiHelper.BASE_URL = server.baseUrl
        return server
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Launches SplashActivity from the launcher entry, lets its 2 s pass and starts what it opens. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, next).setup().get()
        idle()
        return activity
    }

    /** A JSON call to the server replacement, as another party (or a finished earlier session) makes it. */
    fun call(path: String, body: Map<String, Any?>? = null, token: String? = null): JsonObject {
        val connection = URL(server.baseUrl + "api/webservices/" + path).openConnection() as HttpURLConnection
        connection.setRequestProperty("Content-Type", "application/json")
        if (token != null) connection.setRequestProperty("token", token)
        if (body != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use { it.write(Gson().toJson(body).toByteArray()) }
        }
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return Gson().fromJson(stream.reader().readText(), JsonObject::class.java)
    }

    /** Logs a therapist of the catalogue in (user_type "P"); returns the session token. */
    fun therapistToken(email: String): String =
            call("login", mapOf("email" to email, "password" to "therapist123", "user_type" to "P"))
                    .getAsJsonObject("data").get("token").asString

    /**
     * A user who signed up and created a profile in an earlier session: saves what the app saves
     * at log-in, so the next launch opens MainActivity. Returns the user's id.
     */
    fun signedInUser(email: String = "user@example.com"): Int {
        val data = call("signup", mapOf("email" to email, "password" to "password1", "confirm_password" to "password1",
                "registration_type" to "O", "user_type" to "U")).getAsJsonObject("data")
        val id = data.get("id").asInt
        val token = data.get("token").asString
        val boundary = "profile"
        val form = StringBuilder()
        for ((k, v) in listOf("user_id" to "$id", "first_name" to "Mia", "last_name" to "Stone", "address" to "1 Main St",
                "mobnumber" to "5550101", "gender" to "Female", "user_type" to "U", "apartment" to "4B")) {
            form.append("--$boundary\r\nContent-Disposition: form-data; name=\"$k\"\r\n\r\n$v\r\n")
        }
        form.append("--$boundary--\r\n")
        val connection = URL(server.baseUrl + "api/webservices/createProfile").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("token", token)
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
        connection.outputStream.use { it.write(form.toString().toByteArray()) }
        check(connection.responseCode == 200)
        val app = RuntimeEnvironment.getApplication()
        SharedPrefUtil.setSaveValue(app, "USERID", id)
        SharedPrefUtil.setSaveValue(app, "SESSIONTOKEN", token)
        SharedPrefUtil.setSaveBoolValue(app, "PROFILESTATUS", true)
        SharedPrefUtil.setSaveBoolValue(app, "NOTISTATUS", true)
        SharedPrefUtil.setSaveValue(app, "REG_TYPE", "O")
        return id
    }

    /**
     * Pays a card for a 60-minute Swedish massage with a female therapist (Anna, the first one) as
     * the signed-in user does, with the Organic Facials offer (20) when asked; a couple booking is
     * Swedish + Deep Tissue. Returns the job id.
     */
    fun book(offer: Boolean = false, couple: Boolean = false): Int {
        val app = RuntimeEnvironment.getApplication()
        val token = SharedPrefUtil.getSaveValue(app, "SESSIONTOKEN")
        val userId = SharedPrefUtil.getSaveIntValue(app, "USERID")
        val card = call("card_save", mapOf("user_id" to userId, "card_number" to "4242424242424242",
                "cardholder_name" to "Mia Stone", "expiry_date" to "12/2030", "cvv_number" to "123"), token)
                .getAsJsonObject("data").get("card_id").asString
        val job = mapOf("user_id" to userId, "card_id" to card, "job_type" to "1", "massage_length" to "60",
                "services_collection_id" to if (couple) "3" else "1", "services_id" to if (couple) "1,2" else "1",
                "therapist_gender" to if (couple) "Female,Male" else "Female",
                "start_date" to "14 May, 2030", "start_time" to "10:30 AM", "apartment" to "4B",
                "street" to "1 Main St", "city" to "Springfield", "state" to "IL", "zip" to "62701",
                "totalPrice" to "60", "gst" to if (offer) "4.0" else "3.0",
                "pricewithoutgst" to if (offer) "80" else "60", "price" to if (offer) "84.0" else "63.0",
                "offer_name" to if (offer) "Organic Facials" else null, "offer_price" to if (offer) "20" else null)
        return call("payment", job, token).get("job_id").asInt
    }

    /** Anna (user id 1) moves the appointment through the statuses (AC accept, IP start, Com end); returns her session. */
    fun therapist(jobId: Int, vararg statuses: String): String {
        val anna = therapistToken("anna@therapists.example.com")
        for (status in statuses) call("updateJobStatus", mapOf("job_id" to jobId, "status" to status), anna)
        return anna
    }

    /** A screen's arguments as Android gives them back when it restores the screen in a new process. */
    fun restored(arguments: Bundle): Bundle {
        val parcel = Parcel.obtain()
        arguments.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return Bundle.CREATOR.createFromParcel(parcel).apply { classLoader = TestHost::class.java.classLoader }
    }

    /** The screen in main_container. */
    fun shown(activity: Activity): Fragment =
            (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.main_container)!!

    /** Lays a list out on a phone-sized screen and returns its row (or page) at index. */
    fun row(list: ViewGroup, index: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.getChildAt(index)
    }

    /** Taps the view id inside view; what it posts runs. */
    fun tap(view: View, id: Int) {
        view.findViewById<View>(id).performClick()
        idle()
    }
}
