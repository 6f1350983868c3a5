/*
 * Binds layout fragment_test: a FrameLayout root with one FrameLayout child, container. bind finds
 * the child by id, and inflate creates the layout with no parent.
 */
package com.calvotro.classtable.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.calvotro.classtable.R

/** View binding for layout/fragment_test.xml. */
class FragmentTestBinding(
    private val rootView: FrameLayout,
    @JvmField val container: FrameLayout
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentTestBinding = bind(inflater.inflate(R.layout.fragment_test, null, false))

        @JvmStatic
        fun bind(view: View): FragmentTestBinding {
            // A missing container id throws a NullPointerException here, before any caller can use
            // the binding.
            val container = ViewBindings.findChildViewById<FrameLayout>(view, R.id.container)!!
            return FragmentTestBinding(view as FrameLayout, container)
        }
    }
}
