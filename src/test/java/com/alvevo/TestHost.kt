package com.alvevo

import android.content.pm.Signature
import android.os.Looper
import backend.BackendServer
import com.alvevo.serviceHelper.ApiHelper
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host around the app in a test: what a device gives an installed app and Robolectric's host
 * does not (a signing certificate, which SplashActivity logs), and the server replacement on a free
 * port of this machine with ApiHelper pointed at it.
 */
object TestHost {
    fun signApp() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
                arrayOf(Signature("308201a0"))
    }

    /** Starts a fresh server; requests then run as they are subscribed, and replies wait for idle(). */
    fun startServer(): BackendServer {
        signApp()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val server = BackendServer.start(0)
        ApiHelper.BASE_URL = server.baseUrl
        return server
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
