package com.alvevo.serviceHelper

import android.support.multidex.MultiDexApplication

import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp

class TouchMassageApplication : MultiDexApplication() {


    override fun onCreate() {
        super.onCreate()
        // MultiDexApplication has already loaded the secondary dex files in attachBaseContext.
        // Firebase must be initialized here, before any component that uses it.
        FirebaseApp.initializeApp(this)
        // The manifest holds no Facebook init provider, so the SDK is set up before a LoginButton inflates.
        FacebookSdk.sdkInitialize(applicationContext)
    }
}
