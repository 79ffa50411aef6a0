package com.alvevo.view.listener

import com.alvevo.model.ModelServiceData

/**
 * Callback that passes one service item to removeMassage in the host.
 */
interface PagerListener {
    fun removeMassage(modelServiceData: ModelServiceData)
}
