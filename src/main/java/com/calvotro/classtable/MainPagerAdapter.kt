package com.calvotro.classtable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The main screen's pages, in tab order: class table, exams, today, more.
 */
class MainPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The list order must match the tab order; fill it before the pager first reads getCount.
     */
    val fragments = ArrayList<Fragment>()

    /**
     * FragmentPagerAdapter caches fragments by position, so entries must not be reordered once
     * shown.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * Has every page that is added reload its data, e.g. after the date or time changed or a backup
     * was imported; the class table and exam pages hold their data in child pages.
     */
    fun redraw() {
        for (fragment in fragments) {
            // when takes the first match, so the two host types reload even when not added; other
            // pages reload only when added.
            when {
                fragment is ClassTableHostFragment -> fragment.refreshContent()
                fragment is TestTabFragment -> fragment.showMyTest()
                fragment is BaseBindingFragment<*> && fragment.isAdded -> fragment.loadData()
            }
        }
    }
}
