/*
 * Handles bottom-navigation taps for MainActivity. Selecting a tab maps its menu id to a pager
 * page (main 0, test 1, today 2, more 3, anything else 0), stores that index in
 * activity.currentTab, checks the matching menu item and then refreshes the toolbar from
 * currentTab. Reselecting the main or test tab instead resets that tab's fragment with
 * switchFragment(true).
 */
package com.calvotro.classtable

import android.os.Build
import android.view.MenuItem
import com.calvotro.classtable.ui.activity.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * 这是你的 OnNavigationItemReselectedListener / SelectedListener 类
 * 它持有对 activity 的引用以完成回调
 */
class NavigationItemListener(private val activity: MainActivity) :
    BottomNavigationView.OnNavigationItemReselectedListener,
    BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemReselected(item: MenuItem) {
        // Only main and test react to reselection; main also refreshes the toolbar, and test
        // scrolls its list back to the top.
        when (item.itemId) {
            R.id.tab_main -> {
                activity.classTableFragment?.switchFragment(true)
                activity.updateToolbar(0)
            }
            R.id.tab_test -> {
                activity.testTabFragment?.switchFragment(true)
                activity.binding.testPage.listView.scrollToPosition(0)
            }
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        // On API 21 and below, the first item's icon is swapped by hand between the pressed and
        // normal drawables.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            if (item.itemId == R.id.tab_main) {
                activity.binding.bottomNavigation.menu.getItem(0).icon =
                    activity.getDrawable(R.drawable.ic_tab_class_pressed)
            } else {
                activity.binding.bottomNavigation.menu.getItem(0).icon =
                    activity.getDrawable(R.drawable.ic_tab_class_normal)
            }
        }
        when (item.itemId) {
            R.id.tab_main -> {
                // Passing false as the second argument switches pages without a scroll animation.
                activity.binding.viewPager.setCurrentItem(0, false)
                activity.currentTab = 0
                activity.binding.bottomNavigation.menu.getItem(0).isChecked = true
               activity.logEvent("tab.classtable")
            }

            R.id.tab_today -> {
                activity.binding.viewPager.setCurrentItem(2, false)
                activity.currentTab = 2
                activity.binding.bottomNavigation.menu.getItem(2).isChecked = true
                activity.logEvent("tab.today")
            }

            R.id.tab_more -> {
                activity.binding.viewPager.setCurrentItem(3, false)
                activity.currentTab = 3
                activity.binding.bottomNavigation.menu.getItem(3).isChecked = true

                // Drop the extra third child view of the "more" tab item
                val menuView =
                    (activity.binding.bottomNavigation.getChildAt(0) as BottomNavigationMenuView)
                val itemView =
                    menuView.getChildAt(3) as BottomNavigationItemView
                // Requiring exactly three children means the view is removed at most once, however
                // often the tab is selected.
                if (itemView.childCount == 3) {
                    itemView.removeViewAt(2)
                }
                // Saves the selection time in milliseconds under SP_TIME_STAMP in the default
                // preferences.
                val editor = activity.getDefaultPreferences().edit()
                editor.putLong(
                    "SP_TIME_STAMP",
                    System.currentTimeMillis()
                )
                editor.apply()
                activity.logEvent("tab.more")
            }

            R.id.tab_test -> {
                activity.binding.viewPager.setCurrentItem(1, false)
                activity.currentTab = 1
                activity.binding.bottomNavigation.menu.getItem(1).isChecked = true
               activity.logEvent("tab.test")
            }

            else ->{
                // Unknown ids fall back to the main page, without logging an event.
                activity.binding.viewPager.setCurrentItem(0, false)
                activity.currentTab = 0
                activity.binding.bottomNavigation.menu.getItem(0).isChecked = true
            }
        }
        // This runs after every branch, so the toolbar follows whichever index was just stored.
        activity.updateToolbar(activity.currentTab)
        // Returning false stops the view from marking the item selected itself, so each branch
        // sets isChecked explicitly.
        return false
    }
}
