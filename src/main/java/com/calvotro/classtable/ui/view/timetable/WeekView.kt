/*
 * Draws a weekly timetable as a RelativeLayout: one column per entry in dates, alternating day
 * backgrounds, and hour lines between minHour and maxHour. In double-week mode it also draws a gap
 * column between this week and next, with its own background and icon. onLayout places
 * TableItemView children either by their item's begin time measured from minHour or, in compact
 * mode, stacked per day using eventsByDay and eventBottoms. onMeasure fixes the width to
 * contentWidth and sets viewHeight and pixelsPerMinute, which onLayout and addNowIndicator read
 * afterwards. getColumnLeft and getColumnRight turn a date into x positions for drawing, layout,
 * touch and the now indicator. A tap in the gap column posts two TableViewAction runnables through
 * the presenter's fragment.
 */
package com.calvotro.classtable.ui.view.timetable

import androidx.core.content.ContextCompat
import com.calvotro.classtable.dp
import com.calvotro.classtable.dpToPx
import com.calvotro.classtable.pxToDp
import com.calvotro.classtable.getDefaultPreferences
import com.calvotro.classtable.withDayOfWeek
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import com.calvotro.classtable.R
import com.calvotro.classtable.TableItemView
import com.calvotro.classtable.TableViewAction
import com.calvotro.classtable.WeekGridPresenter
import com.calvotro.classtable.WeekViewListener
import com.calvotro.classtable.data.entity.TableItem
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import kotlin.math.abs
import kotlin.math.roundToInt

class WeekView(
    context: Context, attributeSet: AttributeSet
) : RelativeLayout(context, attributeSet) {

    /**
     * Read only on a tap in the gap column, where its fragment supplies the views the two actions
     * are posted to; with no presenter the tap does nothing.
     */
    var presenter: WeekGridPresenter? = null

    var listener: WeekViewListener? = null

    /**
     * Position of the last ACTION_DOWN that landed in the gap column. A move past the touch slop
     * sets touchX to -1, outside the gap column, so that gesture's release is no tap.
     */
    var touchX = 0f
    var touchY = 0f

    /**
     * nowIcon and indicatorLine are placed by addNowIndicator, which removes them first, so
     * repeated calls leave one of each.
     */
    val nowIcon = ImageView(context).apply {
        setImageResource(R.drawable.ic_now)
    }
    val indicatorLine = ImageView(context).apply {
        setImageResource(R.drawable.ic_indicator_line)
        scaleType = ImageView.ScaleType.FIT_XY
    }

    private val firstBgPaint = Paint().apply {
        strokeWidth = 3f * 2
        color = ContextCompat.getColor(context, R.color.timetable_first_bg)
    }

    private val secondBgPaint = Paint().apply {
        strokeWidth = 3f * 2
        color = ContextCompat.getColor(context, R.color.timetable_second_bg)
    }

    private val separatorPaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = 3f
        color = ContextCompat.getColor(context, R.color.timetable_separator)
    }

    /**
     * Drawn over the whole height of the gap column, header included, instead of a day colour.
     */
    private val nextWeekBackground = ContextCompat.getDrawable(context, R.drawable.pic_bg_nextweek) as Drawable

    /**
     * Number of hour rows, e.g. 23 - 6 = 17 with the default preferences. This and the sizes below
     * are fixed at construction, while the mode getters further down read preferences on every
     * call.
     */
    private val hourSpan: Int = maxHour - minHour
    /**
     * One-dp gap added below each laid out item's top.
     */
    private val offsetPx = dpToPx(1f)
    private val headerHeight = dpToPx(24f)
    /**
     * Compact mode drops the left gutter, so columns start at x = 0.
     */
    private val leftGutter = if (isCompactMode) 0 else dpToPx(48f)
    private val columnWidth = dpToPx(90f)
    val hourHeight = dpToPx(35f)
    /**
     * Total drawn width: the gutter, seven or fourteen day columns and, in double-week mode, the
     * 80 dp gap column; onMeasure forces this width.
     */
    private val contentWidth = if (isDoubleWeekMode) {
        leftGutter + columnWidth * 7 * 2 + dpToPx(80f)
    } else {
        leftGutter + columnWidth * 7
    }

    // Dates in current week, begin at monday
    // Dates of double week begin at next week.
    // ex = [17Mon, 18Tus, ..., 23Sun, 24Mon, 25Tus, ..., 30Sun]
    // Null item for the next week gap column
    @JvmField
    val dates = ArrayList<LocalDate?>().apply {
        // Index 0..6 holds this week's Monday to Sunday, index 7 the null gap entry and 8..14 next
        // week; getColumnLeft and getColumnRight rely on this index scheme.
        val today = LocalDate.now()
        val monday = today.withDayOfWeek(1, DayOfWeek.MONDAY)
        for (i in 0 until 7) {
            add(monday.plusDays(i.toLong()))
        }
        if (isDoubleWeekMode) {
            add(null)
            for (i in 0 until 7) {
                add(monday.plusWeeks(1).plusDays(i.toLong()))
            }
        }
    }

    // Items of each day, keyed by the day's index in dates
    @JvmField
    val eventsByDay = ArrayMap<Int, List<TableItem>>()
    // Bottom of each laid out item of a day, used in compact mode
    @JvmField
    val eventBottoms = ArrayMap<Int, ArrayList<Int>>()

    private val startTime = LocalDateTime.of(LocalDate.now(), LocalTime.of(minHour, 0))

    /**
     * A maxHour of 24 or more wraps into tomorrow, e.g. 25 becomes 01:00 the next day, so hour
     * lines can run past midnight.
     */
    private val endTime = if (maxHour < 24) {
        LocalDateTime.of(LocalDate.now(), LocalTime.of(maxHour, 0))
    } else {
        LocalDateTime.of(LocalDate.now().plusDays(1), LocalTime.of(maxHour - 24, 0))
    }

    /**
     * Starts at the hour-based height and is replaced in onMeasure.
     */
    private var viewHeight = headerHeight + hourHeight * hourSpan
    /**
     * pixelsPerMinute is pxToDp of the hour area divided by hourSpan and by 60; callers multiply
     * minutes by it and pass the result through dp() before adding pixel offsets such as
     * headerHeight.
     */
    @JvmField
    var pixelsPerMinute = pxToDp(viewHeight - headerHeight).toFloat() / hourSpan / 60

    /** The value each day's item bottoms start at. */
    @JvmField
    val emptyValue = ZERO

    /** Lays out and redraws the rebuilt items. */
    fun refresh() {
        requestLayout()
        invalidate()
    }

    init {
        // for draw background
        setWillNotDraw(false)
    }

    /**
     * Right edge of the column holding date, found by its index in dates. With leftGutter 48,
     * columnWidth 90 and an 80 gap: index 2 gives 48 + 90 * 3 = 318, the gap (index 7) gives 48 +
     * 630 + 80 = 758, and index 8 gives 758 + 90 = 848. A date not in dates has index -1 and
     * yields leftGutter. noWidth pulls the edge in by one pixel.
     */
    fun getColumnRight(date: LocalDate?, noWidth: Boolean = false): Int {
        val index = dates.indexOf(date)
        var baseColumnRight = leftGutter + columnWidth * (index + 1)
        if (isDoubleWeekMode && index >= 7) {
            baseColumnRight = if (index == 7) {
                leftGutter + columnWidth * 7 + dpToPx(80f)
            } else if (index > 7) {
                leftGutter + columnWidth * 7 + dpToPx(80f) + columnWidth * (index - 7)
            } else {
                -1
            }
        }
        if (noWidth) return baseColumnRight - 1
        return baseColumnRight
    }

    /**
     * Mirrors getColumnRight: in the same example index 7 starts at 48 + 630 = 678, and index 8 at
     * 758 because next-week columns subtract 8 to skip the gap. In single-week mode null is not in
     * dates, so null gives leftGutter - columnWidth. With noWidth on both, a column's inner span
     * runs from left + 1 to right - 1.
     */
    fun getColumnLeft(date: LocalDate?, noWidth: Boolean = false): Int {
        val index = dates.indexOf(date)
        var baseColumnLeft = leftGutter + columnWidth * index
        if (isDoubleWeekMode && index >= 7) {
            baseColumnLeft = if (index == 7) {
                leftGutter + columnWidth * 7
            } else if (index > 7) {
                leftGutter + columnWidth * 7 + dpToPx(80f) + columnWidth * (index - 8)
            } else {
                -1
            }
        }
        if (noWidth) return baseColumnLeft + 1
        return baseColumnLeft
    }

    /**
     * These getters have no backing field, so the initializers above can call them during
     * construction even though they are declared later; the defaults are 23 and 6.
     */
    val maxHour: Int
        get() = context.getDefaultPreferences().getInt("WEEK_VIEW_MAX_HOUR", 23)

    val minHour: Int
        get() = context.getDefaultPreferences().getInt("WEEK_VIEW_MIN_HOUR", 6)

    val isCompactMode: Boolean
        get() = context.getDefaultPreferences().getBoolean("WEEK_VIEW_COMPACT_MODE", false)

    val isDoubleWeekMode: Boolean
        get() = context.getDefaultPreferences().getBoolean("WEEK_VIEW_DOUBLE_WEEK_MODE", true)

    /**
     * Places nowIcon and the line across today's column at the minutes elapsed since startTime;
     * e.g. at 09:15 with minHour 6 that is 195 minutes. The icon is centred on the column and
     * raised by three quarters of its height, so the line meets it three quarters of the way down.
     * Both get elevation 6 and so draw above siblings of lower elevation. Nothing is added in
     * compact mode.
     */
    fun addNowIndicator() {
        if (isCompactMode) return
        removeView(nowIcon)
        removeView(indicatorLine)
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_TOP)
            addRule(ALIGN_PARENT_START)
        }
        val params2 = LayoutParams(columnWidth, LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_TOP)
            addRule(ALIGN_PARENT_START)
        }
        val nowTime = Duration.between(startTime, LocalDateTime.now()).toMinutes()
        val left = getColumnLeft(LocalDate.now(), true)
        val right = getColumnRight(LocalDate.now(), true)
        val top = headerHeight + dp(nowTime * pixelsPerMinute)
        params.leftMargin = (right - left) / 2 + left - nowIcon.drawable.intrinsicWidth / 2
        params.topMargin = top.toInt() - nowIcon.drawable.intrinsicHeight / 4 * 3
        params2.leftMargin = left
        params2.topMargin = top.toInt()
        indicatorLine.elevation = dp(6f)
        nowIcon.elevation = dp(6f)
        addView(indicatorLine, params2)
        addView(nowIcon, params)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val top = headerHeight
        for (date in dates) {
            val left = getColumnLeft(date, true)
            val right = getColumnRight(date, true)
            val bottom = height
            // Day backgrounds start below the header, while the separator drawn further down
            // starts at y = 0 on the un-inset left edge.
            val rect = Rect(left, top, right, bottom)
            // Alternate the day backgrounds; the next week gap column gets its own background
            val firstDayOfWeek = DayOfWeek.MONDAY
            // With firstDayOfWeek MONDAY, Monday, Wednesday, Friday and Sunday get firstBgPaint
            // and the other weekdays secondBgPaint. The null gap entry has no dayOfWeek and falls
            // to the last else.
            when (firstDayOfWeek) {
                DayOfWeek.MONDAY -> {
                    val dayOfWeek = date?.dayOfWeek
                    if (dayOfWeek in listOf(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY, DayOfWeek.FRIDAY, DayOfWeek.SUNDAY)) {
                        canvas.drawRect(rect, firstBgPaint)
                    } else if (dayOfWeek in listOf(DayOfWeek.TUESDAY, DayOfWeek.THURSDAY, DayOfWeek.SATURDAY)) {
                        canvas.drawRect(rect, secondBgPaint)
                    } else {
                        nextWeekBackground.setBounds(left, 0, right, height)
                        nextWeekBackground.draw(canvas)
                    }
                }
                DayOfWeek.SUNDAY -> {
                    val dayOfWeek = date?.dayOfWeek
                    if (dayOfWeek in listOf(DayOfWeek.SUNDAY, DayOfWeek.TUESDAY, DayOfWeek.THURSDAY, DayOfWeek.SATURDAY)) {
                        canvas.drawRect(rect, firstBgPaint)
                    } else if (dayOfWeek in listOf(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY, DayOfWeek.FRIDAY)) {
                        canvas.drawRect(rect, secondBgPaint)
                    } else {
                        nextWeekBackground.setBounds(left, 0, right, height)
                        nextWeekBackground.draw(canvas)
                    }
                }
                else -> {}
            }
            // Each column gets a separator on its left edge only, so the rightmost column's right
            // edge gets none here.
            val begin = getColumnLeft(date)
            canvas.drawLine(begin.toFloat(), 0f, begin.toFloat(), bottom.toFloat(), separatorPaint)
        }
        // draw hour dividers, then the bottom divider
        var lastTime = LocalDateTime.of(LocalDate.now(), LocalTime.MIN)
        var time = startTime
        // Each hour line is drawn in two segments that skip the gap column, or in one without it;
        // endTime itself gets no line here.
        while (time.isBefore(endTime) && !lastTime.isAfter(time)) {
            val offset = Duration.between(startTime, time).toMinutes()
            val y = headerHeight + dp(offset * pixelsPerMinute)
            canvas.drawLine(leftGutter.toFloat(), y, (if (isDoubleWeekMode) getColumnLeft(null, true) else contentWidth).toFloat(), y, separatorPaint)
            if (isDoubleWeekMode) canvas.drawLine(getColumnRight(null, true).toFloat(), y, contentWidth.toFloat(), y, separatorPaint)
            lastTime = time
            time = time.plusHours(1)
        }
        // Closing line along the view's bottom edge, across the full content width.
        canvas.drawLine(0f, height.toFloat(), contentWidth.toFloat(), height.toFloat(), separatorPaint)

        // draw next week icon; a single week has no gap column for it
        if (!isDoubleWeekMode) return
        // A BitmapDrawable gives its own bitmap; any other drawable is rendered into an ARGB
        // bitmap of its intrinsic size, or 1x1 when it reports none. This happens on every draw.
        val nextWeekIcon = context.getDrawable(R.drawable.ic_nextweek_gap)!!.let {
            if (it is BitmapDrawable) {
                it.bitmap
            } else {
                val bitmap = if (it.intrinsicWidth <= 0 || it.intrinsicHeight <= 0) {
                    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                } else {
                    Bitmap.createBitmap(it.intrinsicWidth, it.intrinsicHeight, Bitmap.Config.ARGB_8888)
                }
                val canvas = Canvas(bitmap)
                it.setBounds(0, 0, canvas.width, canvas.height)
                it.draw(canvas)

                bitmap
            }
        }
        // Centres the icon horizontally in the gap column's inner span; an inner width of 78 and
        // an icon of 48 leave 15 on each side. Vertically it is centred at half the display height
        // rather than the view height.
        val left = getColumnLeft(null, true) + (getColumnRight(null, true) - getColumnLeft(null, true) - nextWeekIcon.width) / 2
        val iconTop = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.height / 2 - nextWeekIcon.height / 2
        val right = getColumnRight(null, true) - (getColumnRight(null, true) - getColumnLeft(null, true) - nextWeekIcon.width) / 2
        val bottom = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.height / 2 + nextWeekIcon.height / 2
        canvas.drawBitmap(nextWeekIcon, null, Rect(left, iconTop, right, bottom), null)
    }

    /**
     * RelativeLayout first lays out all children by their rules; each TableItemView is then moved
     * into its date's column.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(true, left, top, right, bottom)
        if (!isCompactMode) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is TableItemView) {
                    val left = getColumnLeft(child.item.date, true)
                    val right = getColumnRight(child.item.date, true)
                    // Each item gets the current per-minute scale, the same value used for its
                    // top.
                    child.scale = pixelsPerMinute
                    // Calculate Starttime offset
                    val beginAt =
                        if (child.item.beginAtHour >= 24) {
                            LocalDateTime.of(LocalDate.now().plusDays(1), LocalTime.of(child.item.beginAtHour - 24, child.item.beginAtMinute))
                        } else if (child.item.beginAtHour < 0) {
                            LocalDateTime.of(LocalDate.now().minusDays(1), LocalTime.of(child.item.beginAtHour + 24, child.item.beginAtMinute))
                        } else {
                            LocalDateTime.of(LocalDate.now(), LocalTime.of(child.item.beginAtHour, child.item.beginAtMinute))
                        }
                    val beginStartTime = if (minHour < 0) {
                        LocalDateTime.of(LocalDate.now().minusDays(1), LocalTime.of(minHour + 24, 0))
                    } else {
                        LocalDateTime.of(LocalDate.now(), LocalTime.of(minHour, 0))
                    }
                    // Top is the minutes from minHour, scaled like the hour lines, plus the header
                    // and the 1-dp offset; e.g. 08:30 with minHour 6 is 150 minutes. The item
                    // keeps its measured height.
                    val top = dp(Duration.between(beginStartTime, beginAt).toMinutes() * pixelsPerMinute) + headerHeight + offsetPx
                    val bottom = top + child.measuredHeight
                    // A child is laid out only when its column's right edge is positive; otherwise
                    // it stays where RelativeLayout put it.
                    if (right > 0) {
                        child.layout(left, top.roundToInt(), right, bottom.roundToInt())
                    }
                }
            }
        } else {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is TableItemView) {
                    // Get position of view in its day
                    val date = child.item.date
                    val day = dates.indexOf(date)
                    // Position of the item in its day's list; a day missing from eventsByDay
                    // counts as index 0.
                    val index = eventsByDay[day]?.indexOf(child.item) ?: 0
                    val left = getColumnLeft(date, true)
                    val right = getColumnRight(date, true)
                    var top: Int
                    if (index == 0) {
                        top = headerHeight + offsetPx
                    } else {
                        // Each later item starts one offset below the bottom stored for the
                        // previous item, so a day's items stack in list order and time of day
                        // plays no part. The previous item must be laid out earlier in this loop,
                        // or its stored bottom is not from this pass.
                        top = eventBottoms[day]?.get(index - 1) ?: headerHeight
                        top += offsetPx
                    }
                    val bottom = top + child.measuredHeight
                    // The day's list must already hold an element at index, since ArrayList.set
                    // does not grow it; a day missing from eventBottoms stores nothing.
                    eventBottoms[day]?.set(index, bottom)
                    child.layout(left, top, right, bottom)
                }
            }
        }
    }

    /**
     * Width is always exactly contentWidth. viewHeight and pixelsPerMinute are set before
     * super.onMeasure, and onLayout and addNowIndicator read them afterwards.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY)
        val heightMeasureSpec2 = if (isCompactMode) {
            MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY)
        } else {
            MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY)
        }
        // Compact mode takes the height the parent offers and rescales pixelsPerMinute from it, so
        // item positions follow the measured height; otherwise the hour-based height stays.
        if (isCompactMode) {
            viewHeight = MeasureSpec.getSize(heightMeasureSpec)
            pixelsPerMinute = pxToDp(viewHeight - headerHeight).toFloat() / hourSpan / 60
        } else {
            // Recomputed on each pass, so leaving compact mode restores the hour-based scale.
            viewHeight = headerHeight + hourHeight * hourSpan
            pixelsPerMinute = pxToDp(viewHeight - headerHeight).toFloat() / hourSpan / 60
        }
        super.onMeasure(widthMeasureSpec2, heightMeasureSpec2)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Only touches inside the next week gap column are handled here
                if (isDoubleWeekMode && event.x >= getColumnLeft(null, true) && event.x <= getColumnRight(null, true)) {
                    // Returning true claims the gesture, so the MOVE and UP events reach this
                    // view. The x range is the gap column's inner span; y is not checked.
                    touchX = event.x
                    touchY = event.y
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = abs(event.x - touchX)
                val deltaY = abs(event.y - touchY)
                val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
                // Moving past the system touch slop on either axis cancels the tap.
                if (deltaX > touchSlop || deltaY > touchSlop) touchX = -1f
            }
            MotionEvent.ACTION_UP -> {
                // Only touches that started inside the next week gap column are handled here
                if (touchX >= getColumnLeft(null, true) && touchX <= getColumnRight(null, true)) {
                    // The test above uses the stored DOWN position, not the release position.
                    presenter?.let { presenter ->
                        val state = presenter.fragment
                        // Post the first action now and the second one 1s later
                        state.binding.container.post(TableViewAction(state, 0))
                        state.binding.refreshView.postDelayed(TableViewAction(state, 1), 1000)
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    companion object {
        const val ZERO = 0
        /**
         * Returns the right edge of today's column less the gutter; for a Wednesday (index 2) that
         * is 3 * columnWidth.
         */
        fun getTodayLeft(view: WeekView): Int {
            val today = LocalDate.now()
            return view.getColumnRight(today) - view.leftGutter
        }
    }
}
