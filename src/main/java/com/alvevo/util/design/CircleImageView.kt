package com.alvevo.util.design

import android.content.Context
import android.util.AttributeSet

/**
 * A round ImageView for profile pictures, drawn by the circleimageview library.
 */
class CircleImageView : de.hdodenhof.circleimageview.CircleImageView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
}
