/*
 * WebViewActivity is started with an explicit intent whose PARAM_URL extra holds the address. The
 * test checks that the WebView loaded exactly that URL and is a child of the binding's container.
 * It also checks that the toolbar action button is gone and that back finishes the activity.
 */
package com.calvotro.classtable.ui.activity

import android.content.Intent
import android.view.View
import android.webkit.WebSettings
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @Test
    fun loadsTheGivenUrlInItsContainerWithoutShareAndGoesBack() {
        val url = "https://privacy.example/"
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("PARAM_URL", url)
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals(url, shadowOf(activity.mWebView).lastLoadedUrl)
        // With MIXED_CONTENT_NEVER_ALLOW, an https page cannot load http subresources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.mWebView.settings.mixedContentMode)
        assertEquals(activity.binding.container, activity.mWebView.parent)
        assertEquals(View.GONE, activity.binding.toolbar.actionButton.visibility)
        activity.binding.toolbar.backButton.performClick()
        assertTrue(activity.isFinishing)
    }
}
