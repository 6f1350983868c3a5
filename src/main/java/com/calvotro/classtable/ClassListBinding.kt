/*
 * Wraps views that were already found elsewhere: the root constraint layout, the clear and share
 * buttons, the group holding them, and the timeline list.
 */
package com.calvotro.classtable

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calvotro.classtable.ui.view.DrawableCenterButton

/** Binding of fragment_classlist (the fragment looks its views up itself). */
class ClassListBinding(
    private val rootView: ConstraintLayout,
    val buttonClear: DrawableCenterButton,
    val buttonShare: DrawableCenterButton,
    val groupButton: Group,
    val rvTimeline: RecyclerView
) : ViewBinding {
    /**
     * Returns the root as its ConstraintLayout type rather than as a plain View.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
