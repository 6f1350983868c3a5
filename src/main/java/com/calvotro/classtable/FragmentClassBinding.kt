/*
 * Wraps the class page's root FrameLayout and its inner container frame, looked up once by id when
 * bound.
 */
package com.calvotro.classtable

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/** View binding for layout/fragment_class.xml. */
class FragmentClassBinding(
    private val rootView: FrameLayout,
    @JvmField val container: FrameLayout
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * Inflated without a parent, so the view is not attached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentClassBinding = bind(inflater.inflate(R.layout.fragment_class, null, false))

        @JvmStatic
        fun bind(view: View): FragmentClassBinding {
            // A missing container id throws NullPointerException here, before the root cast below
            // is tried.
            val container = ViewBindings.findChildViewById<FrameLayout>(view, R.id.container)!!
            return FragmentClassBinding(view as FrameLayout, container)
        }
    }
}
