/*
 * Holds a service's title and image value exactly as Gson reads them from the title and
 * service_image keys. Either stays null when missing, and the setters accept only non-null
 * strings.
 */
package com.alvevo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelServiceName {

    @SerializedName("title")
    @Expose
    private var title: String? = null

    fun getTitle(): String? {
        return title
    }

    fun setTitle(title: String) {
        this.title = title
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
}
