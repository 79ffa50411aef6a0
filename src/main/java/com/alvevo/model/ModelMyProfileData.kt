/*
 * Carries a user's profile as Gson parses it from JSON keys such as first_name and
 * profile_picture, and can also be passed between Android components as a Parcelable. Gson fills
 * the private fields directly, and other code uses the get/set pairs. The Parcel constructor reads
 * the ten fields in the same order writeToParcel writes them. Adding or moving a field means
 * changing both methods together.
 */
package com.alvevo.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelMyProfileData() : Parcelable {
    @SerializedName("first_name")
    @Expose
    private var firstName: String? = null

    @SerializedName("last_name")
    @Expose
    private var lastName: String? = null

    @SerializedName("address")
    @Expose
    private var address: String? = null

    @SerializedName("apartment")
    @Expose
    private var apartment: String? = null

    @SerializedName("mobnumber")
    @Expose
    private var mobnumber: String? = null

    @SerializedName("gender")
    @Expose
    private var gender: String? = null

    @SerializedName("profile_picture")
    @Expose
    private var profilePicture: String? = null

    @SerializedName("user_id")
    @Expose
    private var userId: Int? = null

    /**
     * user_rating is held as a String while reviews is an Int, so the rating is not parsed to a
     * number here.
     */
    @SerializedName("user_rating")
    @Expose
    private var userRating: String? = null

    @SerializedName("reviews")
    @Expose
    private var reviews: Int? = null

    /**
     * userId and reviews use readValue with the Int class loader and a safe cast, matching the
     * writeValue calls below, so a null that was written stays null instead of becoming 0.
     */
    constructor(parcel: Parcel) : this() {
        firstName = parcel.readString()
        lastName = parcel.readString()
        address = parcel.readString()
        apartment = parcel.readString()
        mobnumber = parcel.readString()
        gender = parcel.readString()
        profilePicture = parcel.readString()
        userId = parcel.readValue(Int::class.java.classLoader) as? Int
        userRating = parcel.readString()
        reviews = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    fun getFirstName(): String? {
        return firstName
    }

    /**
     * getApartment has no matching setter, so apartment is set only by Gson or by unparceling.
     */
    fun getApartment(): String? {
        return apartment
    }

    fun setFirstName(firstName: String) {
        this.firstName = firstName
    }

    fun getLastName(): String? {
        return lastName
    }

    fun setLastName(lastName: String) {
        this.lastName = lastName
    }

    fun getAddress(): String? {
        return address
    }

    fun setAddress(address: String) {
        this.address = address
    }

    fun getMobnumber(): String? {
        return mobnumber
    }

    fun setMobnumber(mobnumber: String) {
        this.mobnumber = mobnumber
    }

    fun getGender(): String? {
        return gender
    }

    fun setGender(gender: String) {
        this.gender = gender
    }

    fun getProfilePicture(): String? {
        return profilePicture
    }

    fun setProfilePicture(profilePicture: String) {
        this.profilePicture = profilePicture
    }

    fun getUserId(): Int? {
        return userId
    }

    fun setUserId(userId: Int?) {
        this.userId = userId
    }

    fun getUserRating(): String? {
        return userRating
    }

    fun setUserRating(userRating: String) {
        this.userRating = userRating
    }

    fun getReviews(): Int? {
        return reviews
    }

    fun setReviews(reviews: Int?) {
        this.reviews = reviews
    }

    /**
     * The write order must mirror the Parcel constructor exactly: seven strings, then userId,
     * userRating and reviews.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(address)
        parcel.writeString(apartment)
        parcel.writeString(mobnumber)
        parcel.writeString(gender)
        parcel.writeString(profilePicture)
        parcel.writeValue(userId)
        parcel.writeString(userRating)
        parcel.writeValue(reviews)
    }

    /**
     * Returns 0 because none of the parceled fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Provides the static CREATOR field Android needs to rebuild instances, including when
     * ModelMyProfileRes unparcels its nested data.
     */
    companion object CREATOR : Parcelable.Creator<ModelMyProfileData> {
        override fun createFromParcel(parcel: Parcel): ModelMyProfileData {
            return ModelMyProfileData(parcel)
        }

        override fun newArray(size: Int): Array<ModelMyProfileData?> {
            return arrayOfNulls(size)
        }
    }

}
