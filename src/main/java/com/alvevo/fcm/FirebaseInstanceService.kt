/*
 * Listens for Firebase instance-ID token refreshes, fetches the new token and stores it in shared
 * preferences under the key TOKEN, logging it first.
 */
package com.alvevo.fcm

import android.util.Log
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import com.alvevo.util.SharedPrefUtil

class FirebaseInstanceService : FirebaseInstanceIdService() {
    private val TAG = FirebaseInstanceService::class.java.simpleName
    override fun onTokenRefresh() {
        super.onTokenRefresh()
        val refreshedToken = FirebaseInstanceId.getInstance().token
        Log.d(TAG, "onTokenRefresh: " + refreshedToken!!)
        SharedPrefUtil.setSaveTokenValue(this, "TOKEN", refreshedToken)
    }

}
