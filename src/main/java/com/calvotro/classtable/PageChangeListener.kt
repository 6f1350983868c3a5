package com.calvotro.classtable

import androidx.viewpager2.widget.ViewPager2
import com.calvotro.classtable.data.entity.Course
import com.calvotro.classtable.ui.activity.ClassDetailActivity
import com.calvotro.classtable.ui.activity.TestDetailActivity

/**
 * Keeps the shown page's position on its screen: kind 0, the class detail's course; kind 2, the
 * test detail's exam (MODE 0) or test (MODE 1) position.
 */
class PageChangeListener(private val activity: Any, private val kind: Int) : ViewPager2.OnPageChangeCallback() {
    /**
     * Only kinds 0 and 2 act; any other kind ignores page changes.
     */
    override fun onPageSelected(position: Int) {
        when (kind) {
            0 -> {
                val detail = activity as ClassDetailActivity
                // Throws ClassCastException if the item at this position is not a Course, so the
                // detail pager must hold only courses.
                detail.courseId = (detail.tables[position] as Course).courseId
            }
            2 -> {
                val detail = activity as TestDetailActivity
                // A mode other than 0 or 1 keeps no position.
                when (detail.mode) {
                    0 -> detail.examPosition = position
                    1 -> detail.testPosition = position
                }
            }
        }
    }
}
