package com.calvotro.classtable

import com.calvotro.classtable.data.entity.Course
import io.reactivex.functions.Consumer

/** Shows the loaded courses of the table in the class detail pager, at the page of the chosen course. */
class ClassLoadConsumer(private val presenter: ClassDetailPresenter, private val kind: Int) :
    Consumer<Pair<List<Course>, Int>> {
    override fun accept(loaded: Pair<List<Course>, Int>) {
        val activity = presenter.activity
        activity.tables = loaded.first
        val adapter = ScheduleAdapter(activity, loaded.first, presenter)
        activity.pagerAdapter = adapter
        activity.binding.viewPager.adapter = adapter
        // loaded.second is the page of the chosen course; false jumps straight there without a
        // scroll animation.
        activity.binding.viewPager.setCurrentItem(loaded.second, false)
    }
}
