/*
 * Builds the exam detail screen's binding. inflate inflates activity_test_detail with no parent
 * and hands the result to bind, which finds the toolbar and the pager by id.
 */
package com.calvotro.classtable

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.calvotro.classtable.ui.view.SwipeBackLayout

/** View binding for layout/activity_test_detail.xml. */
class TestDetailBinding(
    private val rootView: SwipeBackLayout,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val viewPager: ViewPager2
) : ViewBinding {
    override fun getRoot(): SwipeBackLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TestDetailBinding = bind(inflater.inflate(R.layout.activity_test_detail, null, false))

        @JvmStatic
        fun bind(view: View): TestDetailBinding {
            // Both lookups end in !!, so a layout without toolbar or viewPager throws
            // NullPointerException here.
            val toolbar = ToolbarBinding.bind(ViewBindings.findChildViewById<View>(view, R.id.toolbar)!!)
            val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.viewPager)!!
            // The root must be a SwipeBackLayout; any other root view fails this cast with
            // ClassCastException.
            return TestDetailBinding(view as SwipeBackLayout, toolbar, viewPager)
        }
    }
}
