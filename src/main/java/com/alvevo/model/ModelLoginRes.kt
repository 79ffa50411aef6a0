/*
 * Wraps a login response for Gson: the top-level message string and the nested data object, which
 * Gson fills as a ModelLoginData.
 */
package com.alvevo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelLoginRes {

    @SerializedName("message")
    @Expose
    private var message: String? = null
    @SerializedName("data")
    @Expose
    private var data: ModelLoginData? = null

    fun getData(): ModelLoginData? {
        return data
    }

    fun setData(data: ModelLoginData) {
        this.data = data
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun getMessage(): String? {
        return message
    }
}
