package com.alvevo.view.listener

import com.daimajia.swipe.SwipeLayout
import com.alvevo.model.card.ModelCardListData

/**
 * SelectCard reports a chosen card, and delCard asks to delete one by its position and swipe row.
 */
interface PaymentCardListener {
    fun SelectCard(modelCardListData: ModelCardListData)
    fun delCard(postion: Int, swipe: SwipeLayout, modelCardListData: ModelCardListData)
}
