/*
 * Centres the left drawable and the text as one block by shifting the canvas before the normal
 * draw. A button with no left drawable draws as usual.
 */
package com.calvotro.classtable.ui.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** A button whose left drawable and text are centred together. */
class DrawableCenterButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {
    override fun onDraw(canvas: Canvas) {
        val left = compoundDrawables[0]
        if (left != null) {
            val content = paint.measureText(text.toString()) + compoundDrawablePadding + left.intrinsicWidth
            // Example: on a 200-pixel button with 60-pixel text, padding 8 and a 24-pixel icon,
            // content is 92, so the block starts at (200-92)/2 = 54. paddingLeft is subtracted
            // because the drawing already starts there.
            canvas.translate((width - content) / 2 - paddingLeft, 0f)
        }
        super.onDraw(canvas)
    }
}
