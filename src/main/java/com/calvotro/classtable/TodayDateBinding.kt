/*
 * Binds the date strip: four year views, two month views and two day views, each a TextView.
 * inflate creates the layout with no parent and hands it to bind, which finds every view by id
 * under the given root and returns them with the root.
 */
package com.calvotro.classtable

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/** View binding for layout/view_today_date.xml. */
class TodayDateBinding(
    private val rootView: LinearLayout,
    @JvmField val todayDateYear1: TextView,
    @JvmField val todayDateYear2: TextView,
    @JvmField val todayDateYear3: TextView,
    @JvmField val todayDateYear4: TextView,
    @JvmField val todayDateMonth1: TextView,
    @JvmField val todayDateMonth2: TextView,
    @JvmField val todayDateDay1: TextView,
    @JvmField val todayDateDay2: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TodayDateBinding = bind(inflater.inflate(R.layout.view_today_date, null, false))

        @JvmStatic
        fun bind(view: View): TodayDateBinding {
            // Each lookup ends in !!, so a layout that lacks any of these eight ids throws a
            // NullPointerException here rather than giving a partial binding.
            val todayDateYear1 = ViewBindings.findChildViewById<TextView>(view, R.id.todayDateYear1)!!
            val todayDateYear2 = ViewBindings.findChildViewById<TextView>(view, R.id.todayDateYear2)!!
            val todayDateYear3 = ViewBindings.findChildViewById<TextView>(view, R.id.todayDateYear3)!!
            val todayDateYear4 = ViewBindings.findChildViewById<TextView>(view, R.id.todayDateYear4)!!
            val todayDateMonth1 = ViewBindings.findChildViewById<TextView>(view, R.id.todayDateMonth1)!!
            val todayDateMonth2 = ViewBindings.findChildViewById<TextView>(view, R.id.todayDateMonth2)!!
            val todayDateDay1 = ViewBindings.findChildViewById<TextView>(view, R.id.todayDateDay1)!!
            val todayDateDay2 = ViewBindings.findChildViewById<TextView>(view, R.id.todayDateDay2)!!
            // The arguments follow the constructor's order: year views first, then month, then
            // day. The root is cast to LinearLayout, so any other root type throws a
            // ClassCastException.
            return TodayDateBinding(view as LinearLayout, todayDateYear1, todayDateYear2, todayDateYear3, todayDateYear4, todayDateMonth1, todayDateMonth2, todayDateDay1, todayDateDay2)
        }
    }
}
