package com.calvotro.classtable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/** Renders views to bitmaps for sharing. */
object ViewCapture {
    /** The view as laid out, or null when it has no size. */
    @JvmStatic
    fun capture(view: View): Bitmap? = captureScrollable(view, view.width, view.height)

    /** The view's content from its top left, [width] by [height] pixels, past what is on screen. */
    @JvmStatic
    fun captureScrollable(view: View, width: Int, height: Int): Bitmap? {
        // createBitmap throws on a zero or negative size, so such a request yields null instead.
        if (width <= 0 || height <= 0) return null
        // Four bytes per pixel: a 1000 × 2000 capture takes 8,000,000 bytes.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
