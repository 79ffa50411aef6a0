/*
 * Gson fills these nullable fields from the response's status, message and data keys, and any key
 * that is absent leaves its field null.
 */
package com.alvevo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelNotiRes {
    @SerializedName("status")
    @Expose
    var status: Int? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("data")
    @Expose
    var data: ArrayList<ModelNotiData>? = null
}
