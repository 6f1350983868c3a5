package com.calvotro.classtable

import android.view.View
import com.calvotro.classtable.ui.activity.MainActivity

/**
 * Click handler for the actions of [MainActivity], chosen by [mode] and the current tab.
 *
 * Only logged for now, their targets coming with their own jobs: the today refresh (Today job),
 * adding a class (AddClassActivity, 4001) or an exam (AddTestActivity, 3001), sharing the today
 * page (ViewCapture, ShareImageHelper, CSShareHelper) or the app (Picasso into ShareImageTarget),
 * and choosing a class table (ChooseClassTableActivity, 4001).
 */
class MainActivityClickAction(
    val activity: MainActivity,
    val mode: Int
) : (View) -> Unit {

    /**
     * Dispatches first on mode, then on activity.currentTab. A tab that has no branch for the
     * current mode makes the click do nothing.
     */
    override fun invoke(view: View) {
        val mActivity = activity
        when (mode) {
            0 -> { // refresh or class list
                when (activity.currentTab) {
                    0 -> {
                        // Turns off the class table fragment's alternate mode before the toolbar
                        // is rebuilt for the same tab, so the toolbar matches the new state.
                        activity.classTableFragment?.run {
                            switchFragment(false)
                        }
                        activity.updateToolbar(activity.currentTab)
                        mActivity.logEvent("action.classlist")
                    }
                    2 -> {
                        mActivity.logEvent("action.refresh")
                    }
                }
            }
            1 -> { // add or share
                when (activity.currentTab) {
                    0 -> {
                        mActivity.logEvent("action.add_class")
                    }
                    1 -> {
                        mActivity.logEvent("action.add_test")
                    }
                    2 -> {
                        mActivity.logEvent("action.share_today")
                    }
                    3 -> {
                        mActivity.logEvent("action.share_more")
                    }
                }
            }
            else -> { // select class table
                activity.logEvent("action.select_classtable")
            }
        }
    }
}
