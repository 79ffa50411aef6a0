/*
 * Holds one user's profile and connection fields as Gson reads them from JSON, and lets the same
 * object be passed between Android components as a Parcelable. Gson fills each field by its
 * @SerializedName key. writeToParcel and the Parcel constructor must handle the eleven fields in
 * exactly the same order, because a Parcel stores no field names. Strings use writeString and
 * readString, while the nullable Boolean and Int fields use writeValue and readValue, so null
 * values survive the round trip.
 */
package com.alvevo.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelUserInfo() : Parcelable {

    @SerializedName("first_name")
    @Expose
    private var firstName: String? = null

    @SerializedName("last_name")
    @Expose
    private var lastName: String? = null

    @SerializedName("address")
    @Expose
    private var address: String? = null

    @SerializedName("mobnumber")
    @Expose
    private var mobnumber: String? = null

    @SerializedName("gender")
    @Expose
    private var gender: String? = null

    @SerializedName("connection_status")
    @Expose
    var connectionStatus: Boolean? = null
        /**
         * Code outside the class changes this value only through setConnectioStatus.
         */
        private set

    @SerializedName("profile_picture")
    @Expose
    private var profilePicture: String? = null

    @SerializedName("user_id")
    @Expose
    var userId: Int? = null

    @SerializedName("connection_id")
    @Expose
    var connectionId: Int? = null

    @SerializedName("user_rating")
    @Expose
    private var userRating: String? = null

    @SerializedName("reviews")
    @Expose
    var reviews: Int? = null

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Swapping the userId and
     * connectionId reads would still compile and run, but each value would land in the other
     * field.
     */
    constructor(parcel: Parcel) : this() {
        firstName = parcel.readString()
        lastName = parcel.readString()
        address = parcel.readString()
        mobnumber = parcel.readString()
        gender = parcel.readString()
        // as? gives null instead of throwing when the stored value is null or not a Boolean.
        connectionStatus = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        profilePicture = parcel.readString()
        userId = parcel.readValue(Int::class.java.classLoader) as? Int
        connectionId = parcel.readValue(Int::class.java.classLoader) as? Int
        userRating = parcel.readString()
        reviews = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    fun getFirstName(): String? = firstName

    /**
     * The setters accept only non-null strings, so these fields become null only through Gson or
     * the Parcel constructor.
     */
    fun setFirstName(firstName: String) {
        this.firstName = firstName
    }

    fun getLastName(): String? = lastName

    fun setLastName(lastName: String) {
        this.lastName = lastName
    }

    fun getAddress(): String? = address

    fun setAddress(address: String) {
        this.address = address
    }

    fun getMobnumber(): String? = mobnumber

    fun setMobnumber(mobnumber: String) {
        this.mobnumber = mobnumber
    }

    fun getGender(): String? = gender

    fun setGender(gender: String) {
        this.gender = gender
    }

    fun getProfilePicture(): String? = profilePicture

    fun setProfilePicture(profilePicture: String) {
        this.profilePicture = profilePicture
    }

    fun getUserRating(): String? = userRating

    fun setUserRating(userRating: String) {
        this.userRating = userRating
    }

    fun setConnectioStatus(connectionStatus: Boolean?) {
        this.connectionStatus = connectionStatus
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(address)
        parcel.writeString(mobnumber)
        parcel.writeString(gender)
        parcel.writeValue(connectionStatus)
        parcel.writeString(profilePicture)
        parcel.writeValue(userId)
        parcel.writeValue(connectionId)
        parcel.writeString(userRating)
        parcel.writeValue(reviews)
    }

    /**
     * Returns zero because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when it rebuilds instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ModelUserInfo> {
        override fun createFromParcel(parcel: Parcel): ModelUserInfo =
            ModelUserInfo(parcel)

        override fun newArray(size: Int): Array<ModelUserInfo?> =
            arrayOfNulls(size)
    }
}
