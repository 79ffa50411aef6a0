package com.alvevo.serviceHelper

import android.support.multidex.MultiDexApplication

import com.google.firebase.FirebaseApp

class TouchMassageApplication : MultiDexApplication() {


    override fun onCreate() {
        super.onCreate()
        // MultiDexApplication has already loaded the secondary dex files in attachBaseContext.
        // Firebase must be initialized here, before any component that uses it.
        FirebaseApp.initializeApp(this)
    }
}
