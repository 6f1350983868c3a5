/*
 * Hosts two child pages in R.id.container and flips between them with hide/show transactions,
 * tracking the visible one in currentFragment. setupViews creates both pages but adds only the
 * my-test page, and the list page is added on the first switch to it. Pages are reloaded through
 * onPageShown when they come back into view and after the test editor returns RESULT_OK for
 * request 3001. The lateinit pages exist only after setupViews has run while attached, so the
 * other methods must not be called before that.
 */
package com.calvotro.classtable

import android.app.Activity
import android.content.Intent
import androidx.viewbinding.ViewBinding
import com.calvotro.classtable.databinding.FragmentTestBinding

class TestTabFragment : BaseBindingFragment<FragmentTestBinding>() {

    lateinit var myTestFragment: MyTestFragment
    lateinit var testListFragment: TestListFragment

    var currentFragment: BaseBindingFragment<out ViewBinding>? = null

    override fun createBinding(): ViewBinding {
        return FragmentTestBinding.inflate(layoutInflater)
    }

    override fun onPageShown() {

    }

    override fun onPageHidden() {

    }

    override fun setupViews() {
        if (isAdded) {
            myTestFragment = MyTestFragment()
            testListFragment = TestListFragment()
            val ft = childFragmentManager.beginTransaction()
            ft.add(R.id.container, myTestFragment, "FRAGMENT_MY_TEST")
                .hide(testListFragment)
                .show(myTestFragment).commitAllowingStateLoss()
            currentFragment = myTestFragment
        }
    }

    fun showMyTest() {
        if (isAdded) {
            switchFragment(true)
            myTestFragment.onPageShown()
        }
    }

    fun switchFragment(isMyTest: Boolean) {
        if (!isAdded) {
            return
        }
        val ft = childFragmentManager.beginTransaction()
        // A false argument still returns to my-test when the list is current, so repeated calls
        // with false toggle from the list to my-test and then from my-test back to the list.
        currentFragment = if (isMyTest || currentFragment is TestListFragment) {
            if (testListFragment.isAdded) {
                ft.hide(testListFragment).show(myTestFragment).commitAllowingStateLoss()
            }
            // Reloads my-test when the view leaves the list fragment, provided my-test is
            // attached.
            if (currentFragment is TestListFragment) {
                if (myTestFragment.isAdded) {
                    myTestFragment.onPageShown()
                }
            }
            myTestFragment
        } else {
            // On its first visit the list is added and is not sent onPageShown. Later visits
            // reload it through onPageShown.
            if (!testListFragment.isAdded) {
                ft.hide(myTestFragment)
                    .add(R.id.container, testListFragment, "FRAGMENT_TEST_LIST")
                    .show(testListFragment).commitAllowingStateLoss()
            } else {
                ft.hide(myTestFragment).show(testListFragment).commitAllowingStateLoss()
                testListFragment.onPageShown()
            }
            testListFragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
            if (myTestFragment.isAdded) {
                myTestFragment.onPageShown()
            }
            if (testListFragment.isAdded) {
                testListFragment.onPageShown()
            }
        }
    }
}
