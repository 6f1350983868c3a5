/*
 * Binds a test page whose FrameLayout root holds a single RecyclerView, looked up once in bind.
 */
package com.calvotro.classtable

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/** View binding for layout/view_main_test_page.xml. */
class MainTestPageBinding(
    private val rootView: FrameLayout,
    @JvmField val listView: RecyclerView
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * No parent is given, so the view comes back unattached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MainTestPageBinding = bind(inflater.inflate(R.layout.view_main_test_page, null, false))

        @JvmStatic
        fun bind(view: View): MainTestPageBinding {
            // Throws NullPointerException if the layout lacks listView; after that, a root that is
            // not a FrameLayout throws ClassCastException.
            val listView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.listView)!!
            return MainTestPageBinding(view as FrameLayout, listView)
        }
    }
}
