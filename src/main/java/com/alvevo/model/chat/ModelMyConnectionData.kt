/*
 * Holds one chat connection, which Gson reads from JSON and which Android can pass between
 * components as a Parcelable. Its Parcel order is not the declaration order; it is message,
 * connectionId, reciverId, timeago, name, jobId, profilePicture. writeToParcel and the Parcel
 * constructor must change together. The two Int ids go through writeValue/readValue so that null
 * survives the round trip.
 */
package com.alvevo.model.chat

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelMyConnectionData() : Parcelable {

    @SerializedName("name")
    @Expose
    private var name: String? = null

    @SerializedName("profile_picture")
    @Expose
    private var profilePicture: String? = null

    @SerializedName("connection_id")
    @Expose
    private var connectionId: Int? = null

    /**
     * The JSON key last_message maps onto message, so getMessage returns the last message text of
     * this connection.
     */
    @SerializedName("last_message")
    @Expose
    private var message: String? = null

    @SerializedName("job_id")
    @Expose
    private var jobId: String? = null



    /**
     * The SerializedName must match the JSON key exactly, spelling included. If it does not, Gson
     * leaves this field null.
     */
    @SerializedName("reciver_id")
    @Expose
    private var reciverId: Int? = null

    @SerializedName("timeago")
    @Expose
    private var timeago: String? = null


    /**
     * Reads the fields in writeToParcel's order. A field added to one side must be added at the
     * same position on the other, or every later field is read from the wrong slot.
     */
    constructor(parcel: Parcel) : this() {
        message = parcel.readString()
        connectionId = parcel.readValue(Int::class.java.classLoader) as? Int
        reciverId = parcel.readValue(Int::class.java.classLoader) as? Int
        timeago = parcel.readString()
        name = parcel.readString()
        jobId = parcel.readString()
        profilePicture = parcel.readString()
    }

    fun getMessage(): String? {
        return message
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun getjobId(): String? {
        return jobId
    }

    fun setjobId(jobId: String) {
        this.jobId = jobId
    }

    fun getConnectionId(): Int? {
        return connectionId
    }

    fun setConnectionId(connectionId: Int?) {
        this.connectionId = connectionId
    }

    fun getReciverId(): Int? {
        return reciverId
    }

    fun setReciverId(reciverId: Int?) {
        this.reciverId = reciverId
    }

    fun getTimeago(): String? {
        return timeago
    }

    fun setTimeago(timeago: String) {
        this.timeago = timeago
    }

    fun getName(): String? {
        return name
    }

    fun setName(name: String) {
        this.name = name
    }

    fun getProfilePicture(): String? {
        return profilePicture
    }

    fun setProfilePicture(profilePicture: String) {
        this.profilePicture = profilePicture
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeValue(connectionId)
        parcel.writeValue(reciverId)
        parcel.writeString(timeago)
        parcel.writeString(name)
        parcel.writeString(jobId)
        parcel.writeString(profilePicture)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks for the static CREATOR field to rebuild instances, and newArray gives back an
     * array with every slot null.
     */
    companion object CREATOR : Parcelable.Creator<ModelMyConnectionData> {
        override fun createFromParcel(parcel: Parcel): ModelMyConnectionData {
            return ModelMyConnectionData(parcel)
        }

        override fun newArray(size: Int): Array<ModelMyConnectionData?> {
            return arrayOfNulls(size)
        }
    }


}
