/*
 * Snapshots a view into a bitmap, frames it on a background drawable with a shadowed rounded card,
 * a footer image and a QR image, and passes the composed bitmap with the given text to
 * CSShareHelper. The two padding fields set the grid for most offsets in the single static share
 * method.
 */
package com.calvotro.classtable

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import com.calvotro.clover_common.CSShareHelper

abstract class ShareImageHelper {
    companion object {

        @JvmField
        val verticalPadding = dp(16f)
        @JvmField
        val horizontalPadding = dp(16f)

        @JvmStatic
        fun shareViewAsImage(context: Context, view: View, text: String) {
            // A view that has not been laid out has zero width or height, which
            // Bitmap.createBitmap rejects, so it yields null and nothing is drawn or shared.
            val viewSnapshot = if (view.width != 0 && view.height != 0) {
                val b = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                with(Canvas(b)) {
                    view.draw(this)
                    b
                }
            } else {
                null
            }
            viewSnapshot?.let {
                val drawable = ContextCompat.getDrawable(context, R.drawable.background) as Drawable
                val footer = BitmapFactory.decodeResource(context.resources, R.drawable.pic_share_footer)
                val qrCode = BitmapFactory.decodeResource(context.resources, R.drawable.pic_share_qr_code)
                // With padding p, snapshot height h and footer height f, the height is h + f + 3p:
                // p above the card, p before the footer at 2p + h, and p below the footer.
                val imageHeight = it.height + footer.height + verticalPadding * 3
                // Adds 2p on each side of the snapshot; the card and snapshot start at x = 2p,
                // while the footer starts at x = p.
                val imageWidth = it.width + horizontalPadding * 4
                drawable.bounds = Rect(0, 0, imageWidth.toInt(), imageHeight.toInt())
                val result = Bitmap.createBitmap(imageWidth.toInt(), imageHeight.toInt(), Bitmap.Config.ARGB_8888)
                val rectPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = Color.LTGRAY
                    style = Paint.Style.FILL_AND_STROKE
                    setShadowLayer(10.0f, 0.0f, 0.0f, Color.LTGRAY)
                }
                val resultCanvas = Canvas(result)
                drawable.draw(resultCanvas)
                // The card has exactly the snapshot's bounds and is drawn before it, so the
                // snapshot covers the card and the shadow layer frames its edges.
                resultCanvas.drawRoundRect(
                        RectF(
                                horizontalPadding * 2,
                                verticalPadding,
                                imageWidth - horizontalPadding * 2,
                                verticalPadding + it.height
                        ),
                        dp(15f),
                        dp(15f),
                        rectPaint
                )
                resultCanvas.drawBitmap(it, horizontalPadding * 2, verticalPadding, null)
                resultCanvas.drawBitmap(footer, horizontalPadding, verticalPadding * 2 + it.height, null)
                // Right-aligned so the QR image ends p from the right edge, and placed half a
                // padding below the footer's top.
                resultCanvas.drawBitmap(qrCode, imageWidth - horizontalPadding - qrCode.width, verticalPadding * 2.5F +it.height, null)
                resultCanvas.save()
                resultCanvas.restore()
                // The source bitmaps are freed once drawn; result stays alive because it is handed
                // to the share call.
                it.recycle()
                qrCode.recycle()
                footer.recycle()

                //share bitmap file that's generated from view
                CSShareHelper.shareTextImage(
                    context,
                    context.getString(R.string.share),
                    "$text https://share.example/android",
                    context.getString(R.string.app_name),
                    result,
                    "com.calvotro.classtable.fileProvider"
                )
            }
        }
    }
}
