/*
 * Binds the note section screen: a LinearLayout root with a toolbar, wrapped in its own
 * ToolbarBinding, and the section RecyclerView; inflate feeds an unattached inflated layout to
 * bind.
 */
package com.calvotro.classtable

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/** View binding for layout/activity_note_section.xml. */
class ActivityNoteSectionBinding(
    private val rootView: LinearLayout,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val rvNoteSectionList: RecyclerView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityNoteSectionBinding =
            bind(inflater.inflate(R.layout.activity_note_section, null, false))

        /**
         * A missing id throws NullPointerException at the !!, and a root that is not a
         * LinearLayout throws ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): ActivityNoteSectionBinding = ActivityNoteSectionBinding(
            view as LinearLayout,
            ToolbarBinding.bind(ViewBindings.findChildViewById<View>(view, R.id.toolbar)!!),
            ViewBindings.findChildViewById(view, R.id.rvNoteSectionList)!!
        )
    }
}
