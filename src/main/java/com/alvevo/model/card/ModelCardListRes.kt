/*
 * Wraps the card-list response. Gson maps the top-level "message" string and the "data" array,
 * whose items become ModelCardListData. Either field stays null when its key is missing from the
 * JSON.
 */
package com.alvevo.model.card

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelCardListRes {

    @SerializedName("message")
    @Expose
    private var message: String? = null
    @SerializedName("data")
    @Expose
    private var data: ArrayList<ModelCardListData>? = null

    fun getMessage(): String? {
        return message
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun getData(): ArrayList<ModelCardListData>? {
        return data
    }

    fun setData(data: ArrayList<ModelCardListData>) {
        this.data = data
    }

}
