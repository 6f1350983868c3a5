/*
 * Binds the more tab's layout. The inflate method builds the layout, and bind looks up the two
 * hour texts and three menu rows before passing all views to the constructor.
 */
package com.calvotro.classtable

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/** View binding for layout/fragment_more.xml. */
class DurationBinding(
    private val rootView: LinearLayout,
    @JvmField val hoursText: TextView,
    @JvmField val decimalText: TextView,
    @JvmField val menuShare: TextView,
    @JvmField val menuSetting: TextView,
    @JvmField val menuFeedback: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Inflates with no parent, so root layout attributes that need a parent are ignored, and
         * the caller attaches the root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DurationBinding = bind(inflater.inflate(R.layout.fragment_more, null, false))

        @JvmStatic
        fun bind(view: View): DurationBinding {
            // Each lookup ends in !!, so any missing id fails at once with a NullPointerException.
            val hoursText = ViewBindings.findChildViewById<TextView>(view, R.id.hoursText)!!
            val decimalText = ViewBindings.findChildViewById<TextView>(view, R.id.decimalText)!!
            val menuShare = ViewBindings.findChildViewById<TextView>(view, R.id.menuShare)!!
            val menuSetting = ViewBindings.findChildViewById<TextView>(view, R.id.menuSetting)!!
            val menuFeedback = ViewBindings.findChildViewById<TextView>(view, R.id.menuFeedback)!!
            // The layout's root must be a LinearLayout; any other root type makes this cast throw.
            return DurationBinding(view as LinearLayout, hoursText, decimalText, menuShare, menuSetting, menuFeedback)
        }
    }
}
