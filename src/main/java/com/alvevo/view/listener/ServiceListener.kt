package com.alvevo.view.listener

import com.alvevo.model.ModelServiceData

/**
 * Extends ProviderListener with getAddService, which reports a service item and its list position.
 */
interface ServiceListener : ProviderListener {
    fun getAddService(position: Int, modelServiceData: ModelServiceData)
}
