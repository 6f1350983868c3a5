package com.calvotro.classtable.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * The app's on/off switch (the exam list's week-reminder switch).
 */
class SwitchButton(context: Context, attrs: AttributeSet?) : SwitchCompat(context, attrs) {
    /** Shows [checked] as the state; called before a listener is set, so none is told. */
    fun setCheckedState(checked: Boolean) {
        // SwitchCompat notifies its listener only when the state actually changes.
        isChecked = checked
    }
}
