/*
 * Holds one chat message entry as Gson reads it from JSON: the sender's name and id, the text, the
 * creation time, a connection id and a relative-time string. Unlike the card and connection models
 * it is not Parcelable, so it cannot be put into an Intent or Bundle as it is.
 */
package com.alvevo.model.chat

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelMyChatData {

    @SerializedName("user_name")
    @Expose
    private var userName: String? = null
    @SerializedName("user_id")
    @Expose
    private var userId: Int? = null
    @SerializedName("message")
    @Expose
    private var message: String? = null
    @SerializedName("created_at")
    @Expose
    private var createdAt: String? = null
    @SerializedName("connection_id")
    @Expose
    private var connection_id: Int? = null
    /**
     * timeago is kept exactly as the JSON gives it. Nothing in this class works it out from
     * createdAt, so the two can disagree if only one is changed.
     */
    @SerializedName("timeago")
    @Expose
    private var timeago: String? = null

    fun getMessage(): String? {
        return message
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun getUserName(): String? {
        return userName
    }

    fun setUserName(userName: String) {
        this.userName = userName
    }

    fun getUserId(): Int? {
        return userId
    }

    fun setUserId(userId: Int?) {
        this.userId = userId
    }

    fun getConnectionId(): Int? {
        return connection_id
    }

    fun setConnectionId(connection_id: Int?) {
        this.connection_id = connection_id
    }

    fun getCreatedAt(): String? {
        return createdAt
    }

    fun setCreatedAt(createdAt: String) {
        this.createdAt = createdAt
    }

    fun getTimeago(): String? {
        return timeago
    }

    fun setTimeago(timeago: String) {
        this.timeago = timeago
    }

}
