/*
 * Wraps a profile response for Gson, a message plus a nested ModelMyProfileData. It parcels the
 * pair so the whole response can be passed between Android components.
 */
package com.alvevo.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelMyProfileRes() : Parcelable {
    @SerializedName("message")
    @Expose
    private var message: String? = null

    @SerializedName("data")
    @Expose
    private var data: ModelMyProfileData? = null

    /**
     * readParcelable needs ModelMyProfileData's class loader to find that class's CREATOR; a null
     * data written by writeParcelable comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        message = parcel.readString()
        data = parcel.readParcelable(ModelMyProfileData::class.java.classLoader)
    }

    fun getMessage(): String? {
        return message
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun getData(): ModelMyProfileData? {
        return data
    }

    fun setData(data: ModelMyProfileData) {
        this.data = data
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        // writeParcelable records the nested object's class name before its fields, and
        // readParcelable uses that name to pick the creator.
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModelMyProfileRes> {
        override fun createFromParcel(parcel: Parcel): ModelMyProfileRes {
            return ModelMyProfileRes(parcel)
        }

        override fun newArray(size: Int): Array<ModelMyProfileRes?> {
            return arrayOfNulls(size)
        }
    }
}
