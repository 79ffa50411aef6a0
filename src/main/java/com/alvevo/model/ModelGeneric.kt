/*
 * Wraps one nullable message, serialized by Gson under the key "message" and reached through
 * explicit getter and setter.
 */
package com.alvevo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelGeneric {
    @Expose
    @SerializedName("message")
    private var message: String? = null

    fun setMessage(message: String) {
        this.message = message
    }

    fun getMessage(): String? {
        return message
    }
}
