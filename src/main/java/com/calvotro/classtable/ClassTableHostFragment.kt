package com.calvotro.classtable

import android.app.Activity
import android.content.Intent

/**
 * The class table tab. Its two children, the week grid (TableViewState) and the class list
 * (ClassListFragment), come with their own jobs; until then the container stays empty and the
 * child switching below is left out.
 */
class ClassTableHostFragment : BaseBindingFragment<FragmentClassBinding>() {
    var currentFragment: BaseBindingFragment<*>? = null

    override fun createBinding(): FragmentClassBinding =
        FragmentClassBinding.inflate(layoutInflater)

    override fun loadData() {}

    override fun setupViews() {}

    fun refreshContent() {
        if (isAdded) {
            // Refreshing always returns to the table view before reloading.
            switchFragment(true)
        }
    }

    fun switchFragment(showTable: Boolean) {
        if (!isAdded) return
    }

    override fun bindListeners() {
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 4001 sends the refresh broadcast.
        if (requestCode == 4001 && resultCode == Activity.RESULT_OK) {
            context?.sendBroadcast(Intent("MAIN_ACTION_REFRESH_CLASS"))
        }
    }
}
