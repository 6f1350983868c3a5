package com.calvotro.classtable

import android.content.Intent
import androidx.viewbinding.ViewBinding
import com.calvotro.classtable.databinding.FragmentTestBinding

/**
 * The exams tab. Its two children, the user's exams (MyTestFragment) and the public exam list
 * (TestListFragment), come with the exams job; until then the container stays empty and the
 * child switching below is left out.
 */
class TestTabFragment : BaseBindingFragment<FragmentTestBinding>() {

    var currentFragment: BaseBindingFragment<out ViewBinding>? = null

    override fun createBinding(): ViewBinding {
        return FragmentTestBinding.inflate(layoutInflater)
    }

    override fun onPageShown() {

    }

    override fun onPageHidden() {

    }

    override fun setupViews() {}

    /**
     * Forces the my-test page and then has it reload its contents.
     */
    fun showMyTest() {
        if (isAdded) {
            switchFragment(true)
        }
    }

    fun switchFragment(isMyTest: Boolean) {
        if (!isAdded) {
            return
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
