/*
 * Lists nine fixed weekday choices: every day, workdays, then Monday through Sunday. They are read
 * from string resources on each generateAdapterValues call. The default label is the workday text,
 * which is the second item, while findIndexOfDate returns 0 for any date. A selection only calls
 * applySelection on the listener's timePicker, and the index is not passed on.
 */
package com.calvotro.classtable.ui.view.picker

import android.content.Context
import android.util.AttributeSet
import com.calvotro.classtable.R
import com.calvotro.classtable.SelectionListener
import com.github.florent37.singledateandtimepicker.widget.WheelPicker
import java.util.Date

class WheelWeekDayPicker(
    context: Context,
    attrs: AttributeSet
) : WheelPicker<String>(context, attrs) {

    var selectionListener: SelectionListener? = null

    override fun findIndexOfDate(date: Date): Int = 0


    private fun buildWeekDayOptions(): List<String> {
        // Positions are fixed by this order: 0 is every day, 1 is workdays, and 2 to 8 are Monday
        // to Sunday.
        return buildList {
            add(context.resources.getString(R.string.picker_everyday))
            add(context.resources.getString(R.string.picker_workday))
            add(context.resources.getString(R.string.picker_monday))
            add(context.resources.getString(R.string.picker_tuesday))
            add(context.resources.getString(R.string.picker_wednesday))
            add(context.resources.getString(R.string.picker_thursday))
            add(context.resources.getString(R.string.picker_friday))
            add(context.resources.getString(R.string.picker_saturday))
            add(context.resources.getString(R.string.picker_sunday))
        }
    }
    // 将选项转换为文本
    override fun getFormattedValue(item: Any?): String? {
        return "$item" }
    override fun initDefault(): String = context.getString(R.string.picker_workday)
    override fun generateAdapterValues(showOnlyFutureDates: Boolean) : List<String>
             = buildWeekDayOptions()
    override fun onItemSelected(index: Int, item: String?) {
        item as String
        selectionListener?.let { holder-> holder.timePicker.applySelection() }
    }
    /**
     * The wheel is always non-cyclic, so Sunday does not wrap back to every day.
     */
    override fun setCyclic(cyclic: Boolean) { super.setCyclic(false) }
    /**
     * Nothing needs preparing here, because the options are built from resources when the adapter
     * asks for them.
     */
    override fun init() { }

}
