/*
 * Lists class start hours from 6 through 22 (17 items), each formatted by
 * StringUtils.formatTimePart and followed by the picker_hour_suffix text. generateAdapterValues
 * rebuilds the list from buildHourOptions on each call, so it works before init. initDefault,
 * however, reads the lateinit hourOptions, which only init fills. Selecting an item only calls
 * applySelection on the listener's timePicker.
 */
package com.calvotro.classtable.ui.view.picker

import android.content.Context
import android.util.AttributeSet
import com.calvotro.classtable.R
import com.calvotro.classtable.SelectionListener
import com.calvotro.classtable.StringUtils
import com.github.florent37.singledateandtimepicker.widget.WheelPicker
import java.util.Date

class WheelStartHourPicker(
    context: Context,
    attrs: AttributeSet
) : WheelPicker<String>(context, attrs) {

    var selectionListener: SelectionListener? = null

    private lateinit var hourOptions: ArrayList<Int>

    companion object {
        @JvmStatic
        fun buildHourOptions() : ArrayList<Int> {
            val options: ArrayList<Int> = ArrayList()
            // 可选的上课起始小时：6 点到 22 点
            var hourIdx = 6
            // Adds 6 first and stops once the next hour would pass 22, so 22 is the last entry.
            while (true) {
                options.add(hourIdx)
                if ((hourIdx + 1) > 22) break
                hourIdx++
            }
            return options
        }
    }

    /**
     * hourOptions[0] requires that init has run; otherwise it throws on an empty list.
     */
    override fun initDefault(): String? = StringUtils.formatTimePart(hourOptions[0].toString())

    // 固定返回 0
    override fun findIndexOfDate(date: Date): Int = 0


    override fun generateAdapterValues(showOnlyFutureDates: Boolean): List<String> {
        return buildList {
            // The items come straight from buildHourOptions rather than hourOptions, so they are
            // available before init is called.
            buildHourOptions().forEach{add("${StringUtils.formatTimePart(it.toString())}${context.getString(R.string.picker_hour_suffix)}") }
        }
    }



    // 将选项转换为文本
    override fun getFormattedValue(item: Any?): String? {
        return "$item" }

    override fun init() { hourOptions = buildHourOptions() }
    override fun onItemSelected(index: Int, item: String?) {
        item as String
        selectionListener?.let { holder->
            holder.timePicker.applySelection()
        } 
    }
    /**
     * The wheel is always non-cyclic, so it does not wrap from 22 back to 6.
     */
    override fun setCyclic(cyclic: Boolean) {super.setCyclic(false) }

}
