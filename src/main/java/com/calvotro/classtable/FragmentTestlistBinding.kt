/*
 * Binds the exam list page: a root FrameLayout holding a RecyclerView and a
 * SuperSwipeRefreshLayout, each found by id once in bind, which inflate calls on a freshly
 * inflated, unattached view.
 */
package com.calvotro.classtable

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout

/** View binding for layout/fragment_testlist.xml. */
class FragmentTestlistBinding(
    private val rootView: FrameLayout,
    @JvmField val rvTestList: RecyclerView,
    @JvmField val swipeRefreshLayout: SuperSwipeRefreshLayout
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentTestlistBinding = bind(inflater.inflate(R.layout.fragment_testlist, null, false))

        @JvmStatic
        fun bind(view: View): FragmentTestlistBinding {
            // Each lookup throws NullPointerException if its id is absent, so the layout must keep
            // both ids; the cast of the root to FrameLayout comes only after them.
            val rvTestList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvTestList)!!
            val swipeRefreshLayout = ViewBindings.findChildViewById<SuperSwipeRefreshLayout>(view, R.id.swipeRefreshLayout)!!
            return FragmentTestlistBinding(view as FrameLayout, rvTestList, swipeRefreshLayout)
        }
    }
}
