/*
 * Wraps an appointment detail reply as a message string plus a ModelApptDetailData under "data".
 * getData returns null when the reply has no "data" object, so callers must check it before use.
 */
package com.alvevo.model.apptdetail

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelApptDetailRes {

    @SerializedName("message")
    @Expose
    private var message: String? = null

    @SerializedName("data")
    @Expose
    private var data: ModelApptDetailData? = null

    fun getMessage(): String? = message

    fun setMessage(message: String) {
        this.message = message
    }

    fun getData(): ModelApptDetailData? = data

    fun setData(data: ModelApptDetailData) {
        this.data = data
    }

}
