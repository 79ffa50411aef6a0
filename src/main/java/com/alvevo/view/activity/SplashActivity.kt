/*
 * Shows the splash layout, then routes the user to login or to MainActivity according to a saved
 * profile flag. onCreate initialises Firebase and Crashlytics, posts the routing runnable on a
 * handler owned by this activity, and logs the app's signing key hashes. onDestroy clears that
 * handler's queue so the routing never runs for a destroyed activity.
 */
package com.alvevo.view.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.Log

import com.crashlytics.android.Crashlytics
import com.google.firebase.FirebaseApp
import com.alvevo.R
import com.alvevo.util.SharedPrefUtil
import com.alvevo.view.base.BaseActivity

import io.fabric.sdk.android.Fabric

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class SplashActivity : BaseActivity(){

    /**
     * Created during construction on the main thread, so the runnables it posts run on the main
     * looper.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {

        // Both libraries are initialised before super.onCreate, so they are ready before the
        // superclass setup runs.
        FirebaseApp.initializeApp(this@SplashActivity)
        Fabric.with(this, Crashlytics())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // After 2 s, a false PROFILESTATUS leads to login and true to MainActivity. This activity
        // finishes either way; leaving it earlier (onDestroy) drops the pending routing.
        handler.postDelayed({

            var id = SharedPrefUtil.getSaveIntValue(this,"USERID")
            var chkReg = SharedPrefUtil.getSaveBoolValue(this,"PROFILESTATUS")
            if (!chkReg) {

                startActivity(Intent(this, LoginContainerActivity::class.java))
                finish()
            } else {
                startActivity(Intent(this,MainActivity::class.java))
                finish()
            }
        }, 2000)

        getkeyhash()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }


    // Logs the SHA hash of each app signature
    fun getkeyhash(){
        try {
            // Reads this package's own signatures by a fixed package name. A failed lookup or a
            // missing digest algorithm is caught silently, and then nothing is logged.
            val info = packageManager.getPackageInfo("com.alvevo", PackageManager.GET_SIGNATURES)
            for (signature in info.signatures) {
                // A new digest is made for each signature. "SHA" is the Java name for SHA-1, and
                // Base64.DEFAULT output ends with a newline.
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT))
            }
        } catch (e: PackageManager.NameNotFoundException) {

        } catch (e: NoSuchAlgorithmException) {

        }

    }
}
