/*
 * Wraps one receipt: Gson fills message and a single ModelReceiptData from data, and either one
 * stays null when its key is absent or null.
 */
package com.alvevo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelReceiptRes {

    @SerializedName("message")
    @Expose
    private var message: String? = null

    fun getMessage(): String? {
        return message
    }

    fun setMessage(message: String) {
        this.message = message
    }

    @SerializedName("data")
    @Expose
    private var data: ModelReceiptData? = null

    fun getData(): ModelReceiptData? {
        return data
    }

    fun setData(data: ModelReceiptData) {
        this.data = data
    }
}
