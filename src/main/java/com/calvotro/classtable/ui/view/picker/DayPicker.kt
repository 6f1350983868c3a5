/*
 * Combines year, month and day-of-month wheels, inflated from view_day_picker, into one date
 * picker, and converts between their positions and a Date. The constructor styles every wheel from
 * the SingleDateAndTimePicker attributes and sizes the day wheel to the current month. setDate
 * stores the date, resizes the day wheel for that month, moves each wheel to the index it finds
 * for the date, then reads the wheels back and resizes again. getSelectedDate rebuilds a Date from
 * the wheel positions and clamps the day to the month length. onAttachedToWindow installs a
 * MonthPickerListener on each wheel and reapplies selectedDate, and notifyDateListeners sends the
 * current date, both formatted and raw, to every entry in dateListeners.
 */
package com.calvotro.classtable.ui.view.picker

import android.content.Context
import android.content.res.Resources
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.calvotro.classtable.DateSelectionListener
import com.calvotro.classtable.DelayedTask
import com.calvotro.classtable.MonthPickerListener
import com.calvotro.classtable.R
import com.github.florent37.singledateandtimepicker.widget.WheelPicker
import com.github.florent37.singledateandtimepicker.widget.WheelDayOfMonthPicker
import com.github.florent37.singledateandtimepicker.widget.WheelYearPicker
import java.util.Calendar
import java.util.Date

/**
 * 日期选择器视图组件(wheel)，由年、月、日三个滚轮选择子组件组成。
 */
class DayPicker(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs, 0) {

    /** 年，月，日选择子组件视图集合*/
    private val wheelPickers: MutableList<WheelPicker<*>> = mutableListOf()

    /** 日期改变侦听器 */
    val dateListeners : ArrayList<DateSelectionListener> = ArrayList()

    // 该DayPicker管理的三个私有子组件：
    // 1年选择组件
    private val yearPicker : WheelYearPicker
    // 2月选择组件
    private val monthPicker : WheelMonthPicker
    // 3日期选组件
    private val dayOfMonthPicker : WheelDayOfMonthPicker


    /**
     * 用于指示当前选中项的视图对象。
     */
    private val selectorView: View

    /** 当前选定的日期 */
    private var selectedDate: Date? = Date()

    /** 属性开启时记录初始化时的当前日期 */
    private var defaultDate: Date? = null

    init {
        // 1.将布局文件绑定在该类实例上
        View.inflate(context, R.layout.view_day_picker, this)
        // 2.获取各个子组件的引用
        yearPicker = findViewById(R.id.yearPicker)
        monthPicker = findViewById(R.id.monthPicker)
        dayOfMonthPicker = findViewById(R.id.daysOfMonthPicker)
        selectorView = findViewById(R.id.dtSelector)
        // The list order is day, month, year, and every styling loop below and the findIndexOfDate
        // loop in setDate visit the wheels in this order.
        wheelPickers.addAll(listOf(dayOfMonthPicker,monthPicker,yearPicker))

        // 3.以下是对子组件的一些初始参数化命令
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.SingleDateAndTimePicker)
        val resources : Resources = getResources()

        // 设置所有选择器子项的字体颜色
        val textColor : Int = attributes.getColor(R.styleable.SingleDateAndTimePicker_picker_textColor,
            ContextCompat.getColor(context, R.color.picker_default_text_color ))
        // Each styling step reads one attribute, falls back to a colour or dimension resource when
        // it is missing, and applies the value to all three wheels.
        wheelPickers.forEach{
            it.setItemTextColor(textColor);
            it.postInvalidate()
        }

        // 设置选中子项的字体颜色
        val selectedTextColor : Int = attributes.getColor(R.styleable.SingleDateAndTimePicker_picker_selectedTextColor,
            ContextCompat.getColor(context, R.color.picker_default_selected_text_color))
        wheelPickers.forEach{
            it.setSelectedItemTextColor(selectedTextColor)
            it.postInvalidate()
        }

        // 设置选中指示视图的高度
        val itemHeight  = attributes.getDimensionPixelSize(R.styleable.SingleDateAndTimePicker_picker_selectorHeight,
            resources.getDimensionPixelSize(R.dimen.wheelSelectorHeight))
        // The params object is changed and then assigned back, because setting layoutParams is
        // what makes the selector view lay itself out again at the new height.
        val layoutParams : ViewGroup.LayoutParams = selectorView.layoutParams
        layoutParams.height = itemHeight
        selectorView.layoutParams = layoutParams


        // 设置子项字体大小
        val itemTextSize: Int = attributes.getDimensionPixelSize(R.styleable.SingleDateAndTimePicker_picker_textSize,
            resources.getDimensionPixelSize(R.dimen.WheelItemTextSize)
        )
        wheelPickers.forEach{ it.setItemTextSize(itemTextSize)}

        // 设置字体是否加粗
        val isCurved : Boolean = attributes.getBoolean(R.styleable.SingleDateAndTimePicker_picker_curved, false)
        wheelPickers.forEach{
            it.setCurved(isCurved)
            it.requestLayout()
            it.postInvalidate()
        }

        // 设置内容项是否循环
        val isCyclic : Boolean = attributes.getBoolean(R.styleable.SingleDateAndTimePicker_picker_cyclic, true)
        // Cyclic defaults to true here, but whether a wheel actually loops depends on its own
        // setCyclic.
        wheelPickers.forEach{it.setCyclic(isCyclic)}

        // 是否记录当前时间作为默认日期
        if(attributes.getBoolean(R.styleable.SingleDateAndTimePicker_picker_mustBeOnFuture, false)){
            // defaultDate keeps the moment of construction only when picker_mustBeOnFuture is
            // true, and stays null otherwise.
            defaultDate = Calendar.getInstance().time
        }

        // 选择器可见行数
        val visibleItemCount : Int = attributes.getInt(R.styleable.SingleDateAndTimePicker_picker_visibleItemCount, 7)
        // Seven rows show when the attribute is absent.
        wheelPickers.forEach{
            it.setVisibleItemCount(visibleItemCount)
            it.requestLayout()
        }
        // The typed array must be recycled after the last attribute read and must not be used
        // afterwards.
        attributes.recycle()

        val nowCalendar : Calendar = Calendar.getInstance()
        // Sizes the day wheel to the month in which the view is built, for example 31 rows in a
        // 31-day month, before any date is set.
        updateMaxDay(nowCalendar)

    }


    /**
     * Posts two DelayedTask runnables on the given wheel, one built with 1 and one with 0. Both
     * have the same 200 ms delay, so the handler runs them in the order they were posted.
     */
    fun scheduleRefresh(wheelPicker: WheelPicker<*>) {
        val wheelPickerValueRefresher : Runnable = DelayedTask(this, 1)
        val duration = 200L
        wheelPicker.postDelayed(wheelPickerValueRefresher, duration)
        wheelPicker.postDelayed(DelayedTask(this, 0), duration)
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 为年、月、日子组件设置选择侦听器
        yearPicker.setOnYearSelectedListener(MonthPickerListener(this))
        // Each wheel gets its own MonthPickerListener holding this picker, and a new set is
        // created on every attach.
        monthPicker.listener = MonthPickerListener(this)
        dayOfMonthPicker.setDayOfMonthSelectedListener(MonthPickerListener(this))
        // selectedDate starts as the construction time, so a picker attached without a setDate
        // call opens on today. The day wheel is resized for that month before the wheels take the
        // date as their default.
        selectedDate?.let {SelectDate->
            selectedDate = SelectDate
            val nowCalendar = Calendar.getInstance().apply { time = SelectDate }
            // 需要根据日期和月份更新最大天
            updateMaxDay(nowCalendar)
            wheelPickers.forEach { picker -> picker.setDefaultDate(SelectDate) }
        }
    }



    /**
     * Passes the enabled state on to all three wheels as well.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // 设置子项
        wheelPickers.forEach{h->
            h.setEnabled(enabled)
        }
    }


    /**
     * （基于选择器中的数值）获取当前选定的日期
     */
    fun getSelectedDate(): Date {
        val nowCalendar = Calendar.getInstance()
        // Day 1 first, so a shorter month such as February is not rolled into the next one.
        nowCalendar.set(Calendar.DAY_OF_MONTH, 1)
        // The month wheel's position is used as Calendar.MONTH directly, so position 0 maps to
        // Calendar.JANUARY.
        nowCalendar.set(Calendar.MONTH, monthPicker.currentItemPosition);
        nowCalendar.set(Calendar.YEAR, yearPicker.currentYear);
        val maxDays = nowCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)

        // 若当前索引超出该月天数，则选中该月最后一天
        val currentDay = dayOfMonthPicker.currentItemPosition
        // Day positions are zero-based, so position 4 gives the 5th. With February at 28 days,
        // position 30 is at or past 28, so the 28th is used.
        if (currentDay >= maxDays) {
            nowCalendar.set(Calendar.DAY_OF_MONTH, maxDays)
        } else {
            nowCalendar.set(Calendar.DAY_OF_MONTH, currentDay + 1)
        }
        // Only year, month and day were set, so the time of day in the result is that of this
        // call, not of the picked date.
        return nowCalendar.time
    }

    // 关键调用：内部地选择一个新日期并更新所有项目
    fun setDate(date: Date?) {
        // A null date is ignored, and every wheel and selectedDate stay as they were.
        if (date == null) return
        // Kept for onAttachedToWindow, and the day wheel sized to the date's month first, so a
        // day such as the 31st has a row to land on.
        this.selectedDate = date
        updateMaxDay(Calendar.getInstance().apply { time = date })

        // Each wheel works out its own row for the date through findIndexOfDate and jumps there.
        wheelPickers.forEach { h: WheelPicker<*> ->
            val indexOfDate: Int = h.findIndexOfDate(date)
            h.setSelectedItemPosition(indexOfDate)
        }
        // The wheels are read back and the day wheel is resized again for the month they now show,
        // so a clamped result still gets the right row count.
        val selectedDate : Date = getSelectedDate()
        val nowCalendar = Calendar.getInstance().apply { time = selectedDate }
        // 需要根据日期和月份更新最大天
        updateMaxDay(nowCalendar)
    }


    /**
     * Sets the day wheel's row count to the actual length of the calendar's month, for example 29
     * for a leap-year February, and rebuilds its adapter so the rows match.
     */
    fun updateMaxDay(calendar: Calendar) {
        dayOfMonthPicker.daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        dayOfMonthPicker.updateAdapter()
    }


    // 将当前选定的日期通知所有日期侦听器
    fun notifyDateListeners() {
        // Every listener receives the same Date together with its text, formatted with the
        // date_format_short pattern through Android's DateFormat. An empty list means nothing is
        // sent.
        val selectedDate : Date = getSelectedDate()
        val pattern = context.getString(R.string.date_format_short)
        val date : String = DateFormat.format(pattern, selectedDate).toString()
        dateListeners.forEach{h-> h.onDateSelected(date, selectedDate) }
    }

    companion object {
        const val DEFAULT_OFFSET = 0
    }
}
