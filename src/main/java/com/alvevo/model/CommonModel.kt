/*
 * Carries every request and response field in one nullable-field object. Gson maps each field to
 * the JSON key given in its @SerializedName annotation. The Parcel constructor rebuilds an
 * instance by reading values in one fixed sequence, and CREATOR routes the Android unparcelling
 * path into that constructor. Fields not set remain null.
 */
package com.alvevo.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.File

/**
 * The no-argument primary constructor leaves every field null, so Gson and the Parcel constructor
 * can fill fields in after construction.
 */
class CommonModel() : Parcelable {
    /**
     * Not read by the Parcel constructor, so instances built through CREATOR keep this null.
     */
    @SerializedName("id_card")
    var id_card: File? = null
    @SerializedName("status")
    var status: String? = null
    @SerializedName("reason")
    var reason: String? = null
    @SerializedName("email")
    var email: String? = null
    @SerializedName("password")
    var password: String? = null
    @SerializedName("confirm_password")
    var confirm_password: String? = null
    @SerializedName("registration_type")
    var registration_type: String? = null
    @SerializedName("user_type")
    var user_type: String? = null
    @SerializedName("social_id")
    var social_id: String? = null
    @SerializedName("apartment")
    var apartment: String? = null
    @SerializedName("offer_count")
    var offer_count: String? = null
    @SerializedName("user_id")
    var user_id: Int? = null

    @SerializedName("sender_id")
    var sender_id: Int? = null
    /**
     * The serialized key is spelled exactly as here, so JSON must use "reciver_id" for this field
     * to be filled.
     */
    @SerializedName("reciver_id")
    var reciver_id: Int? = null
    @SerializedName("connection_id")
    var connection_id: Int? = null
    @SerializedName("card_id")
    var card_id: String? = null
    @SerializedName("first_name")
    var first_name: String? = null
    @SerializedName("last_name")
    var last_name: String? = null
    @SerializedName("pageName")
    var pageName: String? = null
    @SerializedName("address")
    var address: String? = null
    @SerializedName("mobnumber")
    var mobnumber: String? = null
    @SerializedName("profile_picture")
    var profile_picture: String? = null
    @SerializedName("gender")
    var gender: String? = null
    @SerializedName("about_me")
    var about_me: String? = null
    @SerializedName("experience")
    var experience: String? = null
    @SerializedName("services")
    var services: String? = null
    @SerializedName("newPassword")
    var newPassword: String? = null
    @SerializedName("oldPassword")
    var oldPassword: String? = null
    @SerializedName("token")
    var token: String? = null
    @SerializedName("user_name")
    var user_name: String? = null
    @SerializedName("message")
    var message: String? = null
    @SerializedName("subject")
    var subject: String? = null
    @SerializedName("notification_status")
    var notification_status: String? = null
    @SerializedName("card_number")
    var card_number: String? = null
    @SerializedName("job_id")
    var job_id: String? = null
    @SerializedName("expiry_date")
    var expiry_date: String? = null
    @SerializedName("cardholder_name")
    var cardholder_name: String? = null
    @SerializedName("cvv_number")
    var cvv_number: String? = null
    @SerializedName("ratable_id")
    var ratable_id: Int? = null
    @SerializedName("rating")
    var rating: Int? = null

    @SerializedName("comments")
    var comments: String? = null



    /**
     * Each readString or readValue call consumes the next entry in the parcel, so the values must
     * arrive in exactly this order. Inserting, removing or reordering a line shifts every later
     * read onto the wrong value.
     */
    constructor(parcel: Parcel) : this() {
        status = parcel.readString()
        reason = parcel.readString()
        email = parcel.readString()
        password = parcel.readString()
        confirm_password = parcel.readString()
        registration_type = parcel.readString()
        user_type = parcel.readString()
        social_id = parcel.readString()
        apartment = parcel.readString()
        offer_count = parcel.readString()
        // readValue is used for the Int? fields because it carries a type marker and can return
        // null. The safe cast "as? Int" turns null, or any non-Int value, into null instead of
        // throwing. For example, a stored 42 becomes 42, and a stored null stays null.
        user_id = parcel.readValue(Int::class.java.classLoader) as? Int
        sender_id = parcel.readValue(Int::class.java.classLoader) as? Int
        reciver_id = parcel.readValue(Int::class.java.classLoader) as? Int
        connection_id = parcel.readValue(Int::class.java.classLoader) as? Int
        card_id = parcel.readString()
        first_name = parcel.readString()
        last_name = parcel.readString()
        pageName = parcel.readString()
        address = parcel.readString()
        mobnumber = parcel.readString()
        profile_picture = parcel.readString()
        gender = parcel.readString()
        about_me = parcel.readString()
        experience = parcel.readString()
        services = parcel.readString()
        newPassword = parcel.readString()
        oldPassword = parcel.readString()
        token = parcel.readString()
        user_name = parcel.readString()
        message = parcel.readString()
        subject = parcel.readString()
        notification_status = parcel.readString()
        card_number = parcel.readString()
        job_id = parcel.readString()
        expiry_date = parcel.readString()
        cardholder_name = parcel.readString()
        cvv_number = parcel.readString()
        // The rating fields use the same readValue-then-cast pattern as the id fields above, so
        // each falls back to null when the stored value is not an Int.
        ratable_id = parcel.readValue(Int::class.java.classLoader) as? Int
        rating = parcel.readValue(Int::class.java.classLoader) as? Int
        comments = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
    }

    /**
     * Returning 0 tells the Parcelable framework that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up when
     * unparcelling this class.
     */
    companion object CREATOR : Parcelable.Creator<CommonModel> {
        override fun createFromParcel(parcel: Parcel): CommonModel {
            return CommonModel(parcel)
        }

        /**
         * Returns a null-filled array of the requested size, which the framework fills with
         * instances.
         */
        override fun newArray(size: Int): Array<CommonModel?> {
            return arrayOfNulls(size)
        }
    }
}
