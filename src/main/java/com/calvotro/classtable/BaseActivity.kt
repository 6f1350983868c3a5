/*
 * Base for the app's screens that use a view binding. onCreate styles the window and applies an
 * API 26 orientation workaround, then builds the binding and calls setupViews, loadData and
 * bindListeners in that order. A slide plays when a screen opens and when it finishes, unless
 * shouldAnimateTransition returns false. Each opened screen is logged under its class's simple
 * name.
 */
package com.calvotro.classtable

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.calvotro.classtable.ui.activity.AddClassActivity
import com.google.firebase.analytics.FirebaseAnalytics

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {
    /**
     * Assigned in onCreate from createBinding, so it must not be read before onCreate reaches that
     * step.
     */
    lateinit var binding: VB

    open fun shouldAnimateTransition(): Boolean {
        // Only AddClassActivity and its subclasses skip the slide animation; subclasses may
        // override this.
        return this !is AddClassActivity
    }

    override fun finish() {
        super.finish()
        if (shouldAnimateTransition()) {
            // Zero means no animation for the screen revealed underneath; only the closing screen
            // slides out.
            overridePendingTransition(0, R.anim.activity_slide_exit_anim)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The light navigation bar flag exists from API 26, so older versions keep the default
        // bar; assigning systemUiVisibility replaces any flags set before it.
        if (Build.VERSION.SDK_INT >= 26) {
            window.navigationBarColor = ContextCompat.getColor(this, android.R.color.background_light)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
        // On API 26, clear the fixed orientation of translucent or floating activities.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating) {
            // Any reflection failure is printed and ignored, which leaves the declared orientation
            // in place.
            try {
                val activityInfoField =
                    Activity::class.java.getDeclaredField("mActivityInfo")
                activityInfoField.isAccessible = true
                val activityInfo = activityInfoField[this] as ActivityInfo
                activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                activityInfoField.isAccessible = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        super.onCreate(savedInstanceState)
        // Window features must be requested before content is set, so this call stays ahead of
        // setContentView.
        delegate.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = createBinding()
        setContentView(binding.root)
        // The subclass hooks run only after setContentView, so they can rely on the binding's
        // views being attached.
        setupViews()
        loadData()
        bindListeners()
        if (shouldAnimateTransition()) {
            overridePendingTransition(R.anim.activity_slide_enter_anim, 0)
        }
        val tag = javaClass.simpleName
        PresentationUtils.logEvent("app", "open_activity", tag, null)
        val bundle = Bundle()
        var category = "open_activity|" + tag
        // Keeps only the first 95 characters; for example, "open_activity|MainActivity" has 26
        // characters and passes unchanged.
        if (category.length > 95) {
            category = category.substring(0, 95)
        }
        bundle.putString("item_category", category)
        val analytics: FirebaseAnalytics? = AppApplication.firebaseAnalytics
        // When no analytics instance is set, the Firebase event is skipped, while the
        // PresentationUtils event above still goes out.
        analytics?.logEvent("app", bundle)
    }

    abstract fun createBinding(): VB

    abstract fun setupViews()

    abstract fun loadData()

    abstract fun bindListeners()

    final override fun setRequestedOrientation(requestedOrientation: Int) {
        // On API 26 a translucent or floating activity drops every orientation request, so the
        // unspecified orientation set in onCreate stays in effect; final stops subclasses from
        // getting around this. The SDK check comes first, so the reflective getter runs only on
        // API 26.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating) {
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    @get:SuppressLint("PrivateApi")
    val isTranslucentOrFloating: Boolean
        get() {
            // Recomputed on every read: it looks up the platform's internal Window styleable and
            // asks ActivityInfo whether this theme is translucent or floating. Any lookup or
            // invocation failure yields false.
            var result = false
            try {
                val styleableRClass =
                    Class.forName("com.android.internal.R\$styleable")
                val windowField =
                    styleableRClass.getField("Window")
                val windowAttr = windowField[null] as IntArray
                val attributes = obtainStyledAttributes(windowAttr)
                val method = ActivityInfo::class.java.getMethod(
                    "isTranslucentOrFloating",
                    TypedArray::class.java
                )
                method.isAccessible = true
                // The method is static, so it is invoked with a null receiver.
                result = method.invoke(null, attributes) as Boolean
                attributes.recycle()
                method.isAccessible = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

    /** Only the main screen turns swipe-back off. */
    open fun enableSwipeBack(): Boolean = true

    fun logEvent(action: String) {
        // Reports the action under this screen's simple class name.
        Analytics.logEvent(javaClass.simpleName, action)
    }
}
