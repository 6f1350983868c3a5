/*
 * Builds a settings row in code: a vertical title and subtitle column that takes the spare width,
 * followed by a value text and a switch. init reads the title and subtitle from XML attributes
 * once; setValue, setSubtitle and setChecked change the row later. The switch stays hidden until
 * setChecked is first called. Its changes go through CheckedChangeDispatcher kind 3.
 */
package com.calvotro.classtable.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.calvotro.classtable.CheckedChangeDispatcher
import com.calvotro.classtable.MenuCheckListener
import com.calvotro.classtable.R

/**
 * A settings row: a title (app:title) with an optional subtitle (app:subtitle), a value on the
 * right and, once [setChecked] is called, a switch whose changes go to [onCheckedChanged].
 */
class MenuItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var onCheckedChanged: MenuCheckListener? = null

    val titleView = TextView(context)
    val subtitleView = TextView(context)
    val valueView = TextView(context)
    val switchView = Switch(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView)
        titleView.text = attributes.getString(R.styleable.MenuItemView_title)
        val subtitle = attributes.getString(R.styleable.MenuItemView_subtitle)
        // Both strings are read before recycle, because the TypedArray must not be used after it.
        attributes.recycle()
        val texts = LinearLayout(context)
        texts.orientation = VERTICAL
        texts.addView(titleView)
        texts.addView(subtitleView)
        // Width 0 with weight 1 lets the text column fill whatever space the value and the switch
        // leave.
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(valueView)
        addView(switchView)
        // Going through setSubtitle hides the subtitle line when the attribute is missing or
        // empty.
        setSubtitle(subtitle)
        switchView.visibility = View.GONE
        switchView.setOnCheckedChangeListener(CheckedChangeDispatcher(this, 3))
    }

    fun setValue(value: String?) {
        valueView.text = value
    }

    fun setSubtitle(subtitle: String?) {
        subtitleView.text = subtitle
        subtitleView.visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setChecked(checked: Boolean) {
        switchView.visibility = View.VISIBLE
        // The dispatcher was attached in init, so setting isChecked here also calls it whenever
        // the state actually changes.
        switchView.isChecked = checked
    }
}
