package com.alvevo.view.listener

import com.alvevo.model.history.ModelHisrtoyTab

/**
 * Callbacks for history items: one passes a new status string, the other a position.
 */
interface StatusListener {

    fun updateStatus(historyItem: ModelHisrtoyTab, status: String?)

    fun updateHistoryStatus(modelHistoryTab: ModelHisrtoyTab, pos: Int)
}
