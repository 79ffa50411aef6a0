/*
 * Wraps two private SharedPreferences files. The file named by PREFTOKEN_NAME holds the device
 * token, and the file named by PREF_NAME holds everything else. Every setter writes with commit(),
 * which blocks until the change is written. When a key is absent, every getter returns a fixed
 * default: an empty string, 0 or false. clearPref wipes only the general file, so the token
 * survives it.
 */
package com.alvevo.util

import android.content.Context
import android.content.SharedPreferences

class SharedPrefUtil {
    companion object {
        /**
         * Both names are var. Reassigning one makes later calls open a different file, and values
         * already written stay under the old name.
         */
        var PREF_NAME = "LOGOUTPREF"
        var PREFTOKEN_NAME = "TOKENPREF"

        fun getSharedPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        }

        fun getTokenSharedPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences(PREFTOKEN_NAME, Context.MODE_PRIVATE)
        }

        //        get the saved Device token
        fun getSaveTokenValue(context: Context, key: String): String {
            // Returns an empty string when the key was never set, so a missing token looks the
            // same as an empty one.
            return getTokenSharedPreferences(context).getString(key, "")
        }

        // set the Device Token
        fun setSaveTokenValue(context: Context, key: String, value: String) {
            // commit() runs on the calling thread, and its success result is discarded.
            getTokenSharedPreferences(context).edit().putString(key, value).commit()
        }

        //        get the other saved values
        fun getSaveValue(context: Context, key: String): String {
            return getSharedPreferences(context).getString(key, "")
        }

        //        set other saved values
        fun setSaveValue(context: Context, key: String, value: String) {
            getSharedPreferences(context).edit().putString(key, value).commit()
        }

        fun getSaveIntValue(context: Context, key: String): Int {
            // Returns 0 for a missing key. If a String was stored under the same key, getInt
            // throws ClassCastException.
            return getSharedPreferences(context).getInt(key, 0)
        }

        /**
         * This is the Int overload of setSaveValue and pairs with getSaveIntValue. Keep each key
         * to a single type across calls.
         */
        fun setSaveValue(context: Context, key: String, value: Int) {
            getSharedPreferences(context).edit().putInt(key, value).commit()
        }

        fun setSaveBoolValue(context: Context, key: String, value: Boolean) {
            getSharedPreferences(context).edit().putBoolean(key, value).commit()
        }
        fun getSaveBoolValue(context: Context, key: String): Boolean {
            return getSharedPreferences(context).getBoolean(key, false)
        }

        //        Clear the Complete preferences
        fun clearPref(context: Context) {
            // Clears only the PREF_NAME file. Values in the token file, such as the device token,
            // remain.
            getSharedPreferences(context).edit().clear().commit()

        }


    }

    /**
     * Holds the key names passed as the key argument to the methods above.
     */
    object SharedKeys {
        const val USERID = "USERID"
        const val SESSIONTOKEN = "SESSIONTOKEN"
        const val COUNT = "COUNT"
        const val REG_TYPE = "REG_TYPE"
        const val NOTISTATUS = "NOTISTATUS"
        const val CURRENCY = "CURRENCY"
        const val PROFILESTATUS = "PROFILESTATUS"
        const val TOKEN = "TOKEN"

    }
}
