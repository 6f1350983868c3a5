package com.calvotro.classtable.ui.view.picker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.calvotro.classtable.DayPickerListener
import com.calvotro.classtable.ExamFormWatcher
import com.calvotro.classtable.PickerAttrs
import com.calvotro.classtable.R
import com.calvotro.classtable.WheelPicker
import com.calvotro.classtable.ContextColors
import com.calvotro.classtable.formatDateTime
import com.calvotro.classtable.toDate
import com.github.florent37.singledateandtimepicker.widget.WheelHourPicker
import com.github.florent37.singledateandtimepicker.widget.WheelMinutePicker
import com.github.florent37.singledateandtimepicker.widget.WheelYearPicker
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * 时间选择器
 */

class DateAndTimePicker(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {
    
    /**
     * Holds only the minute, hour and year wheels; dayPicker is styled and positioned separately.
     */
    val pickers: MutableList<WheelPicker> = ArrayList()

    val listeners: MutableList<ExamFormWatcher> = ArrayList()

    /**
     * Captured once at construction; a later change of the system zone is not seen by this view.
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
        val year = yearPicker.run { l0 + selectedIndex }
        val hour = hourPicker.run { x(items.getItem(selectedIndex)) }
        val minute = minutePicker.run { items.getItem(selectedIndex)}.toString().toInt()

        // withYear keeps the day wheel's month and day, and moves February 29 to February 28 in a
        // non-leap year.
        return LocalDateTime.of(
            (dayPicker.run {
                // -1 means nothing is selected, so the first day item is used instead.
                if(selectedIndex == -1) DEFAULT_INDEX
                else selectedIndex
            }.let { index ->
                dayPicker.run { items.getItem(index) }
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
        // Each wheel is positioned from a Date converted in zoneId before the day wheel gets its
        // own year and lookup.
        pickers.forEach {
            it.run {
                selectItem(getIndexForDate(date.toDate(zoneId)))
            }
        }
        date.toLocalDate().also {
            dayPicker.apply {
                year = it.year
                refreshYears()
                // indexOf gives -1 when the date is not in days.
                selectItem(days.indexOf(it))
            }
        }
    }

    fun refreshDisplay() {
        val s = getDateTime().format(
            DateTimeFormatter.ofPattern("EEE d MMM H:mm")
        )
        // Because onAttachedToWindow calls this, attaching alone sets hasUnsavedChanges on each
        // listener's activity.
        listeners.forEach {
            it.run {
                activity.also {
                    it.mDate = getDateTime()
                    it.binding.dateItem.setValue(formatDateTime(it.mDate))
                    it.hasUnsavedChanges = true
                }
            }
        }
    }

    /**
     * Must stay above the findViewById properties, which need the inflated layout.
     */
    init {
        inflate(context, R.layout.view_date_picker, this)
    }

    /**
     * 年份选择器
     */
    val yearPicker: WheelYearPicker = findViewById(R.id.yearPicker)
    /**
     * 日期选择器
     */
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

    /**
     * Each wheel exposes its listener under a different property, so they are assigned one by one.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        yearPicker.n0 = DayPickerListener(this)
        dayPicker.listener = DayPickerListener(this)
        minutePicker.l0 = DayPickerListener(this)
        hourPicker.n0 = DayPickerListener(this)

        initialDateTime.takeIf { it != null }?.run {
            this@DateAndTimePicker.initialDateTime = this
            pickers.forEach {
                it.setCurrentDate(this.toDate(zoneId))
            }
            // dayPicker is not in pickers, so it gets the initial date through its own call.
            dayPicker.setInitialDate(this.toLocalDate())
        }

        refreshDisplay()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        pickers.forEach {
            it.run {
                setEnabled(enabled)
            }
        }
    }

    /**
     * Runs after the view properties, so the list receives the inflated wheels.
     */
    init {
        pickers.addAll(listOf(minutePicker, hourPicker, yearPicker))

        context.obtainStyledAttributes(
            attrs, PickerAttrs.attrs
        ).also { array ->
            val res = resources
            // Text color
            array.getColor(
                20,
                ContextColors.getColor(context, R.color.picker_default_text_color)
            ).also { textColor ->
                pickers.forEach {
                    it.run {
                        this@run.textColor = textColor
                        postInvalidate()
                    }

                }
            }
            // Selected text color
            array.getColor(
                14,
                ContextColors.getColor(context, R.color.picker_default_selected_text_color)
            ).also { textColor ->
                pickers.forEach {
                    it.run {
                        this@run.selectedTextColor = textColor
                        updateColors()
                        postInvalidate()
                    }

                }
            }
            // Selector height
            array.getDimensionPixelSize(
                16,
                res.getDimensionPixelSize(R.dimen.wheelSelectorHeight)
            ).also { selectorHeight ->
                val layoutParams = selectorView.layoutParams
                layoutParams.height = selectorHeight
                selectorView.layoutParams = layoutParams
            }

            // Text size
            array.getDimensionPixelSize(
                21,
                res.getDimensionPixelSize(R.dimen.WheelItemTextSize)
            ).also { textSize ->
                pickers.forEach {
                    it.run {
                        this@run.itemTextSize = textSize
                    }

                }
            }

            // Curved
            array.getBoolean(0, false)
                .also { curved ->
                    pickers.forEach {
                        it.run {
                            this@run.curved = curved
                            requestLayout()
                            postInvalidate()
                        }

                    }
                }

            // Cyclic
            array.getBoolean(2, true)
                .also { cyclic ->
                    pickers.forEach {
                        it.run {
                            this@run.setCyclic(cyclic)
                        }
                    }
                }
            // Visible item count
            array.getInt(23, 7)
                .also { visibleItemCount ->
                    pickers.forEach {
                        it.run {
                            this@run.visibleItemCount = visibleItemCount
                            this@run.refreshVisibleItems()
                            this@run.requestLayout()
                        }
                    }
                }
            array.recycle()
        }

    }

    companion object {

        /**
         * Day wheel index used by getDateTime when nothing is selected.
         */
        const val DEFAULT_INDEX = 0
    }
}
