/*
 * Holds one job entry of the history response, filled by Gson from the JSON keys in its
 * @SerializedName annotations and also passed between Android components as a Parcelable. Parcel
 * support covers only the scalar and string fields: writeToParcel and the Parcel constructor walk
 * the same nine fields in the same order. userinfo and feedback are never written, so a copy
 * rebuilt from a parcel has both as null. Private fields go through get/set pairs whose setters
 * take non-null values, while jobId, otherUserId and the two status flags are public vars.
 */
package com.alvevo.model.history

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.alvevo.model.ModelUserInfo

/**
 * The empty primary constructor gives Gson and the Parcel constructor an instance whose fields all
 * start as null.
 */
class ModelHisrtoyTab() : Parcelable {
    @SerializedName("userinformation")
    @Expose
    private var userinfo: ModelUserInfo? = null

    @SerializedName("feedBack")
    @Expose
    private var feedback: ModelHistoryFeedback? = null

    @SerializedName("job_id")
    @Expose
    var jobId: Int? = null
    @SerializedName("other_userid")
    @Expose
    var otherUserId: Int? = null
    @SerializedName("services_name")
    @Expose
    private var servicesName: List<String>? = null
    @SerializedName("massage_length")
    @Expose
    private var massageLength: String? = null
    @SerializedName("job_forword_status")
    @Expose
    var jobForwordStatus: Boolean? = null
    @SerializedName("feedBack_status")
    @Expose
    var feedBackStatus: Boolean? = null
    @SerializedName("start_date")
    @Expose
    private var startDate: String? = null
    @SerializedName("start_time")
    @Expose
    private var startTime: String? = null
    @SerializedName("job_type")
    @Expose
    private var jobType: String? = null

    /**
     * Reads must stay in the exact order of writeToParcel, because inserting or moving one field
     * shifts every later read onto the wrong bytes. readValue with as? returns null when null was
     * written, so absent ids and flags survive the round trip.
     */
    constructor(parcel: Parcel) : this() {
        jobId = parcel.readValue(Int::class.java.classLoader) as? Int
        otherUserId = parcel.readValue(Int::class.java.classLoader) as? Int
        servicesName = parcel.createStringArrayList()
        massageLength = parcel.readString()
        jobForwordStatus = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        feedBackStatus = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        startDate = parcel.readString()
        startTime = parcel.readString()
        jobType = parcel.readString()
    }

    fun getFeedback(): ModelHistoryFeedback? {
        return feedback
    }

    fun setFeedback(feedback: ModelHistoryFeedback) {
        this.feedback = feedback
    }

    fun getUserinfo(): ModelUserInfo? {
        return userinfo
    }

    fun setUserinfo(userinfo: ModelUserInfo) {
        this.userinfo = userinfo
    }

    fun getServicesName(): List<String>? {
        return servicesName
    }

    fun setServicesName(servicesName: List<String>) {
        this.servicesName = servicesName
    }

    fun getMassageLength(): String? {
        return massageLength
    }

    fun setMassageLength(massageLength: String) {
        this.massageLength = massageLength
    }

    fun getStartDate(): String? {
        return startDate
    }

    fun setStartDate(startDate: String) {
        this.startDate = startDate
    }

    fun getJobType(): String? {
        return jobType
    }

    fun setJobType(jobType: String) {
        this.jobType = jobType
    }

    fun getStartTime(): String? {
        return startTime
    }

    fun setStartTime(startTime: String) {
        this.startTime = startTime
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(jobId)
        parcel.writeValue(otherUserId)
        // A null list is written as a length of -1, which createStringArrayList turns back into
        // null rather than an empty list.
        parcel.writeStringList(servicesName)
        parcel.writeString(massageLength)
        parcel.writeValue(jobForwordStatus)
        parcel.writeValue(feedBackStatus)
        parcel.writeString(startDate)
        parcel.writeString(startTime)
        parcel.writeString(jobType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the companion compiles to the static CREATOR field that Android looks up to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ModelHisrtoyTab> {
        override fun createFromParcel(parcel: Parcel): ModelHisrtoyTab {
            return ModelHisrtoyTab(parcel)
        }

        override fun newArray(size: Int): Array<ModelHisrtoyTab?> {
            return arrayOfNulls(size)
        }
    }

}
