/*
 * Gson maps the reviews response onto a message, a status code and a list of ModelReviewData. When
 * the data key is missing the list is null rather than empty, so callers must handle null.
 */
package com.alvevo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelReviewRes {
    @SerializedName("message")
    @Expose
    private var message: String? = null

    fun getMessage(): String? {
        return message
    }

    fun setMessage(message: String) {
        this.message = message
    }

    @SerializedName("status")
    @Expose
    var status: Int? = null

    @SerializedName("data")
    @Expose
    private var data: List<ModelReviewData>? = null

    fun getData(): List<ModelReviewData>? {
        return data
    }

    fun setData(data: List<ModelReviewData>) {
        this.data = data
    }
}
