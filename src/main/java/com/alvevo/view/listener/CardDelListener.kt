/*
 * Callback for deleting a card, given its position and swipe row.
 */
package com.alvevo.view.listener

import com.daimajia.swipe.SwipeLayout
import com.alvevo.model.card.ModelCardListData

interface CardDelListener {
    fun delCard(postion: Int, swipe: SwipeLayout, modelCardListData: ModelCardListData)
}
