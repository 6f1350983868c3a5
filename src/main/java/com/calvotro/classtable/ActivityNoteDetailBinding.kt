/*
 * Binds the note detail screen, whose LinearLayout root holds only a toolbar, bound as a nested
 * ToolbarBinding; inflate passes an unattached inflated layout to bind.
 */
package com.calvotro.classtable

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/** View binding for layout/activity_note_detail.xml. */
class ActivityNoteDetailBinding(
    private val rootView: LinearLayout,
    @JvmField val toolbar: ToolbarBinding
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityNoteDetailBinding =
            bind(inflater.inflate(R.layout.activity_note_detail, null, false))

        /**
         * Throws if the root is not a LinearLayout or if the toolbar id is missing.
         */
        @JvmStatic
        fun bind(view: View): ActivityNoteDetailBinding = ActivityNoteDetailBinding(
            view as LinearLayout,
            ToolbarBinding.bind(ViewBindings.findChildViewById<View>(view, R.id.toolbar)!!)
        )
    }
}
