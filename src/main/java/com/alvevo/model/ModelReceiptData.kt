/*
 * Gson maps the receipt payload's snake_case keys onto these private fields through the
 * @SerializedName names, reading and writing the fields directly rather than through the get and
 * set functions. Every value is kept as the raw JSON string, including prices, the offer count and
 * the date and time, so any arithmetic or parsing is left to the caller. Getters return nullable
 * values because absent keys stay null, while setters accept only non-null arguments.
 */
package com.alvevo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelReceiptData {
    /**
     * Kotlin generates no accessor methods for a private property, so the hand-written getJobType
     * and setJobType are the only way other classes reach the field.
     */
    @SerializedName("job_type")
    @Expose
    private var jobType: String? = null

    fun getJobType(): String? {
        return jobType
    }

    fun setJobType(jobType: String) {
        this.jobType = jobType
    }

    @SerializedName("services_id")
    @Expose
    private var servicesId: String? = null

    fun getServicesId(): String? {
        return servicesId
    }

    fun setServicesId(servicesId: String) {
        this.servicesId = servicesId
    }

    @SerializedName("services_collection_id")
    @Expose
    private var servicesCollectionId: String? = null

    fun getServicesCollectionId(): String? {
        return servicesCollectionId
    }

    fun setServicesCollectionId(servicesCollectionId: String) {
        this.servicesCollectionId = servicesCollectionId
    }

    /**
     * Date and time arrive as two separate strings and are stored unparsed; nothing here checks
     * their format or joins them.
     */
    @SerializedName("start_date")
    @Expose
    private var startDate: String? = null

    fun getStartDate(): String? {
        return startDate
    }

    fun setStartDate(startDate: String) {
        this.startDate = startDate
    }

    @SerializedName("start_time")
    @Expose
    private var startTime: String? = null

    fun getStartTime(): String? {
        return startTime
    }

    fun setStartTime(startTime: String) {
        this.startTime = startTime
    }

    /**
     * The address is split across apartment, street, city, state and zip, and each part can be
     * null on its own, so code that builds one address line has to skip the null parts.
     */
    @SerializedName("apartment")
    @Expose
    private var apartment: String? = null

    fun getApartment(): String? {
        return apartment
    }

    fun setApartment(apartment: String) {
        this.apartment = apartment
    }

    @SerializedName("street")
    @Expose
    private var street: String? = null

    fun getStreet(): String? {
        return street
    }

    fun setStreet(street: String) {
        this.street = street
    }

    @SerializedName("city")
    @Expose
    private var city: String? = null

    fun getCity(): String? {
        return city
    }

    fun setCity(city: String) {
        this.city = city
    }

    @SerializedName("state")
    @Expose
    private var state: String? = null

    fun getState(): String? {
        return state
    }

    fun setState(state: String) {
        this.state = state
    }

    @SerializedName("zip")
    @Expose
    private var zip: String? = null

    fun getZip(): String? {
        return zip
    }

    fun setZip(zip: String) {
        this.zip = zip
    }

    @SerializedName("price")
    @Expose
    private var price: String? = null

    fun getPrice(): String? {
        return price
    }

    fun setPrice(price: String) {
        this.price = price
    }

    @SerializedName("pricewithoutgst")
    @Expose
    private var pricewithoutgst: String? = null

    fun getPricewithoutgst(): String? {
        return pricewithoutgst
    }

    fun setPricewithoutgst(pricewithoutgst: String) {
        this.pricewithoutgst = pricewithoutgst
    }

    /**
     * massageLength is a single plain string and gets no unit suffix, unlike the lengths in
     * ModelServiceLengthTime.
     */
    @SerializedName("massage_length")
    @Expose
    private var massageLength: String? = null

    fun getMassageLength(): String? {
        return massageLength
    }

    fun setMassageLength(massageLength: String) {
        this.massageLength = massageLength
    }

    /**
     * Each extra service is a ModelServiceData, which is Parcelable; Gson builds each item through
     * that class's no-argument constructor.
     */
    @SerializedName("moreservices")
    @Expose
    private var moreservices: List<ModelServiceData>? = null

    fun getMoreservices(): List<ModelServiceData>? {
        return moreservices
    }

    fun setMoreservices(moreservices: List<ModelServiceData>) {
        this.moreservices = moreservices
    }

    /**
     * The three offer fields are independent nullable strings, so a receipt may carry an offer
     * name without a count or a price.
     */
    @SerializedName("offer_name")
    @Expose
    private var offerName: String? = null

    fun getOfferName(): String? {
        return offerName
    }

    fun setOfferName(offerName: String) {
        this.offerName = offerName
    }

    @SerializedName("offer_count")
    @Expose
    private var offerCount: String? = null

    fun getOfferCount(): String? {
        return offerCount
    }

    fun setOfferCount(offerCount: String) {
        this.offerCount = offerCount
    }

    @SerializedName("offer_price")
    @Expose
    private var offerPrice: String? = null

    fun getOfferPrice(): String? {
        return offerPrice
    }

    fun setOfferPrice(offerPrice: String) {
        this.offerPrice = offerPrice
    }
}
