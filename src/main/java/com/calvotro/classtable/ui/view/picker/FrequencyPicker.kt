/*
 * Hosts a single WheelFrequencyPicker, inflated from view_frequency_picker, under a selector bar.
 * It styles the wheel from the same SingleDateAndTimePicker attributes the date picker uses, with
 * five visible rows by default. Outside code sets host. On attach, the wheel gets a
 * FrequencyPickerLink built on this view as its selection listener.
 * WheelFrequencyPicker.onItemSelected casts the link's owner to FrequencyPicker and reads host
 * with !!, so host must be set before a selection is made.
 */
package com.calvotro.classtable.ui.view.picker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.calvotro.classtable.AddClassPresenter
import androidx.core.content.ContextCompat
import com.calvotro.classtable.FrequencyPickerLink
import com.calvotro.classtable.R
import com.github.florent37.singledateandtimepicker.widget.WheelPicker

/**
 * 控制课程重复上课频序的文字选择列表组件
 */
class FrequencyPicker(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {
    /** 持有添加课程界面的宿主对象 */
    var host : AddClassPresenter? = null
    /** 滚轮选择子组件集合 */
    val wheelPickers: MutableList<WheelPicker<*>> = mutableListOf()
    /** 频序次数选择列表组件 */
    private val frequencyPicker: WheelFrequencyPicker
    /** 选中项指示视图 */
    private val selectorView: View

    init {
        View.inflate(context, R.layout.view_frequency_picker, this)
        frequencyPicker = findViewById(R.id.wheelFrequencyPicker)
        selectorView = findViewById(R.id.dtSelector)
        // The list holds only this one wheel, and the styling loops iterate over it to apply each
        // attribute.
        wheelPickers.addAll(listOf(frequencyPicker))
        // 读取自定义项
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.SingleDateAndTimePicker)
        val resources = resources

        // 子项字体颜色配置
        val textColor = attributes.getColor(R.styleable.SingleDateAndTimePicker_picker_textColor,
            ContextCompat.getColor(context, R.color.picker_default_text_color))
        // Text colour falls back to picker_default_text_color when the attribute is missing.
        wheelPickers.forEach {wheelPicker -> wheelPicker.setItemTextColor(textColor)
            wheelPicker.postInvalidate() }
        // 选中项字体颜色配置
        val selectedTextColor = attributes.getColor(R.styleable.SingleDateAndTimePicker_picker_selectedTextColor,
            ContextCompat.getColor(context, R.color.picker_default_selected_text_color))
        wheelPickers.forEach {wheelPicker -> wheelPicker.setSelectedItemTextColor(selectedTextColor)
            wheelPicker.postInvalidate() }
        //  选中指示视图高度
        val itemHeight = attributes.getDimensionPixelSize(R.styleable.SingleDateAndTimePicker_picker_selectorHeight,
            resources.getDimensionPixelSize(R.dimen.wheelSelectorHeight))
        // Assigning the changed params back makes the selector bar take the new height.
        val layoutParams = selectorView.layoutParams
        layoutParams.height = itemHeight
        selectorView.layoutParams = layoutParams
        // 列表显示字体大小
        val itemTextSize = attributes.getDimensionPixelSize(R.styleable.SingleDateAndTimePicker_picker_textSize,
            resources.getDimensionPixelSize(R.dimen.WheelItemTextSize))
        wheelPickers.forEach { itemPicker ->  itemPicker.setItemTextSize(itemTextSize) }
        // 字体样式
        val isCurved = attributes.getBoolean(R.styleable.SingleDateAndTimePicker_picker_curved, false)
        wheelPickers.forEach {
            it.setCurved(isCurved)
            it.requestLayout()
            it.postInvalidate()
        }
        // 列表循环配置
        val isCyclic = attributes.getBoolean(R.styleable.SingleDateAndTimePicker_picker_cyclic, true)
        // The attribute defaults to true, but WheelFrequencyPicker.setCyclic always passes false,
        // so the wheel never loops.
        wheelPickers.forEach {itemPicker ->  itemPicker.setCyclic(isCyclic) }

        // 显示列表项个数设置
        val visibleItemCount = attributes.getInt(R.styleable.SingleDateAndTimePicker_picker_visibleItemCount, 5)
        // Five rows show when the attribute is absent.
        wheelPickers.forEach { it.setVisibleItemCount(visibleItemCount)
            it.requestLayout() }
        // The typed array is recycled once all attributes have been read.
        attributes.recycle() }


    // Life cycle
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A new link is created on each attach and replaces the previous listener.
        frequencyPicker.selectionListener = FrequencyPickerLink(this) }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Also enables or disables the wheel.
        wheelPickers.forEach { h -> h.setEnabled(enabled) } }  }
