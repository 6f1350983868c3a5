/*
 * Binds the today screen's layout. inflate builds the view tree with no parent and passes it to
 * bind, which finds the date strip and the history list by id and wraps them with the root. The
 * date strip gets its own TodayDateBinding.
 */
package com.calvotro.classtable

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/** View binding for layout/fragment_today.xml. */
class TodayBinding(
    private val rootView: LinearLayout,
    @JvmField val viewDate: TodayDateBinding,
    @JvmField val rvHistory: RecyclerView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TodayBinding = bind(inflater.inflate(R.layout.fragment_today, null, false))

        @JvmStatic
        fun bind(view: View): TodayBinding {
            // If the viewDate or rvHistory id is missing, the !! throws a NullPointerException
            // here, so a half-filled binding is never returned.
            val viewDate = TodayDateBinding.bind(ViewBindings.findChildViewById<View>(view, R.id.viewDate)!!)
            val rvHistory = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvHistory)!!
            // The root must be a LinearLayout, or this cast throws a ClassCastException.
            return TodayBinding(view as LinearLayout, viewDate, rvHistory)
        }
    }
}
