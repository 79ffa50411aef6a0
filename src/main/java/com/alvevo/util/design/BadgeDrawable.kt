package com.alvevo.util.design

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable

/**
 * The notification count: a red circle with the count in white, in the top-right corner of the
 * bounds. Nothing is drawn for "0" or an empty count.
 */
class BadgeDrawable(context: Context) : Drawable() {

    private val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textBounds = Rect()
    private val textSize = 10f * context.resources.displayMetrics.scaledDensity
    private var countText = ""

    /** The count last set, as given to setCount. */
    val count: String
        get() = countText

    init {
        badgePaint.color = Color.RED
        textPaint.color = Color.WHITE
        textPaint.typeface = Typeface.DEFAULT_BOLD
        textPaint.textAlign = Paint.Align.CENTER
    }

    fun setCount(count: String) {
        countText = count
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        if (countText.isEmpty() || countText == "0") {
            return
        }
        // The circle takes a quarter of the larger side as its radius, touching the top and right
        // edges.
        val radius = Math.max(bounds.width(), bounds.height()) / 4f
        val centerX = bounds.right - radius
        val centerY = bounds.top + radius
        canvas.drawCircle(centerX, centerY, radius, badgePaint)

        // 10sp, smaller when the circle is small
        textPaint.textSize = Math.min(textSize, radius * 1.4f)
        textPaint.getTextBounds(countText, 0, countText.length, textBounds)
        canvas.drawText(countText, centerX, centerY + textBounds.height() / 2f, textPaint)
    }

    override fun setAlpha(alpha: Int) {
        badgePaint.alpha = alpha
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        badgePaint.colorFilter = colorFilter
        textPaint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
