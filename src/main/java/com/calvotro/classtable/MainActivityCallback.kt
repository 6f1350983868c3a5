package com.calvotro.classtable

import com.calvotro.classtable.ui.activity.MainActivity

/**
 * The exams tab's title switch: on shows the user's exams, off the public exam list. Also kept by
 * [AppSingleton.fontUpdateCallback] while the main screen exists.
 */
class MainActivityCallback(val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(isMyTest: Boolean) {
        // Skipped while testTabFragment is null.
        activity.testTabFragment?.switchFragment(isMyTest)
    }
}
