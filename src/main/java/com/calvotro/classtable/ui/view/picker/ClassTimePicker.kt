/*
 * Inflates a layout with four wheels (weekday, start hour, start minute, duration), styles them
 * from the SingleDateAndTimePicker attributes, and turns their positions into a class time. Setup
 * runs in textual order: the first init inflates the layout, the property initialisers then find
 * the wheels, and the last init lists them in pickers and styles them. On attach each wheel gets a
 * SelectionListener for this picker, and the picker passes its date to the wheels as their
 * default. applySelection writes the chosen day, start and end into the selected class time of
 * each registered holder's activity.
 */
package com.calvotro.classtable.ui.view.picker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.calvotro.classtable.AddClassHolder
import androidx.core.content.ContextCompat
import com.calvotro.classtable.R
import com.calvotro.classtable.SelectionListener
import com.github.florent37.singledateandtimepicker.widget.WheelPicker
import com.calvotro.classtable.data.entity.ClassTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Date

/**
 * A picker for [ClassTime]s.
 */
class ClassTimePicker(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs, 0) {

    /**
     * The four wheels, added by the last init block. setEnabled and onAttachedToWindow act only on
     * entries in this list.
     */
    val pickers: MutableList<WheelPicker<*>> = ArrayList()

    /**
     * Holders whose activity receives the selection in applySelection. If none are registered,
     * applySelection changes nothing outside this view.
     */
    val listeners: MutableList<AddClassHolder> = ArrayList()

    /**
     * Date passed to each wheel as its default on attach. When null, the wheels get no default
     * from this picker.
     */
    var date: Date? = Date()

    init {
        // This must run before the property initialisers below, because they look up the wheels
        // inside the inflated layout. If it ran after them, findViewById would find nothing.
        View.inflate(context, R.layout.view_class_time_picker, this)
    }

    /**
     * 星期选择器
     */
    val weekDayPicker: WheelWeekDayPicker = findViewById(R.id.weekDayPicker)

    /**
     * 开始小时选择器
     */
    val startHourPicker: WheelStartHourPicker = findViewById(R.id.startHourPicker)

    /**
     * 开始分钟选择器
     */
    val startMinutePicker: WheelStartMinutePicker = findViewById(R.id.startMinutePicker)

    /**
     * 持续时间选择器
     */
    val durationPicker: WheelDurationPicker = findViewById(R.id.durationPicker)

    /**
     * 选择器view
     */
    val selectorView: View = findViewById(R.id.dtSelector)

    /**
     * Writes the selected day and time into the class time being edited.
     */
    fun applySelection() {
        // Wheel positions 1..8 become 0..7; anything else means every day (-1)
        val dayOfWeek = when (weekDayPicker.currentItemPosition) {
            // For example, wheel position 3 gives 2, which the label mapping below shows as
            // Tuesday.
            1 -> 0
            2 -> 1
            3 -> 2
            4 -> 3
            5 -> 4
            6 -> 5
            7 -> 6
            8 -> 7
            else -> -1
        }
        // Each wheel's position indexes a freshly built option list, so the wheel must show the
        // same options in the same order. An option that isn't a number throws on toInt.
        val beginTime = LocalTime.of(
            WheelStartHourPicker.buildHourOptions()[startHourPicker.currentItemPosition].toInt(),
            WheelStartMinutePicker.buildMinuteOptions()[startMinutePicker.currentItemPosition].toInt()
        )
        // LocalTime wraps at midnight. A 23:30 start with a duration option of 45 ends at 00:15 on
        // no particular day.
        val endTime = beginTime.plusMinutes(WheelDurationPicker.buildMinuteOptions()[durationPicker.currentItemPosition].toLong())
        // Day value 0 is labelled as workdays and -1 as every day. Values 1 to 7 run from Monday
        // to Sunday.
        val dayText = when (dayOfWeek) {
            -1 -> weekDayPicker.context.resources.getString(R.string.picker_everyday)
            0 -> weekDayPicker.context.resources.getString(R.string.picker_workday)
            1 -> weekDayPicker.context.resources.getString(R.string.picker_monday)
            2 -> weekDayPicker.context.resources.getString(R.string.picker_tuesday)
            3 -> weekDayPicker.context.resources.getString(R.string.picker_wednesday)
            4 -> weekDayPicker.context.resources.getString(R.string.picker_thursday)
            5 -> weekDayPicker.context.resources.getString(R.string.picker_friday)
            6 -> weekDayPicker.context.resources.getString(R.string.picker_saturday)
            7 -> weekDayPicker.context.resources.getString(R.string.picker_sunday)
            else -> ""
        }
        // For example, a Tuesday start of 08:30 with a 45 minute duration gives the Tuesday label
        // followed by 08:30 - 09:15.
        val displayed = dayText + " " + beginTime.format(DateTimeFormatter.ofPattern("HH:mm")) + " - " +
                endTime.format(DateTimeFormatter.ofPattern("HH:mm"))
        listeners.forEach {
            it.apply {
                activity.apply {
                    // The write happens only when the activity has class times and the selected
                    // index is below their count.
                    if (classTimes.isNotEmpty() and (selectedTimeIndex < classTimes.count())) {
                        // The class time is changed in place, so the adapter is told to redraw
                        // afterwards.
                        classTimes[selectedTimeIndex].also { classTime ->
                            classTime.dayOfWeek = dayOfWeek

                            classTime.beginAtHour = beginTime.hour
                            classTime.beginAtMinute = beginTime.minute
                            classTime.endAtHour = endTime.hour
                            classTime.endAtMinute = endTime.minute

                        }
                        classTimeAdapter.notifyDataSetChanged()
                        // Marks the activity as edited, then moves focus to the time list.
                        hasUnsavedChanges = true
                        binding.include.rvTime.requestFocus()
                    }
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach installs a new SelectionListener around this picker on every wheel. This
        // replaces any listener set on an earlier attach.
        weekDayPicker.selectionListener = SelectionListener(this)
        startHourPicker.selectionListener = SelectionListener(this)
        startMinutePicker.selectionListener = SelectionListener(this)
        durationPicker.selectionListener = SelectionListener(this)
        // Pushes date as the default to every wheel in pickers.
        date.takeIf { it != null }?.run {
            this@ClassTimePicker.date = this
            pickers.forEach {
                it.setDefaultDate(this)
            }
        }
    }


    /**
     * Applies the same enabled state to each wheel in pickers.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        pickers.forEach {
            it.isEnabled = enabled
        }
    }

    init {
        // This runs after every property above is set, so all four wheels exist before they are
        // listed and styled.
        pickers.addAll(listOf(weekDayPicker, startHourPicker, startMinutePicker, durationPicker))
        // Each attribute falls back to an app resource or a literal default: curved is off, cyclic
        // is on, and five items are visible.
        context.obtainStyledAttributes(attrs, R.styleable.SingleDateAndTimePicker).also { array ->
            val res = resources
            // Text color
            array.getColor(
                R.styleable.SingleDateAndTimePicker_picker_textColor,
                ContextCompat.getColor(context, R.color.picker_default_text_color)
            ).also { textColor ->
                pickers.forEach {
                    it.setItemTextColor(textColor)
                    it.postInvalidate()
                }
            }
            // Selected text color
            array.getColor(
                R.styleable.SingleDateAndTimePicker_picker_selectedTextColor,
                ContextCompat.getColor(context, R.color.picker_default_selected_text_color)
            ).also { textColor ->
                pickers.forEach {
                    it.setSelectedItemTextColor(textColor)
                    it.postInvalidate()
                }
            }
            // Selector height
            array.getDimensionPixelSize(
                R.styleable.SingleDateAndTimePicker_picker_selectorHeight,
                res.getDimensionPixelSize(R.dimen.wheelSelectorHeight)
            ).let { selectorHeight ->
                val layoutParams = selectorView.layoutParams
                // The params are changed and then reassigned so the view lays out again at the new
                // height.
                layoutParams.height = selectorHeight
                selectorView.layoutParams = layoutParams
            }

            // Text size
            array.getDimensionPixelSize(
                R.styleable.SingleDateAndTimePicker_picker_textSize,
                res.getDimensionPixelSize(R.dimen.WheelItemTextSize)
            ).also { textSize ->
                pickers.forEach {
                    it.setItemTextSize(textSize)
                }
            }

            // Curved
            array.getBoolean(
                R.styleable.SingleDateAndTimePicker_picker_curved,
                false
            ).also { curved ->
                pickers.forEach {
                    it.setCurved(curved)
                    it.requestLayout()
                    it.postInvalidate()
                }
            }

            // Cyclic
            array.getBoolean(
                R.styleable.SingleDateAndTimePicker_picker_cyclic,
                true
            ).also { cyclic ->
                pickers.forEach {
                    it.setCyclic(cyclic)
                }
            }
            // Visible item count
            array.getInt(
                R.styleable.SingleDateAndTimePicker_picker_visibleItemCount,
                5
            ).also { visibleItemCount ->
                pickers.forEach {
                    it.setVisibleItemCount(visibleItemCount)
                    it.requestLayout()
                }
            }
            // Recycled only after every attribute has been read, since the array can't be read
            // after this.
            array.recycle()
        }

    }
}
