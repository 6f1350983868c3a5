/*
 * Holds the add-note screen's finish button, picture list, major-note switch and row, class name
 * text and toolbar. It has no inflate or bind of its own, so every view arrives through the
 * constructor.
 */
package com.calvotro.classtable

import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calvotro.classtable.ui.view.DrawableCenterButton

/** View binding for layout/activity_add_note.xml; AddNoteActivity.createBinding finds the views. */
class AddNoteBinding(
    private val rootView: ConstraintLayout,
    @JvmField val buttonFinish: DrawableCenterButton,
    @JvmField val rvPic: RecyclerView,
    @JvmField val switchMajorNote: Switch,
    @JvmField val textClassName: TextView,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val viewClass: LinearLayout,
    @JvmField val viewMajorNote: LinearLayout
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
