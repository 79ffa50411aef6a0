/*
 * Gson fills one review entry from JSON, putting numeric keys into public Int? properties and text
 * keys into private String fields reached through explicit get and set functions. Nothing is
 * parsed or computed here, so the timestamps and the timeago text stay exactly as received.
 */
package com.alvevo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelReviewData {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    /**
     * rating has no range check, and a missing rating reads as null rather than zero.
     */
    @SerializedName("rating")
    @Expose
    var rating: Int? = null

    @SerializedName("created_at")
    @Expose
    private var createdAt: String? = null

    fun getCreatedAt(): String? {
        return createdAt
    }

    fun setCreatedAt(createdAt: String) {
        this.createdAt = createdAt
    }

    @SerializedName("job_id")
    @Expose
    var jobId: Int? = null

    @SerializedName("comments")
    @Expose
    private var comments: String? = null

    fun getComments(): String? {
        return comments
    }

    fun setComments(comments: String) {
        this.comments = comments
    }

    /**
     * raterId and ratableId are two separate ids taken as sent; nothing here links them to jobId
     * or to the name fields.
     */
    @SerializedName("rater_id")
    @Expose
    var raterId: Int? = null

    @SerializedName("ratable_id")
    @Expose
    var ratableId: Int? = null

    @SerializedName("updated_at")
    @Expose
    private var updatedAt: String? = null

    fun getUpdatedAt(): String? {
        return updatedAt
    }

    fun setUpdatedAt(updatedAt: String) {
        this.updatedAt = updatedAt
    }

    @SerializedName("profile_picture")
    @Expose
    private var profilePicture: String? = null

    fun getProfilePicture(): String? {
        return profilePicture
    }

    fun setProfilePicture(profilePicture: String) {
        this.profilePicture = profilePicture
    }

    @SerializedName("first_name")
    @Expose
    private var firstName: String? = null

    /**
     * The accessors are spelled getfirstName, setfirstName, getlastName and setlastName, with a
     * lowercase letter after get and set, so callers must use these exact names.
     */
    fun getfirstName(): String? {
        return firstName
    }

    fun setfirstName(firstName: String) {
        this.firstName = firstName
    }

    @SerializedName("last_name")
    @Expose
    private var lastName: String? = null

    fun getlastName(): String? {
        return lastName
    }

    fun setlastName(lastName: String) {
        this.lastName = lastName
    }

    @SerializedName("timeago")
    @Expose
    private var timeago: String? = null

    fun getTimeago(): String? {
        return timeago
    }

    fun setTimeago(timeago: String) {
        this.timeago = timeago
    }
}
