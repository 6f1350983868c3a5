/*
 * Binds the main toolbar: a FrameLayout root with left and right buttons, a nested class-table
 * binding, the exam title with its switch view, and text items for today, more and notes. bind
 * looks up each id once, and the class-table item is wrapped by ToolbarItemClassTableBinding.bind,
 * so its child views are found under that item's view. The root is also exposed as toolbar, the
 * same object getRoot returns.
 */
package com.calvotro.classtable

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.calvotro.classtable.ui.view.TestSwitchView

/** View binding for layout/view_main_toolbar.xml. */
class MainToolbarBinding(
    private val rootView: FrameLayout,
    @JvmField val buttonLeft: ImageButton,
    @JvmField val buttonRight: ImageButton,
    @JvmField val toolbarItemClassTable: ToolbarItemClassTableBinding,
    @JvmField val toolbarItemTest: TextView,
    @JvmField val toolbarItemTestSwitch: TestSwitchView,
    @JvmField val toolbarItemToday: TextView,
    @JvmField val toolbarItemMore: TextView,
    @JvmField val toolbarItemNote: TextView
) : ViewBinding {
    /** The toolbar itself: the root. */
    @JvmField val toolbar: FrameLayout = rootView

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MainToolbarBinding = bind(inflater.inflate(R.layout.view_main_toolbar, null, false))

        @JvmStatic
        fun bind(view: View): MainToolbarBinding {
            val buttonLeft = ViewBindings.findChildViewById<ImageButton>(view, R.id.buttonLeft)!!
            val buttonRight = ViewBindings.findChildViewById<ImageButton>(view, R.id.buttonRight)!!
            // The nested binding is built from the child view, so its ids must exist inside that
            // child; a missing toolbarItemClassTable id throws before the nested bind runs.
            val toolbarItemClassTable = ToolbarItemClassTableBinding.bind(ViewBindings.findChildViewById<View>(view, R.id.toolbarItemClassTable)!!)
            val toolbarItemTest = ViewBindings.findChildViewById<TextView>(view, R.id.toolbarItemTest)!!
            val toolbarItemTestSwitch = ViewBindings.findChildViewById<TestSwitchView>(view, R.id.toolbarItemTestSwitch)!!
            val toolbarItemToday = ViewBindings.findChildViewById<TextView>(view, R.id.toolbarItemToday)!!
            val toolbarItemMore = ViewBindings.findChildViewById<TextView>(view, R.id.toolbarItemMore)!!
            val toolbarItemNote = ViewBindings.findChildViewById<TextView>(view, R.id.toolbarItemNote)!!
            // The root cast is checked only after all lookups succeed.
            return MainToolbarBinding(view as FrameLayout, buttonLeft, buttonRight, toolbarItemClassTable, toolbarItemTest, toolbarItemTestSwitch, toolbarItemToday, toolbarItemMore, toolbarItemNote)
        }
    }
}
