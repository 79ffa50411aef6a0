package com.alvevo.view.listener

import com.alvevo.model.ModelServiceData

/**
 * Receives the ModelServiceData item itself, not an index.
 */
interface PagerListener {
    fun removeMassage(position: ModelServiceData)
}
