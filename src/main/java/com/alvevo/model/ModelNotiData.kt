/*
 * Holds one notification as Gson parses it, with each public property bound to its JSON key by
 * @SerializedName.
 */
package com.alvevo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelNotiData {

    @SerializedName("id")
    @Expose
    var id: Int? = null
    @SerializedName("sender_id")
    @Expose
    var senderId: Int? = null
    @SerializedName("receiver_id")
    @Expose
    var receiverId: Int? = null
    @SerializedName("message")
    @Expose
    var message: String? = null
    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("user_type")
    @Expose
    var userType: String? = null
    /**
     * created_at, updated_at and timeago stay as the raw strings from the JSON; nothing here
     * parses them into dates.
     */
    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null
    @SerializedName("updated_at")
    @Expose
    var updatedAt: String? = null
    @SerializedName("label")
    @Expose
    var label: String? = null
    @SerializedName("timeago")
    @Expose
    var timeago: String? = null
    @SerializedName("job_id")
    @Expose
    var job_id: Int? = null

}
