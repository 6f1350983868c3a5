package com.calvotro.classtable

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView

/** Display-independent pixels to whole pixels, rounded. */
fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/** Display-independent pixels to pixels. */
fun dp(value: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().displayMetrics)

/** Display-independent pixels to whole pixels, rounded. */
fun dp(value: Int): Int = dpToPx(value.toFloat())

/** Whole pixels to display-independent pixels. */
fun pxToDp(px: Int): Float = px / Resources.getSystem().displayMetrics.density

/** Scaled pixels to pixels. */
fun sp(value: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, Resources.getSystem().displayMetrics)

/** A large or extra-large screen. */
fun isTablet(): Boolean =
    (Resources.getSystem().configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
        Configuration.SCREENLAYOUT_SIZE_LARGE

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * GONE rather than INVISIBLE, so the view also gives up its layout space.
 */
fun View.hide() {
    visibility = View.GONE
}

/** The app's click setter; Java and qualified Kotlin callers use [ViewUtils.setOnClick]. */
fun View.onClick(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}

/** Calls [listener] with the clicked item view of this list and its adapter position. */
fun RecyclerView.setOnItemClickListener(listener: (View, Int) -> Unit) {
    // Listeners are set as each row attaches and cleared as it detaches, so a recycled row never
    // keeps an old one; any click listener the row's holder set itself is replaced.
    addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            view.setOnClickListener {
                // Read at click time, so the position reflects moves since the row was bound.
                val position = getChildAdapterPosition(it)
                // NO_POSITION comes while a row is being removed or before the next layout; such
                // clicks are dropped.
                if (position != RecyclerView.NO_POSITION) listener(it, position)
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            view.setOnClickListener(null)
        }
    })
}

/**
 * The helpers screens call as ViewUtils.x(...), from Java as statics. The leading int and the
 * trailing flag of showView/hideView are the original's default-argument mask and animate switch;
 * the views are shown and hidden at once.
 */
object ViewUtils {

    /**
     * The action's return value is discarded; only its side effect counts.
     */
    @JvmStatic
    fun setOnClick(view: View, action: (View) -> Any?) = view.onClick { action(it) }

    @JvmStatic
    fun onClick(view: View, action: (View) -> Any?) = setOnClick(view, action)

    @JvmStatic
    fun show(view: View) = view.show()

    @JvmStatic
    fun hide(view: View) = view.hide()

    @JvmStatic
    fun dp(value: Float): Float = com.calvotro.classtable.dp(value)

    @JvmStatic
    fun dpToPx(value: Float): Int = com.calvotro.classtable.dpToPx(value)

    @JvmStatic
    fun showView(mask: Int, view: View, animate: Boolean) = view.show()

    @JvmStatic
    fun hideView(mask: Int, view: View, animate: Boolean) = view.hide()

    /** Hands each row click of [list] to [action] with the row's adapter position. */
    @JvmStatic
    fun bindItemActions(list: RecyclerView, action: (Int) -> Unit) = list.setOnItemClickListener { _, position -> action(position) }

    @JvmStatic
    fun hideKeyboard(view: View) {
        // A view not attached to a window has no token, so nothing is hidden.
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
