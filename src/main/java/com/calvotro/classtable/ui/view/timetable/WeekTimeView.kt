/*
 * Draws the header row of day names for a week timetable, laid out left to right in fixed-width
 * columns. init fixes the column list and the total width: seven days, or in double-week mode two
 * weeks around an empty gap. getCellLeft and getCellRight turn a column index into x edges, and
 * drawDayLabel and onDraw both use those edges. Today's column in the first week gets a coloured
 * label and a bar along the bottom.
 */
package com.calvotro.classtable.ui.view.timetable

import androidx.core.content.ContextCompat
import com.calvotro.classtable.getDefaultPreferences
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.calvotro.classtable.R
import com.calvotro.classtable.dp
import com.calvotro.classtable.sp
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.ArrayList
import java.util.Locale

class WeekTimeView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {
    /**
     * Horizontal space before the first column; it is 0 in compact mode and dp(48) otherwise.
     */
    val topOffset: Int
    /**
     * Width of every day column; all cell arithmetic uses it as a horizontal size.
     */
    val cellHeight: Int
    /**
     * Fixed at construction. In single-week mode it is topOffset + 7 columns; in double-week mode
     * it is 14 columns plus a dp(80) gap.
     */
    val totalWidth: Int
    /**
     * Holds Monday to Sunday at indices 0 to 6. In double-week mode, index 7 is null and indices 8
     * to 14 repeat Monday to Sunday.
     */
    val days = ArrayList<DayOfWeek?>()

    val dayLabelPaint : Paint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.timetable_label_text)
        textSize = sp(14f)
        typeface = Typeface.DEFAULT_BOLD
        textAlign = Paint.Align.CENTER
    }

    val secondaryLabelPaint : Paint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.timetable_label_text)
        textSize = sp(14f)
        typeface = Typeface.DEFAULT_BOLD
        textAlign = Paint.Align.CENTER
    }

    val todayPaint : Paint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.text_blue)
        textSize = sp(14f)
        typeface = Typeface.DEFAULT_BOLD
        textAlign = Paint.Align.CENTER
    }

    val todayIndicatorPaint = Paint().apply {
        strokeWidth = 6f
        color = ContextCompat.getColor(context, R.color.text_blue)
    }

    val headerPaint : Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL_AND_STROKE
        color = ContextCompat.getColor(context, R.color.timetable_header)
    }

    init {
        val preferences = context.getDefaultPreferences()
        topOffset =
            if (preferences.getBoolean("WEEK_VIEW_COMPACT_MODE", false)) {
                0
            } else {
                dp(48)
            }
        cellHeight = dp(90)
        totalWidth =
            if (isDoubleWeekMode) {
                topOffset + dp(80) + (cellHeight * 14)
            } else {
                topOffset + cellHeight * 7
            }

        for (i in 0 until 7) {
            days.add(DayOfWeek.MONDAY + i.toLong())
        }
        if (isDoubleWeekMode) {
            // A null entry marks the gap between the two weeks.
            days.add(null)
            for (i in 0 until 7) {
                days.add(DayOfWeek.MONDAY + i.toLong())
            }
        }

        // A software layer lets the shadow set on headerPaint render under the drawn rectangles.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }


    /**
     * Index 0 to 6 shows the short localized day name, index 7 shows an empty string, and higher
     * indices add the text_next_prefix string before the name.
     */
    fun drawDayLabel(canvas: Canvas, day: DayOfWeek?, index: Int, paint: Paint) {
        val text = when {
            index < 7 -> {
                day?.getDisplayName(TextStyle.SHORT, Locale.getDefault()) ?: ""
            }
            else -> {
                if (index > 7) {
                    context.getString(R.string.text_next_prefix) + day?.getDisplayName(
                        TextStyle.SHORT,
                        Locale.getDefault()
                    )
                } else {
                    ""
                }
            }
        }
        // The cell lies between getCellLeft (its left edge) and getCellRight (its right edge), so x
        // is the cell centre.
        val x = (getCellLeft(index, false) + getCellRight(index, false)) / 2
        // Vertical centre of the canvas; adding dayLabelPaint's descent moves the baseline down.
        val y = canvas.height / 2
        canvas.drawText(text, x.toFloat(), y.toFloat() + dayLabelPaint.descent(), paint)
    }


    /**
     * Right edge of column index. For a column c wide with offset t, index 2 ends at t + 3c. Index
     * 7 ends at t + 7c + dp(80), the gap's right edge, and index 8 ends one column after that.
     * oneDifference pulls the edge in by 1.
     */
    fun getCellRight(index: Int, oneDifference: Boolean): Int {
        val localTopOffset = topOffset
        val localCellHeight = cellHeight
        val normal = if (isDoubleWeekMode && index >= 7) {
            if (index == 7) {
                (localCellHeight * 7 + localTopOffset) + dp(80)
            } else {
                ((localCellHeight * 7 + localTopOffset) + dp(80)) + localCellHeight * (index - 7)
            }
        } else {
            (localCellHeight * (index + 1)) + topOffset
        }
        return if (oneDifference) {
            normal - 1
        } else {
            normal
        }
    }

    /**
     * Left edge, matching getCellRight. Index 2 starts at t + 2c, and index 7 starts at t + 7c.
     * Index 8 starts at t + 7c + dp(80), after the gap. oneDifference pushes the edge in by 1, so
     * the trimmed span loses one pixel on each side.
     */
    fun getCellLeft(index: Int, oneDifference: Boolean): Int {
        val localTopOffset = topOffset
        val localCellHeight = cellHeight
        val normal = if (isDoubleWeekMode && index >= 7) {
            if (index == 7) {
                localCellHeight * 7 + localTopOffset
            } else {
                (localCellHeight * 7 + localTopOffset) + dp(80) + localCellHeight * (index - 8)
            }
        } else {
            localCellHeight * index + topOffset
        }
        return if (oneDifference) {
            normal + 1
        } else {
            normal
        }
    }

    /**
     * Read on every access, while days and totalWidth were fixed in init. A preference change
     * after construction therefore reaches the cell arithmetic but not those two. Defaults to
     * true.
     */
    val isDoubleWeekMode: Boolean
        get() = context.getDefaultPreferences()
            .getBoolean("WEEK_VIEW_DOUBLE_WEEK_MODE", true)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        headerPaint.setShadowLayer(sp(1f), 0f, sp(1f), ContextCompat.getColor(context, R.color.timetable_shadow))
        // The first background runs from x 0 to just inside Sunday's right edge. The second starts
        // just inside the second week's first column, so the gap at index 7 stays unfilled.
        canvas.drawRect(
            Rect(
                0, 0, getCellRight(6, true), bottom - paddingBottom,

                ),
            headerPaint
        )
        elevation = 4f
        if (isDoubleWeekMode) {
            canvas.drawRect(
                Rect(
                    getCellLeft(8, true), 0, right, bottom - paddingBottom,

                    ),
                headerPaint
            )
        }
        val currentDayOfWeek = LocalDate.now().dayOfWeek
        // Only indices 0 to 6 can be marked as today, so the second week's matching day is drawn
        // like its neighbours. The bar is 10 pixels tall and sits on the bottom edge, trimmed to
        // the cell.
        for ((index, day) in days.withIndex()) {
            if (index in 0..6 && day == currentDayOfWeek) {
                drawDayLabel(canvas, day, index, todayPaint)
                canvas.drawRect(
                    Rect(
                        getCellLeft(index, true),
                        bottom - paddingBottom - 10,
                        getCellRight(index, true),
                        bottom - paddingBottom,
                    ),
                    todayIndicatorPaint
                )
            } else {
                // Second-week labels use secondaryLabelPaint. Index 7 falls through to
                // dayLabelPaint but draws an empty string.
                if (index > 7) {
                    drawDayLabel(canvas, day, index, secondaryLabelPaint)
                } else {
                    drawDayLabel(canvas, day, index, dayLabelPaint)
                }
            }
        }
    }

    /**
     * Width is always exactly totalWidth; the height spec passes through unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY),
            heightMeasureSpec
        )
    }
}
