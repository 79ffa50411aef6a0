/*
 * Receives the data object of a login response through Gson. Each private field is bound to the
 * JSON key in its @SerializedName, and callers reach it only through the get/set pairs. Every
 * field is nullable and starts null, so a key missing from the JSON leaves its getter returning
 * null.
 */
package com.alvevo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelLoginData {

    @SerializedName("id")
    @Expose
    private var id: Int? = null
    @SerializedName("status")
    @Expose
    private var status: String? = null
    @SerializedName("token")
    @Expose
    private var token: String? = null
    @SerializedName("user_type")
    @Expose
    private var userType: String? = null
    @SerializedName("device_id")
    @Expose
    private var deviceId: String? = null
    @SerializedName("device_type")
    @Expose
    private var deviceType: String? = null
    /**
     * The JSON key is registration_type, while the accessors use the shorter regType name.
     */
    @SerializedName("registration_type")
    @Expose
    private var regType: String? = null
    @SerializedName("notification_status")
    @Expose
    private var notificationStatus: Boolean? = null
    @SerializedName("profile_status")
    @Expose
    private var profileStatus: Boolean? = null
    @SerializedName("email")
    @Expose
    private var email: String? = null

    fun getRegType(): String? {
        return regType
    }

    /**
     * The String setters take a non-null value, so those fields can be set to null only by Gson,
     * not through these methods; setId and the two Boolean setters do accept null.
     */
    fun setRegType(regType: String) {
        this.regType = regType
    }

    fun getId(): Int? {
        return id
    }

    fun setId(id: Int?) {
        this.id = id
    }

    fun getEmail(): String? {
        return email
    }

    fun setEmail(email: String) {
        this.email = email
    }

    fun getUserType(): String? {
        return userType
    }

    fun setUserType(userType: String) {
        this.userType = userType
    }

    fun getToken(): String? {
        return token
    }

    fun setToken(token: String) {
        this.token = token
    }

    fun getStatus(): String? {
        return status
    }

    fun setStatus(status: String) {
        this.status = status
    }

    fun getDeviceId(): String? {
        return deviceId
    }

    fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId
    }

    fun getDeviceType(): String? {
        return deviceType
    }

    fun setDeviceType(deviceType: String) {
        this.deviceType = deviceType
    }

    fun getProfileStatus(): Boolean? {
        return profileStatus
    }

    fun setProfileStatus(profileStatus: Boolean?) {
        this.profileStatus = profileStatus
    }

    fun getNotificationStatus(): Boolean? {
        return notificationStatus
    }

    fun setNotificationStatus(notificationStatus: Boolean?) {
        this.notificationStatus = notificationStatus
    }

}
