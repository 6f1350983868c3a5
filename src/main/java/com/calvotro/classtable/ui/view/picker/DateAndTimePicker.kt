/*
 * Combines year, day, hour and minute wheels into one LocalDateTime and reports it to exam form
 * watchers. The first init inflates the layout before the wheels are looked up. The last init
 * styles the minute, hour and year wheels in pickers; the day wheel is not in pickers and is
 * handled by name. setDateTime and onAttachedToWindow move the wheels to a date, getDateTime reads
 * them back, and refreshDisplay copies that value into each watcher's activity.
 */
package com.calvotro.classtable.ui.view.picker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.calvotro.classtable.DayPickerListener
import com.calvotro.classtable.ExamFormWatcher
import androidx.core.content.ContextCompat
import com.calvotro.classtable.R
import com.calvotro.classtable.formatDateTime
import com.calvotro.classtable.toDate
import com.github.florent37.singledateandtimepicker.widget.WheelHourPicker
import com.github.florent37.singledateandtimepicker.widget.WheelMinutePicker
import com.github.florent37.singledateandtimepicker.widget.WheelPicker
import com.github.florent37.singledateandtimepicker.widget.WheelYearPicker
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId

/**
 * 时间选择器
 */

class DateAndTimePicker(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {
    
    /**
     * Holds the minute, hour and year wheels only. The styling loops never reach the day wheel,
     * and other code handles it separately.
     */
    val pickers: MutableList<WheelPicker<*>> = ArrayList()

    /**
     * Watchers whose activity receives the date in refreshDisplay and has its unsaved flag cleared
     * on attach.
     */
    val listeners: MutableList<ExamFormWatcher> = ArrayList()

    /**
     * The system zone, used to turn a LocalDateTime into a Date for the wheels' default and index
     * lookups.
     */
    val zoneId: ZoneId = ZoneId.systemDefault()

    /**
     * 当前时间
     */
    var initialDateTime: LocalDateTime? = LocalDateTime.now()

    /**
     * 获取日期
     *
     * @return 日期
     */
    fun getDateTime(): LocalDateTime {
        val year = yearPicker.currentYear
        val hour = hourPicker.currentHour
        val minute = minutePicker.currentMinute

        // The year comes from the year wheel rather than the day value. withYear keeps the month
        // and day but moves 29 February to 28 February in a non-leap year, so 2024-02-29 with 2023
        // on the year wheel gives 2023-02-28. The day value must be a LocalDate, or the cast
        // throws.
        return LocalDateTime.of(
            (dayPicker.run {
                // A position of -1 is replaced by DEFAULT_INDEX, so the first day value is read
                // instead of indexing at -1.
                if(currentItemPosition == -1) DEFAULT_INDEX
                else currentItemPosition
            }.let { index ->
                dayPicker.run { values[index] }
            } as LocalDate).withYear(year),
            LocalTime.of(hour, minute)
        )
    }

    /**
     * 修改时间
     *
     * @param date 新时间
     */
    fun setDateTime(date: LocalDateTime) {
        // Kept as the date onAttachedToWindow selects, so an attach after this call keeps it.
        initialDateTime = date
        // Each of the three wheels in pickers looks up its own index for the same instant.
        pickers.forEach {
            it.run {
                setSelectedItemPosition(findIndexOfDate(date.toDate(zoneId)))
            }
        }
        // The year is set and the adapter updated before the lookup, so the search runs on the
        // updated days. If the date is absent from days, indexOf gives -1.
        date.toLocalDate().also {
            dayPicker.apply {
                year = it.year
                updateAdapter()
                setSelectedItemPosition(days.indexOf(it))
            }
        }
    }

    fun refreshDisplay() {
        // onAttachedToWindow calls this too, and then clears hasUnsavedChanges again.
        listeners.forEach {
            it.run {
                activity.also {
                    // The value is read from the wheels rather than from initialDateTime, so it
                    // matches what is currently selected.
                    it.mDate = getDateTime()
                    it.binding.itemTime.setTitle(formatDateTime(it.mDate))
                    it.hasUnsavedChanges = true
                }
            }
        }
    }

    init {
        // This must run before the property initialisers below, because they look up the wheels
        // inside this layout.
        inflate(context, R.layout.view_date_picker, this)
    }

    /**
     * 年份选择器
     */
    val yearPicker: WheelYearPicker = findViewById(R.id.yearPicker)
    /**
     * 日期选择器
     */
    @JvmField
    val dayPicker: WheelDayPicker = findViewById(R.id.daysPicker)
    /**
     * 分钟选择器
     */
    val minutePicker: WheelMinutePicker = findViewById(R.id.minutesPicker)
    /**
     * 小时选择器
     */
    val hourPicker: WheelHourPicker = findViewById(R.id.hoursPicker)

    /**
     * 选择器view
     */
    val selectorView: View = findViewById(R.id.dtSelector)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Every wheel, the day wheel included, gets its own new DayPickerListener for this picker
        // on each attach.
        yearPicker.setOnYearSelectedListener(DayPickerListener(this))
        dayPicker.listener = DayPickerListener(this)
        minutePicker.setOnMinuteChangedListener(DayPickerListener(this))
        hourPicker.setHourChangedListener(DayPickerListener(this))

        // The default goes to the three wheels in pickers. The day wheel is moved separately by
        // its index in days, which is -1 if the date isn't listed.
        initialDateTime.takeIf { it != null }?.run {
            this@DateAndTimePicker.initialDateTime = this
            pickers.forEach {
                it.setDefaultDate(this.toDate(zoneId))
            }
            dayPicker.setSelectedItemPosition(dayPicker.days.indexOf(this.toLocalDate()))
        }

        refreshDisplay()
        // Because the flag is cleared after refreshDisplay sets it, simply showing the picker
        // leaves the form unmarked.
        listeners.forEach { it.activity.hasUnsavedChanges = false }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        pickers.forEach {
            it.run {
                setEnabled(enabled)
            }
        }
        // The day wheel is not in pickers, so it is enabled here by name.
        dayPicker.setEnabled(enabled)
    }

    init {
        // This runs after the wheel properties above are set. The day wheel is left out of the
        // list.
        pickers.addAll(listOf(minutePicker, hourPicker, yearPicker))

        // Defaults are curved off, cyclic on and seven visible items, compared with five in the
        // class time picker.
        context.obtainStyledAttributes(
            attrs, R.styleable.SingleDateAndTimePicker
        ).also { array ->
            val res = resources
            // Text color
            array.getColor(
                R.styleable.SingleDateAndTimePicker_picker_textColor,
                ContextCompat.getColor(context, R.color.picker_default_text_color)
            ).also { textColor ->
                pickers.forEach {
                    it.run {
                        this@run.setItemTextColor(textColor)
                        postInvalidate()
                    }

                }
            }
            // Selected text color
            array.getColor(
                R.styleable.SingleDateAndTimePicker_picker_selectedTextColor,
                ContextCompat.getColor(context, R.color.picker_default_selected_text_color)
            ).also { textColor ->
                pickers.forEach {
                    it.run {
                        this@run.setSelectedItemTextColor(textColor)
                        postInvalidate()
                    }

                }
            }
            // Selector height
            array.getDimensionPixelSize(
                R.styleable.SingleDateAndTimePicker_picker_selectorHeight,
                res.getDimensionPixelSize(R.dimen.wheelSelectorHeight)
            ).also { selectorHeight ->
                val layoutParams = selectorView.layoutParams
                layoutParams.height = selectorHeight
                // Reassigning the params makes the selector lay out again at the new height.
                selectorView.layoutParams = layoutParams
            }

            // Text size
            array.getDimensionPixelSize(
                R.styleable.SingleDateAndTimePicker_picker_textSize,
                res.getDimensionPixelSize(R.dimen.WheelItemTextSize)
            ).also { textSize ->
                pickers.forEach {
                    it.run {
                        this@run.setItemTextSize(textSize)
                    }

                }
            }

            // Curved
            array.getBoolean(R.styleable.SingleDateAndTimePicker_picker_curved, false)
                .also { curved ->
                    pickers.forEach {
                        it.run {
                            this@run.setCurved(curved)
                            requestLayout()
                            postInvalidate()
                        }

                    }
                }

            // Cyclic
            array.getBoolean(R.styleable.SingleDateAndTimePicker_picker_cyclic, true)
                .also { cyclic ->
                    pickers.forEach {
                        it.run {
                            this@run.setCyclic(cyclic)
                        }
                    }
                }
            // Visible item count
            array.getInt(R.styleable.SingleDateAndTimePicker_picker_visibleItemCount, 7)
                .also { visibleItemCount ->
                    pickers.forEach {
                        it.run {
                            this@run.setVisibleItemCount(visibleItemCount)
                            this@run.requestLayout()
                        }
                    }
                }
            // Recycled only after every attribute has been read.
            array.recycle()
        }

    }

    companion object {

        /**
         * Day wheel position that getDateTime reads when the wheel's position is -1.
         */
        const val DEFAULT_INDEX = 0
    }
}
