package com.alvevo.view.listener

import com.alvevo.model.ModelNotiData

/**
 * Callback invoked with the notification item that was clicked.
 */
interface NotificationListener {
    fun NotificationClik(modelNotiData: ModelNotiData)
}
