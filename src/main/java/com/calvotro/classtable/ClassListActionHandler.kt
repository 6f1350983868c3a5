/*
 * Handles clicks on the class list's two buttons. Action 0 asks for confirmation before clearing,
 * and any other action renders the main screen's week timetable into one image and hands it to the
 * share sheet. The share path briefly detaches the now marker from the week view and captures the
 * grid and its day and week strips. It then stacks them between a coloured header band and a
 * footer with a QR image, and recycles every source bitmap once it has been drawn.
 */
package com.calvotro.classtable

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.calvotro.classtable.ui.activity.MainActivity
import com.calvotro.clover_common.CSShareHelper

/**
 * Implementing (View) -> Unit lets one instance be passed straight to a click registration.
 */
class ClassListActionHandler(val fragment: ClassListFragment, val action: Int) : (View) -> Unit {
    override fun invoke(it: View) {
        when (action) {
            0 -> {
                Analytics.logEvent("javaClass", "classlist.clear")
                // Clearing depends on the user confirming: the positive button hands off to
                // ClearConfirmListener for this fragment, and the negative button goes to
                // DialogOkListener.
                AlertDialog.Builder(fragment.requireContext()).apply {
                    setTitle(R.string.class_list_alert_clear_title)
                    setMessage(R.string.class_list_alert_clear_message)
                    setPositiveButton(R.string.class_list_alert_clear_yes, ClearConfirmListener(fragment, 1))
                    setNegativeButton(R.string.class_list_alert_clear_no, DialogOkListener(7))
                    show()
                }
            }
            else -> {
                Analytics.logEvent("javaClass", "classlist.share")

                // The cast assumes this fragment is hosted by MainActivity; any other host throws.
                val mainActivity = fragment.activity as MainActivity

                val weekFrag = mainActivity.classTableFragment
                // If the week fragment is absent or not attached, the click does nothing.
                if (weekFrag != null && weekFrag.classTableFragment.isAdded) {

                    with(weekFrag.classTableFragment) {
                        val weekView = binding.weekView

                        // The now icon and line come off the week view during capture, so
                        // the scrollable capture holds only the grid; the separately captured day
                        // and week strips are drawn over it instead.
                        weekView.removeView(weekView.nowIcon)
                        weekView.removeView(weekView.indicatorLine)
                    }

                    val padding = ShareImageHelper.verticalPadding
                    val context = weekFrag.classTableFragment.requireContext()
                    val weekView = weekFrag.classTableFragment.binding.weekView
                    val dayTimeView = weekFrag.classTableFragment.binding.dayTimeView
                    val weekTimeView = weekFrag.classTableFragment.binding.weekTimeView
                    val classTableName = weekFrag.classTableFragment.tableName

                    // The grid is captured at the width getColumnRight reports and at the view's
                    // current height; the two strips are captured as they are.
                    val timeTable = ViewCapture.captureScrollable(weekView, weekView.getColumnRight(null, true), weekView.height)
                    val dayTimeBitmap = ViewCapture.capture(dayTimeView)
                    val weekDayBitmap = ViewCapture.capture(weekTimeView)
                    // Back on the week view once the grid is captured.
                    weekView.addNowIndicator()

                    // If any capture returned null, nothing is drawn or shared; the now indicator
                    // has already been put back.
                    if (timeTable != null && dayTimeBitmap != null && weekDayBitmap != null) {
                        val toolBarDrawable = ContextCompat.getDrawable(
                            context,
                            R.drawable.bg_toolbar
                        ) as GradientDrawable
                        val textPaint = Paint().apply {
                            isAntiAlias = true
                            color = Color.WHITE
                            textSize = sp(18f)
                            textAlign = Paint.Align.CENTER
                        }
                        val header = BitmapFactory.decodeResource(context.resources, R.drawable.pic_share_header)
                        val bottomIcon = BitmapFactory.decodeResource(context.resources, R.drawable.pic_share_footer)
                        val qrCode =
                            BitmapFactory.decodeResource(context.resources, R.drawable.pic_share_qr_code)
                        // Height is five paddings plus header, footer and table, e.g. padding 20,
                        // header 50, footer 60, table 1000 gives 1210.
                        val bitmap = Bitmap.createBitmap(
                            timeTable.width,
                            (padding * 5 + (header.height + bottomIcon.height + timeTable.height)).toInt(), Bitmap.Config.ARGB_8888
                        )

                        val boundRecode = Rect()
                        textPaint.getTextBounds(classTableName, 0, classTableName.length, boundRecode)
                        // top is where the table starts: two paddings plus the header, for example
                        // 2·20 + 50 = 90. The toolbar drawable fills everything above it.
                        val top = 2 * padding + header.height
                        toolBarDrawable.bounds = Rect(
                            0,
                            0,
                            timeTable.width,
                            top.toInt()
                        )

                        val canvas = Canvas(bitmap)
                        canvas.drawColor(Color.WHITE)
                        toolBarDrawable.draw(canvas)
                        // The baseline sits one padding below the text's height, and x moves left
                        // from the centre by half the text width plus the horizontal padding.
                        canvas.drawText(
                            classTableName,
                            bitmap.width / 2f - boundRecode.width() / 2 - ShareImageHelper.horizontalPadding,
                            boundRecode.height() + padding,
                            textPaint
                        )
                        // The header's left edge is at the horizontal centre, so the header sits
                        // to the right of the title.
                        canvas.drawBitmap(header, bitmap.width / 2f, padding, null)
                        canvas.drawBitmap(timeTable, 0f, top, null)
                        // Both strips are drawn at the table's origin, so they lie over its top
                        // and left edges.
                        canvas.drawBitmap(dayTimeBitmap, 0f, top, null)
                        canvas.drawBitmap(weekDayBitmap, 0f, top, null)
                        // With padding 20, top 90 and a 1000 px table, the footer starts at y 1110
                        // and the QR code at y 1120, right-aligned one horizontal padding in from
                        // the edge.
                        canvas.drawBitmap(bottomIcon, ShareImageHelper.horizontalPadding, timeTable.height + padding + top, null)
                        canvas.drawBitmap(qrCode, bitmap.width.toFloat() - ShareImageHelper.horizontalPadding - qrCode.width, padding * 1.5f + timeTable.height + top, null)
                        canvas.save()
                        canvas.restore()
                        // Sources are recycled only after all drawing is done; the composed bitmap
                        // itself is passed on unrecycled.
                        timeTable.recycle()
                        dayTimeBitmap.recycle()
                        weekDayBitmap.recycle()

                        header.recycle()
                        qrCode.recycle()
                        bottomIcon.recycle()
                        // The last argument is the FileProvider authority, which must match the
                        // one declared for the app.
                        CSShareHelper.shareTextImage(
                            context,
                            context.getString(R.string.share),
                            context.getString(R.string.share_app_text) + " https://timetable.example/android",
                            context.getString(R.string.app_name),
                            bitmap,
                            "com.calvotro.classtable.fileProvider"
                        )
                    }
                }
            }
        }
    }
}
