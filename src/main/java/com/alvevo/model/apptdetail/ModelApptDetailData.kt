/*
 * Models the "data" object of an appointment detail response as Gson fills it: booking status
 * flags, offer and price values, schedule, requested services, feedback, the users involved and
 * the visit address. Every field is nullable and stays null when its JSON key is missing, because
 * Gson builds the object with the implicit no-argument constructor and overwrites only the keys it
 * finds. Prices, counts, dates and times arrive as strings and are returned unparsed, so callers
 * do any number or date conversion themselves.
 */
package com.alvevo.model.apptdetail

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.alvevo.model.ModelServiceName
import com.alvevo.model.ModelUserInfo
import com.alvevo.model.history.ModelHistoryFeedback

class ModelApptDetailData {

    /**
     * This is a public Boolean?, and null means the key was absent or JSON null, which callers
     * must tell apart from false.
     */
    @SerializedName("feedBack_status")
    @Expose
    var feedBackStatus: Boolean? = null

    @SerializedName("request_status")
    @Expose
    var requestStatus: Boolean? = null

    /**
     * This field is private so the hand-written getOfferName and setOfferName pair doesn't clash
     * with generated property accessors, and the other private fields follow the same pattern.
     */
    @SerializedName("offer_name")
    @Expose
    private var offerName: String? = null

    @SerializedName("offer_count")
    @Expose
    private var offerCount: String? = null

    @SerializedName("offer_price")
    @Expose
    private var offerPrice: String? = null

    @SerializedName("services_id")
    @Expose
    private var servicesId: String? = null

    @SerializedName("start_date")
    @Expose
    private var startDate: String? = null

    /**
     * Holds a list of plain name strings, while moreservices below holds ModelServiceName objects,
     * and Gson fills each list from its own key.
     */
    @SerializedName("servicesname")
    @Expose
    private var servicesname: List<String>? = null

    @SerializedName("therapist_gender")
    @Expose
    private var therapistGender: String? = null

    @SerializedName("start_time")
    @Expose
    private var startTime: String? = null

    @SerializedName("price")
    @Expose
    private var price: String? = null

    @SerializedName("moreservices")
    @Expose
    private var moreservices: List<ModelServiceName>? = null

    /**
     * The JSON key is "feedBack" with a capital B, while the field is feedback. Only the
     * annotation links them, so renaming the field is harmless but changing the key string stops
     * the value from being read.
     */
    @SerializedName("feedBack")
    @Expose
    private var feedback: ModelHistoryFeedback? = null

    /**
     * Gson reads this as a JSON array of user objects and parses each one through ModelUserInfo's
     * annotated fields.
     */
    @SerializedName("userinfo")
    @Expose
    private var userinfo: List<ModelUserInfo>? = null

    @SerializedName("street")
    @Expose
    private var street: String? = null

    @SerializedName("apartment")
    @Expose
    private var apartment: String? = null

    @SerializedName("city")
    @Expose
    private var city: String? = null

    @SerializedName("zip")
    @Expose
    private var zip: String? = null

    @SerializedName("state")
    @Expose
    private var state: String? = null

    @SerializedName("parking_instruction")
    @Expose
    private var parkingInstruction: String? = null

    @SerializedName("massage_length")
    @Expose
    private var massageLength: String? = null

    /**
     * Stored as a string alongside price, and neither value is computed from the other in this
     * class.
     */
    @SerializedName("pricewithoutgst")
    @Expose
    private var pricewithoutgst: String? = null

    fun getOfferName(): String? = offerName

    /**
     * The setters take non-null arguments, so once a field is set it cannot be cleared back to
     * null through them.
     */
    fun setOfferName(offerName: String) {
        this.offerName = offerName
    }

    fun getOfferCount(): String? = offerCount

    fun setOfferCount(offerCount: String) {
        this.offerCount = offerCount
    }

    fun getOfferPrice(): String? = offerPrice

    fun setOfferPrice(offerPrice: String) {
        this.offerPrice = offerPrice
    }

    fun getServicesId(): String? = servicesId

    fun setServicesId(servicesId: String) {
        this.servicesId = servicesId
    }

    fun getStartDate(): String? = startDate

    fun setStartDate(startDate: String) {
        this.startDate = startDate
    }

    /**
     * Returns the list Gson stored, not a copy. The list is typed as read-only, but it is shared
     * with this object.
     */
    fun getServicesname(): List<String>? = servicesname

    fun setServicesname(servicesname: List<String>) {
        this.servicesname = servicesname
    }

    fun getTherapistGender(): String? = therapistGender

    fun setTherapistGender(therapistGender: String) {
        this.therapistGender = therapistGender
    }

    fun getStartTime(): String? = startTime

    fun setStartTime(startTime: String) {
        this.startTime = startTime
    }

    fun getPrice(): String? = price

    fun setPrice(price: String) {
        this.price = price
    }

    fun getMoreservices(): List<ModelServiceName>? = moreservices

    fun setMoreservices(moreservices: List<ModelServiceName>) {
        this.moreservices = moreservices
    }

    fun getFeedback(): ModelHistoryFeedback? = feedback

    fun setFeedback(feedback: ModelHistoryFeedback) {
        this.feedback = feedback
    }

    fun getUserinfo(): List<ModelUserInfo>? = userinfo

    fun setUserinfo(userinfo: List<ModelUserInfo>) {
        this.userinfo = userinfo
    }

    fun getStreet(): String? = street

    fun setStreet(street: String) {
        this.street = street
    }

    fun getApartment(): String? = apartment

    fun setApartment(apartment: String) {
        this.apartment = apartment
    }

    fun getCity(): String? = city

    fun setCity(city: String) {
        this.city = city
    }

    fun getZip(): String? = zip

    fun setZip(zip: String) {
        this.zip = zip
    }

    fun getState(): String? = state

    fun setState(state: String) {
        this.state = state
    }

    fun getParkingInstruction(): String? = parkingInstruction

    fun setParkingInstruction(parkingInstruction: String) {
        this.parkingInstruction = parkingInstruction
    }

    fun getMassageLength(): String? = massageLength

    fun setMassageLength(massageLength: String) {
        this.massageLength = massageLength
    }

    fun getPricewithoutgst(): String? = pricewithoutgst

    fun setPricewithoutgst(pricewithoutgst: String) {
        this.pricewithoutgst = pricewithoutgst
    }

}
