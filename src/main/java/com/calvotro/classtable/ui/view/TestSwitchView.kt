package com.calvotro.classtable.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The exams tab's toolbar title switch: each tap flips between the user's exams (on) and the
 * public exam list (off) and tells [onToggleListener].
 */
class TestSwitchView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    var onToggleListener: ((Boolean) -> Unit)? = null
    var isMyTest = true

    init {
        setOnClickListener {
            // Flips before notifying, so the listener receives the new state; it starts true, the
            // user's exams.
            isMyTest = !isMyTest
            onToggleListener?.invoke(isMyTest)
        }
    }
}
