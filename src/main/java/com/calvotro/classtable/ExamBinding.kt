/*
 * Binds the exam tab's layout, whose only bound child is the exam list.
 */
package com.calvotro.classtable

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/** View binding for layout/fragment_mytest.xml. */
class ExamBinding(
    private val rootView: ConstraintLayout,
    @JvmField val rvMyList: RecyclerView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * Inflates with no parent, so the caller has to attach the root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ExamBinding = bind(inflater.inflate(R.layout.fragment_mytest, null, false))

        @JvmStatic
        fun bind(view: View): ExamBinding {
            // Throws at once if the list id is missing from the layout.
            val rvMyList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvMyList)!!
            // The root must be a ConstraintLayout, or the cast throws.
            return ExamBinding(view as ConstraintLayout, rvMyList)
        }
    }
}
