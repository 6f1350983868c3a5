/*
 * Draws the hour labels of a timetable's time column, one line per hour from the
 * WEEK_VIEW_MIN_HOUR preference up to the WEEK_VIEW_MAX_HOUR preference. init sets the starting
 * height and the vertical scale pixelsPerMinute from those hours. onMeasure resets both from the
 * measured height, and onDraw then places each label by its minutes after the start hour. A
 * maximum hour above 23 runs on into the next day.
 */
package com.calvotro.classtable.ui.view.timetable

import androidx.core.content.ContextCompat
import com.calvotro.classtable.pxToDp
import com.calvotro.classtable.getDefaultPreferences
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.calvotro.classtable.R
import com.calvotro.classtable.dp
import com.calvotro.classtable.sp
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class DayTimeView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {
    /**
     * Read once at construction; when true, onMeasure takes the height from the parent's spec
     * instead of totalHeight.
     */
    val fillHeight = context.getDefaultPreferences().getBoolean("WEEK_VIEW_COMPACT_MODE", false)
    var totalHeight: Int
    val headerHeight = dp(24)
    /**
     * Number of hour steps between the minimum and maximum hour. With the defaults 6 and 23 this
     * is 17, so the starting totalHeight is headerHeight + 17 * dp(35).
     */
    val hourCount: Int
    val minHeight = dp(48)
    /**
     * Vertical scale that onDraw multiplies by minutes; init sets it, and onMeasure recomputes it
     * from the measured height.
     */
    var pixelsPerMinute: Float

    val labelPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.timetable_label_text)
        textSize = sp(12f)
        textAlign = Paint.Align.CENTER
    }
    val boldLabelPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.timetable_label_text_bold)
        textSize = sp(12f)
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
    }


    init {
        val hourHeight = dp(35)
        hourCount = maxHour - context.getDefaultPreferences().getInt("WEEK_VIEW_MIN_HOUR", 6)
        totalHeight = headerHeight + hourHeight * hourCount
        pixelsPerMinute = pxToDp(totalHeight - headerHeight).toFloat() / hourCount / 60
        setWillNotDraw(false)
    }

    /**
     * Read from preferences on every access, so a change reaches onDraw but not the hourCount
     * fixed in init.
     */
    val maxHour: Int
        get() = context.getDefaultPreferences().getInt("WEEK_VIEW_MAX_HOUR", 23)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val startTime = LocalDate.now()
            .atTime(
                context.getDefaultPreferences()
                    .getInt("WEEK_VIEW_MIN_HOUR", 6), 0
            )
        var endTimeBefore = LocalDate.now().atTime(LocalTime.MIN)
        // A maximum of 24 or more is taken as an hour of the next day. For example, 25 gives 01:00
        // tomorrow, so the loop also reaches midnight, which the "h" pattern labels as 12 AM.
        var endTime = maxHour.let {
            if (it < 24) {
                LocalDate.now().atTime(it, 0)
            } else {
                LocalDate.now().plusDays(1).atTime(it - 24, 0)
            }
        }
        var incrementedTime = startTime
        for (time in generateSequence(0) { it + 1 }) {
            // The loop stops once incrementedTime reaches endTime, so the maximum hour gets no
            // label. With the defaults it visits 06:00 to 22:00, and skips the label for 06:00.
            if (!incrementedTime.isBefore(endTime) || endTimeBefore.isAfter(incrementedTime)) {
                break
            }
            val duration = Duration.between(startTime, incrementedTime)
            // Offset below the header comes from minutes since startTime times pixelsPerMinute,
            // passed through dp. For example, 09:00 with start 06:00 is 180 minutes.
            val yPos =
                headerHeight + dp(duration.toMinutes().toFloat() * pixelsPerMinute)
            // Don't draw a label for the first hour line.
            if (time != 0) {
                // Hours 0 to 11 draw the 12-hour digit plus AM, 12 draws NOON, and 13 to 23 draw
                // the digit plus PM. Both paints centre text on x, and sp(5f) shifts the baseline
                // down toward the line.
                when (incrementedTime.hour) {
                    in 0..11 -> {
                        canvas.drawText(
                            incrementedTime.format(
                                DateTimeFormatter.ofPattern(
                                    "h",
                                    Locale.getDefault()
                                )
                            ), sp(13f), yPos + sp(5f), boldLabelPaint
                        )

                        canvas.drawText("AM", sp(32f), yPos + sp(5f), labelPaint)
                    }
                    12 -> {
                        canvas.drawText("NOON", sp(25f), yPos + sp(5f), boldLabelPaint)
                    }
                    in 13..23 -> {
                        canvas.drawText(
                            incrementedTime.format(
                                DateTimeFormatter.ofPattern(
                                    "h",
                                    Locale.getDefault()
                                )
                            ), sp(13f), yPos + sp(5f), boldLabelPaint
                        )
                        canvas.drawText("PM", sp(32f), yPos + sp(5f), labelPaint)
                    }
                }
            }
            // Remembers the hour just handled before stepping one hour on.
            endTimeBefore = incrementedTime
            incrementedTime = incrementedTime.plusHours(1)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is forced to exactly minHeight, whatever the parent offers.
        val measureWidth = MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.EXACTLY)
        val measureHeight = if (fillHeight) {
            MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY)
        } else {
            MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY)
        }
        // Resetting totalHeight and pixelsPerMinute here makes onDraw space the hours over the
        // height actually measured. The view system measures before it draws.
        totalHeight = MeasureSpec.getSize(measureHeight)
        pixelsPerMinute = pxToDp(totalHeight - headerHeight).toFloat() / hourCount / 60
        super.onMeasure(measureWidth, measureHeight)
    }
}
