/*
 * A service item that Gson fills from JSON and that can also pass through an Android Parcel.
 * writeToParcel and the Parcel constructor handle the fields in the same order: servicesId, title,
 * price, serviceImage, description, then the servicelistChk flag as a byte. The serviceLengthTime
 * list is not written, so a copy rebuilt from a Parcel has that list null.
 */
package com.alvevo.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelServiceData() : Parcelable {
    @SerializedName("services_id")
    @Expose
    var servicesId: Int? = null

    @SerializedName("title")
    @Expose
    private var title: String? = null

    fun getTitle(): String? {
        return title
    }

    fun setTitle(title: String) {
        this.title = title
    }

    @SerializedName("price")
    @Expose
    private var price: String? = null

    fun getprice(): String? {
        return price
    }

    fun setprice(price: String) {
        this.price = price
    }

    @SerializedName("service_image")
    @Expose
    private var serviceImage: String? = null

    fun getServiceImage(): String? {
        return serviceImage
    }

    fun setServiceImage(serviceImage: String) {
        this.serviceImage = serviceImage
    }

    @SerializedName("description")
    @Expose
    private var description: String? = null

    fun getDescription(): String? {
        return description
    }

    fun setDescription(description: String) {
        this.description = description
    }

    @SerializedName("service_length_time")
    @Expose
    private var serviceLengthTime: List<ModelServiceLengthTime>? = null

    fun getServiceLengthTime(): List<ModelServiceLengthTime>? {
        return serviceLengthTime
    }

    fun setServiceLengthTime(serviceLengthTime: List<ModelServiceLengthTime>) {
        this.serviceLengthTime = serviceLengthTime
    }

    var servicelistChk: Boolean = false

    // Boxed accessors next to the primitive property accessors; a null value is rejected
    fun getServicelistChk(): Boolean? {
        return servicelistChk
    }

    fun setServicelistChk(servicelistChk: Boolean?) {
        this.servicelistChk = servicelistChk!!
    }

    constructor(parcel: Parcel) : this() {
        // writeValue stores servicesId with a type tag, so a null id comes back as null, and the
        // as? Int cast turns any other type into null.
        servicesId = parcel.readValue(Int::class.java.classLoader) as? Int
        title = parcel.readString()
        price = parcel.readString()
        serviceImage = parcel.readString()
        description = parcel.readString()
        // Any nonzero byte reads back as true; writeToParcel writes 1 for true and 0 for false.
        servicelistChk = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(servicesId)
        parcel.writeString(title)
        parcel.writeString(price)
        parcel.writeString(serviceImage)
        parcel.writeString(description)
        parcel.writeByte(if (servicelistChk) 1 else 0)
    }

    override fun toString(): String {
        // A null title becomes the text "null" here, because toString on a nullable value returns
        // that word.
        return title.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModelServiceData> {
        override fun createFromParcel(parcel: Parcel): ModelServiceData {
            return ModelServiceData(parcel)
        }

        override fun newArray(size: Int): Array<ModelServiceData?> {
            return arrayOfNulls(size)
        }
    }
}
