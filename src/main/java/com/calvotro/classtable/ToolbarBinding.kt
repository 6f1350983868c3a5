/*
 * Wraps the shared toolbar. bind takes an already inflated toolbar view, finds its back and action
 * buttons, title text and title image by id, and returns them with the root. There is no inflate
 * here: WidgetConfigureBinding and WidgetGuideBinding pass in the toolbar view they find in their
 * own layouts.
 */
package com.calvotro.classtable

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/** View binding for layout/view_toolbar.xml, the toolbar included by the secondary screens. */
class ToolbarBinding(
    private val rootView: FrameLayout,
    @JvmField val backButton: ImageButton,
    @JvmField val actionButton: ImageButton,
    @JvmField val titleText: TextView,
    @JvmField val titleImage: ImageView
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): ToolbarBinding {
            val backButton = ViewBindings.findChildViewById<ImageButton>(view, R.id.backButton)!!
            val actionButton = ViewBindings.findChildViewById<ImageButton>(view, R.id.actionButton)!!
            val titleText = ViewBindings.findChildViewById<TextView>(view, R.id.titleText)!!
            val titleImage = ViewBindings.findChildViewById<ImageView>(view, R.id.titleImage)!!
            // A missing id fails at the !! above, and a root that is not a FrameLayout throws a
            // ClassCastException here.
            return ToolbarBinding(view as FrameLayout, backButton, actionButton, titleText, titleImage)
        }
    }
}
