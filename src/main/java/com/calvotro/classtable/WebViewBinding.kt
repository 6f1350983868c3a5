/*
 * Holds the swipe-back root, the included toolbar's binding and a content container. Nothing here
 * inflates or finds views, so its creator passes in views it has already found.
 */
package com.calvotro.classtable

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.calvotro.classtable.ui.view.SwipeBackLayout

/** View binding for layout/activity_webview.xml; WebViewActivity.createBinding finds the views. */
class WebViewBinding(
    private val rootView: SwipeBackLayout,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val container: FrameLayout
) : ViewBinding {
    override fun getRoot(): SwipeBackLayout = rootView
}
