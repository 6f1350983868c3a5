package com.calvotro.classtable

import androidx.recyclerview.widget.RecyclerView
import com.calvotro.classtable.ui.activity.ChooseClassTableActivity

/** Hides the keyboard once the user drags the choose-table list. */
class ScrollListener(private val activity: ChooseClassTableActivity) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Acts only when a drag starts, not while flinging or settling, so it runs once per drag.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            ViewUtils.hideKeyboard(recyclerView)
        }
    }
}
