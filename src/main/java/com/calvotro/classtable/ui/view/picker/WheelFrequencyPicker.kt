/*
 * Lists ten repeat intervals: every week, every other week, then the picker_every_other_weeks text
 * filled with each number from 2 through 9. A selection writes the chosen index into the
 * AddClassActivity reached through the listener's owner and host. It also shows the item text in
 * the activity's frequency row and marks unsaved changes. findIndexOfDate returns 0 for any date,
 * so date-based positioning always lands on the first option.
 */
package com.calvotro.classtable.ui.view.picker

import android.content.Context
import android.util.AttributeSet
import com.calvotro.classtable.AppContext
import com.calvotro.classtable.FrequencyPickerLink
import com.calvotro.classtable.R
import com.github.florent37.singledateandtimepicker.widget.WheelPicker
import com.calvotro.classtable.ui.activity.AddClassActivity
import com.calvotro.classtable.ui.view.ListItemView
import java.util.Date

class WheelFrequencyPicker(
    context: Context, attrs: AttributeSet
) : WheelPicker<String>(context, attrs) {

    var selectionListener : FrequencyPickerLink? = null

    private fun buildFrequencyOptions(): List<String> {
        // The index is the format argument for entries 2 to 9, so index 3 yields
        // picker_every_other_weeks formatted with 3.
        val frequencyOptions = buildList {
            (0..9).forEach { index ->
                val option = when(index){
                    0-> AppContext.get().getString(R.string.picker_everyweek)
                    1-> AppContext.get().getString(R.string.picker_every_other_week)
                    else -> AppContext.get().getString(R.string.picker_every_other_weeks, index)
                }
                add(option) }
        }
        return frequencyOptions
    }

    /**
     * Uses the same resource as option 0, so the default label matches the first item.
     */
    override fun initDefault(): String = context.resources.getString(R.string.picker_everyweek)

    override fun onItemSelected(index: Int, item: String?) {
        item as String

        selectionListener?.let { holder->
            val frequencyPickerHostActivity : AddClassActivity = (holder.owner as FrequencyPicker).host!!.activity
            // The index is stored as is, so 0 means every week and 1 means every other week,
            // matching the option order.
            frequencyPickerHostActivity.frequency = index
            // 刷新结果
            val itemView : ListItemView =
                frequencyPickerHostActivity.binding.include.itemFrequency
            itemView.setValue(item, false)
            frequencyPickerHostActivity.hasUnsavedChanges = true
        }
    }


    // 将选项转换为文本
    override fun getFormattedValue(item: Any?): String? {
        return "$item" }
    override fun init() {

    }
    /**
     * The wheel is always non-cyclic, whatever is requested.
     */
    override fun setCyclic(cyclic: Boolean) {super.setCyclic(false) }
    override fun findIndexOfDate(date: Date): Int = 0
    override fun generateAdapterValues(showOnlyFutureDates: Boolean) : List<String> {return buildFrequencyOptions()}
}
