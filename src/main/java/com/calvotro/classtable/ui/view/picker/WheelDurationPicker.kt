/*
 * Offers class lengths in minutes, from 30 to 480 in steps of 5 (91 items), each labelled with the
 * picker_minutes suffix. init fills minuteOptions, and both initDefault and generateAdapterValues
 * read it. Because minuteOptions is a lateinit property, reading it before init throws. Picking an
 * item only calls applySelection on the listener's timePicker, and neither the chosen index nor
 * its text is passed on.
 */
package com.calvotro.classtable.ui.view.picker

import android.content.Context
import android.util.AttributeSet
import com.calvotro.classtable.R
import com.calvotro.classtable.SelectionListener
import com.github.florent37.singledateandtimepicker.widget.WheelPicker

class WheelDurationPicker(
    context : Context, attrs: AttributeSet
) : WheelPicker<String>(context, attrs) {

    var selectionListener: SelectionListener? = null

    private lateinit var minuteOptions: ArrayList<Int>

    companion object {
        /** 生成默认的课程时长选择列表（30 到 480 分钟，间隔 5 分钟） */
        @JvmStatic
        fun buildMinuteOptions(): ArrayList<Int> {
            val options = arrayListOf<Int>()
            val startMinutes = 30
            // The progression's last value is 480, since 480 - 30 = 450 is a multiple of 5. The
            // loop below relies on reaching this value exactly.
            val endMinutes = (startMinutes..8 * 60 step 5).last

            val START: Int = startMinutes
            val END: Int = endMinutes
            val STEP: Int = 5
            var i: Int = START
            // With these constants the guard holds, and i runs 30, 35, ..., 480, stopping right
            // after END is added.
            if ((STEP > 0 && START <= END) || (STEP < 0 && END <= START)) {
                while (true) {

                        options.add(i)

                    if (i == END) break
                    i += STEP
                }
            }
            return options
        }


    }
    override fun onItemSelected(index: Int, item: String?) {
        // A null item fails this cast and throws before the listener is reached.
        item as String
        selectionListener?.let {it->
            it.timePicker.applySelection() }

    }



    override fun initDefault(): String? {
        // Index 3 is the fourth option, 45 minutes. It requires init to have filled
        // minuteOptions first, or the call throws.
        return minuteOptions[3].toString() +
                context.resources.getString(R.string.picker_minutes)
    }






    // 将选项转换为文本
    override fun getFormattedValue(item: Any?): String? {
        // Items are already labelled strings, so they are shown as they are.
        return "$item"
    }

    override fun init() { minuteOptions = buildMinuteOptions()}
    /**
     * The wheel is always set non-cyclic, whatever value is requested.
     */
    override fun setCyclic(cyclic: Boolean) { super.setCyclic(false) }



    /**
     * The items depend on minuteOptions, so this returns an empty list until init has run.
     */
    override fun generateAdapterValues(showOnlyFutureDates: Boolean) : List<String>
            = buildList { minuteOptions.forEach{options_minute->
        add("$options_minute${context.resources.getString(R.string.picker_minutes)}") } }


}
