package com.calvotro.classtable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/** Draws a view into a new bitmap, for sharing a screen part as an image. */
object ViewCapture {

    /** The view as laid out; null while it has no size. */
    @JvmStatic
    fun capture(view: View): Bitmap? = captureScrollable(view, view.width, view.height)

    /** The view's content at the given size (e.g. a list's full measured height); null for an empty size. */
    @JvmStatic
    fun captureScrollable(view: View, width: Int, height: Int): Bitmap? {
        if (width <= 0 || height <= 0) return null
        if (view.width != width || view.height != height) {
            view.layout(view.left, view.top, view.left + width, view.top + height)
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
