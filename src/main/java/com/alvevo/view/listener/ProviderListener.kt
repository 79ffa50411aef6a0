package com.alvevo.view.listener

import com.alvevo.model.ModelUserInfo

/**
 * Callback carrying a user info item together with an integer chk.
 */
interface ProviderListener {
    fun callProviderListener(modelUserInfo: ModelUserInfo, chk: Int)
}
