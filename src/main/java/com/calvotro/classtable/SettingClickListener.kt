/*
 * Turns a settings row's code into its action. Codes 4 to 7 start a screen of the app, 0 closes
 * this one, and 8, 1, 2, 9 and 10 open a URL in WebViewActivity. Each URL is built by the app-wide
 * AppSingleton, which this class creates on first use if it does not exist yet.
 */
package com.calvotro.classtable

import android.content.Intent
import android.view.View
import com.calvotro.classtable.ui.activity.BackupActivity
import com.calvotro.classtable.ui.activity.NotificationSettingActivity
import com.calvotro.classtable.ui.activity.SettingActivity
import com.calvotro.classtable.ui.activity.WebViewActivity
import com.calvotro.classtable.ui.activity.WidgetConfigureActivity
import com.calvotro.classtable.ui.activity.WidgetGuideActivity

/**
 * Clicks on the settings screen: 0 back, 4 widget configure, 5 widget guide, 6 notification
 * settings, 7 backups, 8 feedback page, 1/2/9/10 the user-privacy, SDK, terms and privacy pages;
 * 3 (the version row) has no click action.
 */
class SettingClickListener(private val activity: SettingActivity, private val code: Int) : (View) -> Unit {

    override fun invoke(view: View) {
        when (code) {
            0 -> activity.finish()
            4 -> activity.startActivity(Intent(activity, WidgetConfigureActivity::class.java))
            5 -> activity.startActivity(Intent(activity, WidgetGuideActivity::class.java))
            6 -> activity.startActivity(Intent(activity, NotificationSettingActivity::class.java))
            7 -> activity.startActivity(Intent(activity, BackupActivity::class.java))
            // Feedback uses buildUrlWithParams, while the four document pages pass a page number
            // to buildUrl. Codes the when does not list, such as 3, fall through and do nothing.
            8 -> openPage(singleton().buildUrlWithParams())
            1 -> openPage(singleton().buildUrl(8))
            2 -> openPage(singleton().buildUrl(7))
            9 -> openPage(singleton().buildUrl(6))
            10 -> openPage(singleton().buildUrl(5))
        }
    }

    /**
     * Double-checked creation: the unlocked check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads from each building one. The instance is given
     * the application context, not the activity.
     */
    private fun singleton(): AppSingleton {
        if (AppSingleton.instance == null) {
            synchronized(AppSingleton.lock) {
                if (AppSingleton.instance == null) {
                    AppSingleton.instance = AppSingleton().apply { context = activity.applicationContext }
                }
            }
        }
        return AppSingleton.instance!!
    }

    /**
     * The URL travels in the PARAM_URL extra of the WebViewActivity intent.
     */
    private fun openPage(url: String) {
        activity.startActivity(Intent(activity, WebViewActivity::class.java).putExtra("PARAM_URL", url))
    }
}
