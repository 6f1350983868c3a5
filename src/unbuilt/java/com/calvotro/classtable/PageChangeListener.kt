package com.calvotro.classtable

import androidx.viewpager2.widget.ViewPager2
import com.calvotro.classtable.data.entity.Course
import com.calvotro.classtable.ui.activity.ClassDetailActivity

/**
 * Page change callback of the detail pagers; kind 0: the class detail screen, whose edit button
 * then edits the course on the page shown.
 */
class PageChangeListener(private val owner: Any, private val kind: Int) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        when (kind) {
            0 -> {
                val activity = owner as ClassDetailActivity
                activity.courseId = (activity.tables[position] as Course).courseId
            }
        }
    }
}
