/*
 * Holds a message and a single data string from a page response, each filled by Gson and null when
 * missing; data is one string, not an object or a list.
 */
package com.alvevo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelStaticPage {
    @SerializedName("message")
    @Expose
    private var message: String? = null

    fun setMessage(message: String) {
        this.message = message
    }

    fun getMessage(): String? {
        return message
    }

    @SerializedName("data")
    @Expose
    private var data: String? = null

    fun setData(data: String) {
        this.data = data
    }

    fun getData(): String? {
        return data
    }
}
