package com.calvotro.classtable

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * Ends the splash: once its fade-out finishes, the splash view is taken off the window.
 */
class SplashFadeListener(
    private val rootView: ViewGroup,
    private val splash: View,
    val navigationListener: NavigationItemListener
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // onAnimationEnd also runs after a cancel, so the splash is removed then as well.
        rootView.removeView(splash)
    }
}
