/*
 * Holds the class detail screen's toolbar binding and pager under a swipe-back root; every view
 * comes in through the constructor.
 */
package com.calvotro.classtable

import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.calvotro.classtable.ui.view.SwipeBackLayout

/** Binding of activity_class_detail (built by ClassDetailActivity.createBinding). */
class ClassDetailBinding(
    private val rootView: SwipeBackLayout,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val viewPager: ViewPager2
) : ViewBinding {
    override fun getRoot(): SwipeBackLayout = rootView
}
