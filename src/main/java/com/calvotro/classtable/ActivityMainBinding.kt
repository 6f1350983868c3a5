/*
 * Binds the main screen: bind resolves the toolbar and exam page as nested bindings, plus the
 * pager and bottom navigation, and inflate feeds it an inflated layout that is not attached to any
 * parent.
 */
package com.calvotro.classtable

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView

/** View binding for layout/activity_main.xml. */
class ActivityMainBinding(
    private val rootView: LinearLayout,
    @JvmField val toolbar: MainToolbarBinding,
    @JvmField val testPage: MainTestPageBinding,
    @JvmField val viewPager: ViewPager,
    @JvmField val bottomNavigation: BottomNavigationView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMainBinding = bind(inflater.inflate(R.layout.activity_main, null, false))

        @JvmStatic
        fun bind(view: View): ActivityMainBinding {
            // Each lookup ends in !!, so a layout missing any of these ids makes bind throw
            // NullPointerException instead of returning a partial binding.
            val toolbar = MainToolbarBinding.bind(ViewBindings.findChildViewById<View>(view, R.id.toolbar)!!)
            val testPage = MainTestPageBinding.bind(ViewBindings.findChildViewById<View>(view, R.id.testPage)!!)
            val viewPager = ViewBindings.findChildViewById<ViewPager>(view, R.id.viewPager)!!
            val bottomNavigation = ViewBindings.findChildViewById<BottomNavigationView>(view, R.id.bottomNavigation)!!
            // The root itself must be a LinearLayout, or the cast throws ClassCastException.
            return ActivityMainBinding(view as LinearLayout, toolbar, testPage, viewPager, bottomNavigation)
        }
    }
}
