/*
 * Binds the widget guide screen, whose only looked-up view is the included toolbar. inflate
 * creates the layout with no parent, and bind wraps the toolbar view found by id in a
 * ToolbarBinding.
 */
package com.calvotro.classtable

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.calvotro.classtable.ui.view.SwipeBackLayout

/** View binding for layout/activity_widget_guide.xml. */
class WidgetGuideBinding(
    private val rootView: SwipeBackLayout,
    @JvmField val toolbar: ToolbarBinding
) : ViewBinding {
    override fun getRoot(): SwipeBackLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WidgetGuideBinding =
            bind(inflater.inflate(R.layout.activity_widget_guide, null, false))

        /**
         * The root must be a SwipeBackLayout and the toolbar id must exist, or bind throws.
         */
        @JvmStatic
        fun bind(view: View): WidgetGuideBinding = WidgetGuideBinding(
            view as SwipeBackLayout,
            ToolbarBinding.bind(ViewBindings.findChildViewById(view, R.id.toolbar)!!)
        )
    }
}
