/*
 * Binds the widget settings screen. inflate builds the layout with no parent and passes it to
 * bind, which finds the two settings rows by id and wraps the included toolbar view in its own
 * ToolbarBinding.
 */
package com.calvotro.classtable

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.calvotro.classtable.ui.view.MenuItemView
import com.calvotro.classtable.ui.view.SwipeBackLayout

/** View binding for layout/activity_widget_configure.xml. */
class WidgetConfigureBinding(
    private val rootView: SwipeBackLayout,
    @JvmField val menuShowFinishedClass: MenuItemView,
    @JvmField val menuTestTimeRange: MenuItemView,
    @JvmField val toolbar: ToolbarBinding
) : ViewBinding {
    override fun getRoot(): SwipeBackLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WidgetConfigureBinding =
            bind(inflater.inflate(R.layout.activity_widget_configure, null, false))

        /**
         * Any missing id makes its !! throw a NullPointerException. A root that is not a
         * SwipeBackLayout throws a ClassCastException. The view types of the two rows are inferred
         * from the constructor's MenuItemView parameters.
         */
        @JvmStatic
        fun bind(view: View): WidgetConfigureBinding = WidgetConfigureBinding(
            view as SwipeBackLayout,
            ViewBindings.findChildViewById(view, R.id.menuShowFinishedClass)!!,
            ViewBindings.findChildViewById(view, R.id.menuTestTimeRange)!!,
            ToolbarBinding.bind(ViewBindings.findChildViewById(view, R.id.toolbar)!!)
        )
    }
}
