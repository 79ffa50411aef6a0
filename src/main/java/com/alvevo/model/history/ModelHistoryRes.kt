/*
 * Wraps the history response: the server message plus the grouped job lists under data. data stays
 * null if that key is missing, so callers check it before reading a list.
 */
package com.alvevo.model.history

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelHistoryRes {
    @SerializedName("data")
    @Expose
    private var data: ModelHistoryData? = null
    @SerializedName("message")
    @Expose
    private var message: String? = null

    fun getMessage(): String? {
        return message
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun getData(): ModelHistoryData? {
        return data
    }

    fun setData(data: ModelHistoryData) {
        this.data = data
    }
}
