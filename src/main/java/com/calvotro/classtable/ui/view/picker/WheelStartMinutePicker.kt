/*
 * Lists start minutes from 0 to 55 in steps of 5 (12 items), each formatted by
 * StringUtils.formatTimePart with the picker_minute_suffix text appended. init fills
 * minuteOptions, which both initDefault and generateAdapterValues read. The property is lateinit,
 * so reading it before init throws. findIndexOfDate returns 0 for any date, and a selection only
 * calls applySelection on the listener's timePicker.
 */
package com.calvotro.classtable.ui.view.picker

import android.content.Context
import android.util.AttributeSet
import com.calvotro.classtable.R
import com.calvotro.classtable.SelectionListener
import com.calvotro.classtable.StringUtils
import com.github.florent37.singledateandtimepicker.widget.WheelPicker
import java.util.Date

class WheelStartMinutePicker(
    context: Context,
    attrs: AttributeSet
) : WheelPicker<String>(context, attrs) {

    var selectionListener: SelectionListener? = null

    private lateinit var minuteOptions: ArrayList<Int>

    companion object {
        @JvmStatic
        fun buildMinuteOptions(): ArrayList<Int> {
            val options: ArrayList<Int> = ArrayList()
            // 起始分钟的可选值：0 到 55，间隔 5 分钟
            val minutes = 0 until 60 step 5

            // 0 until 60 step 5 ends at 55, so END is 55 and the loop below adds 0, 5, ..., 55.
            val START = minutes.first
            val END = minutes.last
            val STEP = minutes.step
            var idx : Int = START
            if ((STEP > 0 && START <= END) || (STEP < 0 && END <= START)) {
                while (true) {

                    options.add(idx)
                    // Stopping on equality works because every step lands on a progression value,
                    // END included.
                    if (idx == END) {
                        break
                    }

                    idx += STEP
                }
            }
            return options
        }

    }


    // 将选项转换为文本
    override fun getFormattedValue(item: Any?): String? {
        return "$item" }
    /**
     * minuteOptions is empty until init runs, so this throws if called earlier.
     */
    override fun initDefault(): String = StringUtils.formatTimePart(minuteOptions[0].toString())
    /**
     * The wheel is always non-cyclic, so it does not wrap from 55 back to 0.
     */
    override fun setCyclic(cyclic: Boolean) {super.setCyclic(false) }
    override fun findIndexOfDate(date: Date): Int = 0

    override fun generateAdapterValues(showOnlyFutureDates: Boolean) : List<String> {
        return buildList {
            // Like the default item, the item list stays empty until init has filled
            // minuteOptions.
            minuteOptions.forEach{item-> add("${StringUtils.formatTimePart(item.toString())}${context.getString(R.string.picker_minute_suffix)}") }
        }
    }
    override fun onItemSelected(index: Int, item: String?) {
        item as String
        selectionListener?.let { holder->
            holder.timePicker.applySelection()

        }
    }
    override fun init() {
        minuteOptions = buildMinuteOptions()
    }

}
