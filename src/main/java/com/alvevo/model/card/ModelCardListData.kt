/*
 * Holds one saved card, which Gson fills from a JSON object and which Android can pass between
 * components as a Parcelable. Gson writes the private fields through their @SerializedName keys,
 * and the app reads and writes them through the getters and setters. The Parcel constructor and
 * writeToParcel must handle the fields in the same order. The ids and text go through writeString,
 * and the two nullable Int expiry fields go through writeValue/readValue, so a null month or year
 * survives the round trip.
 */
package com.alvevo.model.card

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelCardListData() : Parcelable {

    @SerializedName("card_id")
    @Expose
    private var cardId: String? = null

    @SerializedName("holdername")
    @Expose
    private var holdername: String? = null

    @SerializedName("customer")
    @Expose
    private var customer: String? = null
    @SerializedName("exp_month")
    @Expose
    private var expMonth: Int? = null
    @SerializedName("exp_year")
    @Expose
    private var expYear: Int? = null
    @SerializedName("last4")
    @Expose
    private var last4: String? = null

    @SerializedName("card_image")
    @Expose
    private var card_image: String? = null
    @SerializedName("brand")
    @Expose
    private var brand: String? = null

    constructor(parcel: Parcel) : this() {
        cardId = parcel.readString()
        holdername = parcel.readString()
        customer = parcel.readString()
        // readValue gives back null when writeValue was given null, and the safe cast then keeps
        // the expiry month null instead of throwing.
        expMonth = parcel.readValue(Int::class.java.classLoader) as? Int
        expYear = parcel.readValue(Int::class.java.classLoader) as? Int
        last4 = parcel.readString()
        // brand is read before card_image to match writeToParcel. Swapping the order on only one
        // side would put the image string into brand and the brand into card_image.
        brand = parcel.readString()
        card_image = parcel.readString()
    }

    fun getCardImage(): String? {
        return card_image
    }

    /**
     * The String setters take only non-null values. Once the app sets a field through them, it
     * cannot put null back; only the default, Gson or the Parcel constructor can leave these
     * fields null.
     */
    fun setCardImage(card_image: String) {
        this.card_image = card_image
    }

    fun getHolderName(): String? {
        return holdername
    }

    fun setHolderName(holdername: String) {
        this.holdername = holdername
    }

    fun getCardId(): String? {
        return cardId
    }

    fun setCardId(cardId: String) {
        this.cardId = cardId
    }

    fun getCustomer(): String? {
        return customer
    }

    fun setCustomer(customer: String) {
        this.customer = customer
    }

    fun getExpMonth(): Int? {
        return expMonth
    }

    fun setExpMonth(expMonth: Int?) {
        this.expMonth = expMonth
    }

    fun getExpYear(): Int? {
        return expYear
    }

    fun setExpYear(expYear: Int?) {
        this.expYear = expYear
    }

    fun getLast4(): String? {
        return last4
    }

    fun setLast4(last4: String) {
        this.last4 = last4
    }

    fun getBrand(): String? {
        return brand
    }

    fun setBrand(brand: String) {
        this.brand = brand
    }

    // Written in the same order the Parcel constructor reads the fields
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardId)
        parcel.writeString(holdername)
        parcel.writeString(customer)
        parcel.writeValue(expMonth)
        parcel.writeValue(expYear)
        parcel.writeString(last4)
        parcel.writeString(brand)
        parcel.writeString(card_image)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks for a static CREATOR field to rebuild instances. A companion object named
     * CREATOR is exposed under that name.
     */
    companion object CREATOR : Parcelable.Creator<ModelCardListData> {
        override fun createFromParcel(parcel: Parcel): ModelCardListData {
            return ModelCardListData(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, ready to be filled with
         * instances.
         */
        override fun newArray(size: Int): Array<ModelCardListData?> {
            return arrayOfNulls(size)
        }
    }


}
