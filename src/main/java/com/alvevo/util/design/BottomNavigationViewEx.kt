package com.alvevo.util.design

import android.content.Context
import android.support.design.bottomnavigation.LabelVisibilityMode
import android.support.design.widget.BottomNavigationView
import android.util.AttributeSet

/**
 * The bottom tab bar, with switches for shifting mode mapped onto design library 28.
 */
class BottomNavigationViewEx : BottomNavigationView {

    /**
     * Design 28 offers no public switch for the item animation, so enableAnimation only records
     * the choice here.
     */
    var isAnimationEnabled = true
        private set

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun enableAnimation(enable: Boolean) {
        isAnimationEnabled = enable
    }

    /**
     * Without shifting every tab shows its label; with it the library decides (labels only on the
     * selected tab when there are more than three).
     */
    fun enableShiftingMode(enable: Boolean) {
        labelVisibilityMode = if (enable) LabelVisibilityMode.LABEL_VISIBILITY_AUTO else LabelVisibilityMode.LABEL_VISIBILITY_LABELED
    }

    /**
     * Whether the selected tab's icon and label move sideways.
     */
    fun enableItemShiftingMode(enable: Boolean) {
        isItemHorizontalTranslationEnabled = enable
    }
}
