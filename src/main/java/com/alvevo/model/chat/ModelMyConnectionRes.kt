/*
 * Wraps the connection-list response. Gson fills the top-level "message" string and the "data"
 * array, whose items become ModelMyConnectionData. Either field stays null when its key is missing
 * from the JSON.
 */
package com.alvevo.model.chat

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelMyConnectionRes {

    @SerializedName("message")
    @Expose
    private var message: String? = null

    @SerializedName("data")
    @Expose
    private var data: ArrayList<ModelMyConnectionData>? = null

    fun getMessage(): String? {
        return message
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun getData(): ArrayList<ModelMyConnectionData>? {
        return data
    }

    fun setData(data: ArrayList<ModelMyConnectionData>) {
        this.data = data
    }

}
