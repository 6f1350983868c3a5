/*
 * Shows a guide screen whose only required view is the toolbar. createBinding inflates the layout
 * and binds the toolbar, loadData does nothing, the back button is wired to ViewActionHandler with
 * argument 20, and setupViews sets the back icon and the guide title.
 */
package com.calvotro.classtable.ui.activity

import android.view.View
import android.widget.ImageButton
import com.calvotro.classtable.BaseActivity
import com.calvotro.classtable.R
import com.calvotro.classtable.ToolbarBinding
import com.calvotro.classtable.ViewActionHandler
import com.calvotro.classtable.onClick
import androidx.viewbinding.ViewBindings
import com.calvotro.classtable.WidgetGuideBinding
import com.calvotro.classtable.ui.view.SwipeBackLayout

class WidgetGuideActivity : BaseActivity<WidgetGuideBinding>() {
    override fun createBinding(): WidgetGuideBinding {
        val view = layoutInflater.inflate(R.layout.activity_widget_guide, null, false)
        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
        // A layout without the toolbar view fails at once with a message naming the missing
        // resource, rather than failing later on a null binding.
        if (toolbarView == null) {
            val resourceName = view.resources.getResourceName(R.id.toolbar)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        val toolbar = ToolbarBinding.bind(toolbarView)
        // The inflated root is cast to SwipeBackLayout, so the layout's top element must be that
        // type.
        return WidgetGuideBinding(view as SwipeBackLayout, toolbar)
    }

    override fun loadData() {

    }

    override fun bindListeners() {
        (binding as WidgetGuideBinding).apply {
            // A new ViewActionHandler is created on every click and invoked with the clicked view.
            toolbar.backButton.onClick { ViewActionHandler(this@WidgetGuideActivity, 20).invoke(it) }
        }
    }

    override fun setupViews() {
        (binding as WidgetGuideBinding).toolbar.apply {
            (backButton as ImageButton).setImageResource(R.drawable.ic_back)
            titleText.text = getString(R.string.title_widget_guide)
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
