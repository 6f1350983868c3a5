package com.calvotro.classtable

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * View helpers the screens call as ViewUtils.x(...): showing and hiding, click setters, keyboard.
 * The leading int and the trailing flag of show/hide views are the original's default-argument mask
 * and animate switch; the views are shown and hidden at once.
 */
object ViewUtils {
    private var lastClickTime = 0L

    /** A click handler that drops clicks arriving within 500 ms of the last one. */
    @JvmStatic
    fun setThrottledClickListener(view: View, action: (View) -> Any?) = view.setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= 500) {
            lastClickTime = now
            action(it)
        }
    }

    @JvmStatic
    fun setOnClick(view: View, action: (View) -> Any?) = setThrottledClickListener(view, action)

    @JvmStatic
    fun showView(mask: Int, view: View, animate: Boolean) = view.show()

    @JvmStatic
    fun hideView(mask: Int, view: View, animate: Boolean) = view.hide()

    @JvmStatic
    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

/** Shows a view (ListItemView's parts). */
fun View.fadeInOrShow() = show()

/** Hides a view (ListItemView's parts). */
fun View.fadeOutOrHide() = hide()

/** A throttled click handler (ListItemView's delete button). */
fun View.setClickHandler(action: (View) -> Any?) = ViewUtils.setOnClick(this, action)
