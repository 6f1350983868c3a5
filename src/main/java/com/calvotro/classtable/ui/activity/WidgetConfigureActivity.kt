/*
 * Builds the widget settings screen by inflating its layout, checking each required child view in
 * turn and failing with the name of the first one that is absent. It then shows the stored widget
 * preferences and wires the toolbar and menu rows to handlers. Every override reaches the views
 * through the inherited binding, cast to WidgetConfigureBinding, so createBinding must have
 * produced it before loadData, bindListeners or setupViews can use it.
 */
package com.calvotro.classtable.ui.activity

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.calvotro.classtable.BaseActivity
import com.calvotro.classtable.FinishedClassSwitchListener
import com.calvotro.classtable.getDefaultPreferences
import com.calvotro.classtable.onClick
import com.calvotro.classtable.R
import com.calvotro.classtable.ToolbarBinding
import com.calvotro.classtable.ViewClickHandler
import androidx.viewbinding.ViewBindings
import com.calvotro.classtable.ui.view.MenuItemView
import com.calvotro.classtable.ui.view.SwipeBackLayout
import com.calvotro.classtable.WidgetConfigureBinding

class WidgetConfigureActivity : BaseActivity<WidgetConfigureBinding>() {
    override fun createBinding(): WidgetConfigureBinding {
        // Inflated with no parent, so the root stays unattached and is handed to the binding as
        // the content root; it must be a SwipeBackLayout or the cast below throws
        // ClassCastException.
        val view = layoutInflater.inflate(R.layout.activity_widget_configure, null, false)
        // Tracks the view being looked up so a missing one can be reported by name
        var missingId = R.id.imageView
        // Each check that passes moves missingId on to the next view, so a failure leaves it on
        // the first absent view; for example, if both image views exist but menuShowFinishedClass
        // does not, the error names menuShowFinishedClass. The two image views are only checked
        // for presence and are not kept in the binding.
        if (ViewBindings.findChildViewById<ImageView>(view, R.id.imageView) != null) {
            missingId = R.id.imageView11
            if (ViewBindings.findChildViewById<ImageView>(view, R.id.imageView11) != null) {
                missingId = R.id.menuShowFinishedClass
                val menuShowFinishedClass = ViewBindings.findChildViewById<MenuItemView>(view, R.id.menuShowFinishedClass)
                if (menuShowFinishedClass != null) {
                    missingId = R.id.menuTestTimeRange
                    val menuTestTimeRange = ViewBindings.findChildViewById<MenuItemView>(view, R.id.menuTestTimeRange)
                    if (menuTestTimeRange != null) {
                        missingId = R.id.toolbar
                        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                        if (toolbarView != null) {
                            // The toolbar is an included layout, so it gets its own ToolbarBinding
                            // wrapped around the found view.
                            val toolbar = ToolbarBinding.bind(toolbarView)
                            return WidgetConfigureBinding(view as SwipeBackLayout, menuShowFinishedClass, menuTestTimeRange, toolbar)
                        }
                    }
                }
            }
        }
        // Reached only when some lookup above returned null; getResourceName gives the full
        // package:type/entry form for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun loadData() {
        // When nothing is stored yet, the switch starts checked.
        val isShowFinishedClass = getDefaultPreferences().getBoolean("SETTINGS_WIDGET_SHOW_FINISHED_CLASS", true)
        (binding as WidgetConfigureBinding).menuShowFinishedClass.setChecked(isShowFinishedClass)

        // The stored int is used as an index into the time_range_of_test string array, defaulting
        // to 3, so it must be within the array's bounds; the matching label becomes the row's
        // subtitle.
        val time: String = resources.getStringArray(R.array.time_range_of_test)[getDefaultPreferences().getInt("SETTINGS_WIDGET_TEST_TIME_RANGE", 3)]
        (binding as WidgetConfigureBinding).menuTestTimeRange.setSubtitle(time)
    }

    override fun bindListeners() {
        (binding as WidgetConfigureBinding).apply {
            // The back button and the time-range row each get a ViewClickHandler bound to this
            // activity, told apart only by the integer passed, 0 here and 1 below.
            toolbar.backButton.onClick(ViewClickHandler(this@WidgetConfigureActivity, 0))

            val durationHolder = FinishedClassSwitchListener(this@WidgetConfigureActivity)
            // Assigning the listener to onCheckedChanged routes every toggle of the switch row to
            // FinishedClassSwitchListener.
            menuShowFinishedClass.onCheckedChanged = durationHolder

            menuTestTimeRange.onClick(ViewClickHandler(this@WidgetConfigureActivity, 1))
        }
    }

    override fun setupViews() {
        (binding as WidgetConfigureBinding).toolbar.apply {
            (backButton as ImageButton).setImageResource(R.drawable.ic_back)
            titleText.text = getString(R.string.settings_widget_config)
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
