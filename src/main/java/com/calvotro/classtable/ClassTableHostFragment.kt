/*
 * Hosts two child screens, a week grid and a class list, in one container and switches between
 * them by hiding and showing rather than replacing. setupViews adds only the grid; the list is
 * added the first time it is shown and is reused after that. currentFragment records which child
 * is visible, and switchFragment uses it to decide which way to switch and whether the grid
 * reloads its data or only scrolls. A successful result for request code 4001 is passed on as a
 * refresh broadcast.
 */
package com.calvotro.classtable

import android.app.Activity
import android.content.Intent

class ClassTableHostFragment : BaseBindingFragment<FragmentClassBinding>() {
    lateinit var classTableFragment: WeekGridFragment
    lateinit var classListFragment: ClassListFragment
    var currentFragment: BaseBindingFragment<*>? = null

    override fun createBinding(): FragmentClassBinding =
        FragmentClassBinding.inflate(layoutInflater)

    override fun loadData() {}

    override fun setupViews() {
        if (isAdded) {
            classTableFragment = WeekGridFragment()
            classListFragment = ClassListFragment()

            val fm = childFragmentManager
            fm.beginTransaction()
                .add(R.id.container, classTableFragment, "FRAGMENT_TABLE")
                .hide(classListFragment)
                .show(classTableFragment)
                .commitAllowingStateLoss()
            
            // switchFragment reads this to pick its branch, so it must match the child that was
            // just shown.
            currentFragment = classTableFragment
        }
    }

    /**
     * setupViews must have run first, because the lateinit children are read here without a check.
     */
    fun refreshContent() {
        if (isAdded) {
            switchFragment(true)
            classTableFragment.loadData()
            if (classListFragment.isAdded) {
                classListFragment.loadData()
            }
        }
    }

    fun switchFragment(showTable: Boolean) {
        if (!isAdded) return
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()

        // With showTable false this works as a toggle: a visible list is swapped back to the grid,
        // and only a visible grid is swapped for the list.
        if (showTable || currentFragment is ClassListFragment) {
            // If the list was never added, the grid is already the only child shown, so the
            // transaction is left uncommitted.
            if (classListFragment.isAdded) {
                transaction.hide(classListFragment)
                transaction.show(classTableFragment)
                transaction.commitAllowingStateLoss()
            }

            // When coming back from the list, the grid reloads its data; when the grid was already
            // showing, it only schedules a scroll.
            if (currentFragment is ClassListFragment) {
                if (classTableFragment.isAdded) {
                    classTableFragment.loadData()
                }
            } else if (classTableFragment.isAdded) {
                classTableFragment.scheduleScroll(true)
            }
            currentFragment = classTableFragment
            return
        }

        // On the first visit the list is added under its tag, and on later visits it is shown and
        // reloaded.
        if (!classListFragment.isAdded) {
            transaction.hide(classTableFragment)
            transaction.add(R.id.container, classListFragment, "FRAGMENT_LIST")
            transaction.show(classListFragment)
            transaction.commitAllowingStateLoss()
        } else {
            transaction.hide(classTableFragment)
            transaction.show(classListFragment)
            transaction.commitAllowingStateLoss()
            classListFragment.loadData()
        }
        currentFragment = classListFragment
    }

    override fun bindListeners() {
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 4001 && resultCode == Activity.RESULT_OK) {
            context?.sendBroadcast(Intent("MAIN_ACTION_REFRESH_CLASS"))
        }
    }
}
