/*
 * Wraps a service list response: Gson fills a badge count, a message and an ArrayList of
 * ModelServiceData. Unlike the other setters here, setbadgeCount accepts null, so a caller can
 * clear the count. data stays null when its key is absent.
 */
package com.alvevo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelServiceRes {

    @SerializedName("badgeCount")
    @Expose
    private var badgeCount: Int? = null

    fun getbadgeCount(): Int? {
        return badgeCount
    }

    fun setbadgeCount(badgeCount: Int?) {
        this.badgeCount = badgeCount
    }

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
    private var data: ArrayList<ModelServiceData>? = null

    fun getData(): ArrayList<ModelServiceData>? {
        return data
    }

    fun setData(data: ArrayList<ModelServiceData>) {
        this.data = data
    }
}
