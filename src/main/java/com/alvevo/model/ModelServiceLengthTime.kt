/*
 * Holds one length option and its price as Gson reads them. getServiceLength and toString both
 * append " Minutes", so a stored 30 reads as "30 Minutes" and an unset length reads as "null
 * Minutes". setServiceLength takes the bare number text.
 */
package com.alvevo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelServiceLengthTime {
    @SerializedName("service_length")
    @Expose
    private var serviceLength: String? = null

    fun getServiceLength(): String? {
        return serviceLength + " Minutes"
    }

    fun setServiceLength(serviceLength: String) {
        this.serviceLength = serviceLength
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

    override fun toString(): String {
        return serviceLength + " Minutes"
    }
}
