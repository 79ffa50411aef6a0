package com.alvevo.view.listener

import com.daimajia.swipe.SwipeLayout
import com.alvevo.model.chat.ModelMyConnectionData

/**
 * Callback for deleting a connection, given its swipe row and position.
 */
interface ConnectionDelListener {
    fun delConnection(swipe: SwipeLayout, get: ModelMyConnectionData, position: Int)
}
