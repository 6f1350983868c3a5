package com.calvotro.classtable

import android.content.Intent
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.classtable.data.entity.Exam
import com.calvotro.classtable.ui.activity.TestDetailActivity

/**
 * The exam list's presenter: holds the fragment, and as the list's touch listener opens the detail
 * pager (MODE 0) at the tapped exam's position in the fragment's exams.
 */
class ExamFragmentHolder : RecyclerView.SimpleOnItemTouchListener() {
    @JvmField
    var fragment: MyTestFragment? = null

    private var downX = 0f
    private var downY = 0f

    /**
     * Watches for taps without taking them: it always returns false, so scrolling and child clicks
     * still reach the list.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
            }
            MotionEvent.ACTION_UP -> {
                val slop = ViewConfiguration.get(rv.context).scaledTouchSlop
                // Counts as a tap only if the finger stayed within touch slop of the down point;
                // anything larger is a scroll.
                if (Math.abs(e.x - downX) <= slop && Math.abs(e.y - downY) <= slop) {
                    val child = rv.findChildViewUnder(e.x, e.y)
                    if (child != null) openExam(rv, rv.getChildAdapterPosition(child))
                }
            }
        }
        return false
    }

    private fun openExam(rv: RecyclerView, position: Int) {
        val adapter = rv.adapter as? ScheduleAdapter ?: return
        val fragment = fragment ?: return
        // Starts nothing from a fragment that is no longer attached.
        if (position == RecyclerView.NO_POSITION || !fragment.isAdded) return
        // Types 2-4 are exam rows, 5 the pinned exam; header, footer and empty rows open nothing.
        val exam: Exam = when (adapter.getItemViewType(position)) {
            2, 3, 4 -> adapter.getExam(position)
            5 -> adapter.extra as Exam
            else -> return
        }
        val intent = Intent(fragment.context, TestDetailActivity::class.java)
        intent.putExtra("MODE", 0)
        // The index in fragment.exams, not the adapter position, which also counts header and
        // pinned rows. It is -1 when the exam is not there.
        intent.putExtra("EXAM_POSITION", fragment.exams.indexOf(exam))
        // Request code 3001 identifies this result in the fragment's onActivityResult.
        fragment.startActivityForResult(intent, 3001)
    }
}
