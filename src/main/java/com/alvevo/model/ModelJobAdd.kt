/*
 * Holds the details of a job being added as plain mutable properties: user and card, service,
 * therapist gender, massage length, start date and time, address, prices, offer and list
 * positions. As a Parcelable, the whole set can pass between Android components. writeToParcel
 * flattens the fields in a fixed sequence. The Parcel constructor, reached through
 * CREATOR.createFromParcel, reads them back in that same sequence. The two lists must stay in
 * lockstep, or every later field picks up the wrong value.
 */
package com.alvevo.model

import android.os.Parcel
import android.os.Parcelable

class ModelJobAdd() : Parcelable {

    /**
     * Nullable Int fields go through writeValue/readValue, which store a type tag with the value,
     * so null survives a round trip; readString/writeString carry null Strings the same way.
     */
    var user_id: Int? = null
    var card_id: String? = null
    var services_id: String? = null
    var therapist_gender: String? = null
    var massage_length: String? = null
    var start_date: String? = null
    var start_time: String? = null
    var street: String? = null
    var services_name: String? = null
    var city: String? = null
    var zip: String? = null
    var totalPrice: String? = null
    var state: String? = null
    var apartment: String? = null
    var job_type: String? = null
    var pricewithoutgst: String? = null
    var price: String? = null
    var parking_instruction: String? = null
    var offer_name: String? = null
    var offer_price: String? = null
    var services_collection_id: String? = null
    var offer_count: String? = null
    /**
     * These positions are parceled with writeValue like user_id, so an unset position comes back
     * null rather than 0.
     */
    var massage_len_pos: Int? = null
    var gender_pos: Int? = null
    var servicePos1: Int? = null
    var servicePos2: Int? = null
    /**
     * currencycode is neither written nor read by the parcel code, so an instance rebuilt from a
     * Parcel has it null whatever the sender held.
     */
    var currencycode: String? = null
    var gst: String? = null

    /**
     * Reads fields in exactly the order writeToParcel wrote them, with gst last; the as? Int cast
     * turns a null entry into null instead of throwing.
     */
    constructor(parcel: Parcel) : this() {
        user_id = parcel.readValue(Int::class.java.classLoader) as? Int
        card_id = parcel.readString()
        services_id = parcel.readString()
        therapist_gender = parcel.readString()
        massage_length = parcel.readString()
        start_date = parcel.readString()
        start_time = parcel.readString()
        street = parcel.readString()
        services_name = parcel.readString()
        city = parcel.readString()
        zip = parcel.readString()
        totalPrice = parcel.readString()
        state = parcel.readString()
        apartment = parcel.readString()
        job_type = parcel.readString()
        pricewithoutgst = parcel.readString()
        price = parcel.readString()
        parking_instruction = parcel.readString()
        offer_name = parcel.readString()
        offer_price = parcel.readString()
        services_collection_id = parcel.readString()
        offer_count = parcel.readString()
        massage_len_pos = parcel.readValue(Int::class.java.classLoader) as? Int
        gender_pos = parcel.readValue(Int::class.java.classLoader) as? Int
        servicePos1 = parcel.readValue(Int::class.java.classLoader) as? Int
        servicePos2 = parcel.readValue(Int::class.java.classLoader) as? Int
        gst = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(user_id)
        parcel.writeString(card_id)
        parcel.writeString(services_id)
        parcel.writeString(therapist_gender)
        parcel.writeString(massage_length)
        parcel.writeString(start_date)
        parcel.writeString(start_time)
        parcel.writeString(street)
        parcel.writeString(services_name)
        parcel.writeString(city)
        parcel.writeString(zip)
        parcel.writeString(totalPrice)
        parcel.writeString(state)
        parcel.writeString(apartment)
        parcel.writeString(job_type)
        parcel.writeString(pricewithoutgst)
        parcel.writeString(price)
        parcel.writeString(parking_instruction)
        parcel.writeString(offer_name)
        parcel.writeString(offer_price)
        parcel.writeString(services_collection_id)
        parcel.writeString(offer_count)
        parcel.writeValue(massage_len_pos)
        parcel.writeValue(gender_pos)
        parcel.writeValue(servicePos1)
        parcel.writeValue(servicePos2)
        parcel.writeString(gst)
    }

    /**
     * Returns 0 because none of the parceled fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static CREATOR field to rebuild a ModelJobAdd from a Parcel; naming the
     * companion CREATOR is what provides that field.
     */
    companion object CREATOR : Parcelable.Creator<ModelJobAdd> {
        override fun createFromParcel(parcel: Parcel): ModelJobAdd {
            return ModelJobAdd(parcel)
        }

        /**
         * Used when a typed array of these is unparceled; every slot starts null until filled.
         */
        override fun newArray(size: Int): Array<ModelJobAdd?> {
            return arrayOfNulls(size)
        }
    }
}
