/*
 * Shows a web page in a WebView that is built in code, not in the layout. setupViews reads the
 * iDaily flag, which picks the title image, whether the share button shows and which PageClient
 * variant is used, and then creates and configures mWebView. loadData reads the URL and share
 * extras, loads the URL and adds the WebView to the container, so it must run after setupViews.
 * Sharing loads shareImageUrl through Picasso into shareTarget. onDestroy takes the WebView out of
 * the container and destroys it.
 */
package com.calvotro.classtable.ui.activity

import android.content.res.Configuration
import android.os.Handler
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import com.calvotro.classtable.BaseActivity
import com.calvotro.classtable.PageClient
import com.calvotro.classtable.R
import com.calvotro.classtable.ToolbarBinding
import com.calvotro.classtable.ShareCallback
import com.calvotro.classtable.hide
import com.calvotro.classtable.onClick
import com.calvotro.classtable.show
import com.calvotro.classtable.WebViewBinding
import com.calvotro.classtable.ui.view.SwipeBackLayout
import androidx.viewbinding.ViewBindings
import com.squareup.picasso.Picasso

class WebViewActivity : BaseActivity<WebViewBinding>() {
    /**
     * Filled from intent extras in loadData; it stays null when the extra is absent.
     */
    var url: String? = null
    var isIDaily: Boolean = false
    var shareContent: String? = null
    var shareImageUrl: String? = null
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity.
     */
    val handler: Handler = Handler()

    /**
     * Set only in setupViews; loadData and onDestroy both throw
     * UninitializedPropertyAccessException if it never ran.
     */
    lateinit var mWebView: WebView

    /** Kept here because Picasso holds its targets weakly. */
    val shareTarget = ShareCallback(this, 2)

    /**
     * Takes the WebView out of the container and clears its children before destroy, so it is
     * destroyed while no longer attached.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.container.removeAllViews()
        mWebView.removeAllViews()
        mWebView.destroy()
    }

    override fun createBinding(): WebViewBinding {
        val selfBinding = layoutInflater.inflate(R.layout.activity_webview, null, false)
        val toolbar = ViewBindings.findChildViewById<View>(selfBinding, R.id.toolbar)
        // Cast to a nullable FrameLayout, so a missing view becomes null; a view of another type
        // throws ClassCastException.
        val webViewContainer = ViewBindings.findChildViewById<View>(selfBinding, R.id.webViewContainer) as FrameLayout?
        if (toolbar == null || webViewContainer == null) {
            val missingId = if (toolbar == null) R.id.toolbar else R.id.webViewContainer
            val missingName = selfBinding.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: ${missingName}")
        }
        val binding = WebViewBinding(
            selfBinding as SwipeBackLayout,
            ToolbarBinding.bind(toolbar),
            webViewContainer,
        )
        return binding
    }

    override fun loadData() {
        val intent = getIntent()
        this.url = intent.getStringExtra("PARAM_URL")
        this.shareContent = intent.getStringExtra("PARAM_SHARE_CONTENT")
        this.shareImageUrl = intent.getStringExtra("PARAM_SHARE_IMAGE_URL")

        val loadUrl = this.url
        // With no PARAM_URL nothing is loaded, but the WebView is still added below.
        if (loadUrl != null) {
            mWebView.loadUrl(loadUrl)
        }

        val container = binding.container
        // Adds the WebView made in setupViews; it can be added only once, since a view that
        // already has a parent cannot be added again.
        container.addView(mWebView)
    }

    override fun bindListeners() {
        binding.toolbar.backButton.onClick { finish() }
        // Share: the page's share image, then ShareCallback (as the Picasso target) shares it with the text.
        binding.toolbar.actionButton.onClick { Picasso.get().load(shareImageUrl).into(shareTarget) }
    }

    override fun setupViews() {
        val intent = getIntent()
        // A missing extra counts as not iDaily.
        this.isIDaily = intent.getBooleanExtra("PARAM_IS_IDAILY", false)
        (binding.toolbar.backButton as ImageButton).setImageResource(R.drawable.ic_back)
        (binding.toolbar.actionButton as ImageButton).setImageResource(R.drawable.ic_share)
        if (this.isIDaily) {
            (binding.toolbar.titleImage as ImageView).setImageResource(R.drawable.ic_idaily_title_white)
            // Only iDaily pages show the share button; all other pages hide it.
            binding.toolbar.actionButton.show()
        } else {
            binding.toolbar.actionButton.hide()
        }

        // The WebView gets a context created from an empty Configuration instead of the activity
        // itself.
        val configuration = Configuration()
        val configContext = createConfigurationContext(configuration)

        // The four-argument constructor, with a null AttributeSet and no default style attribute
        // or resource.
        this.mWebView = WebView(configContext, null, 0, 0)
        mWebView.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            webChromeClient = WebChromeClient()

            val settings = settings
            // JavaScript and DOM storage are on, so pages can run scripts and use localStorage.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.allowFileAccess = true
            settings.useWideViewPort = true
            // -1 is WebSettings.LOAD_DEFAULT. A mixedContentMode of 1 is
            // MIXED_CONTENT_NEVER_ALLOW, so https pages load no http resources.
            settings.cacheMode = -1
            settings.mixedContentMode = 1

            // PageClient index 0 serves iDaily pages, and index 1 serves all other pages.
            if (this@WebViewActivity.isIDaily) {
                webViewClient = PageClient(this@WebViewActivity, 0)
            } else {
                webViewClient = PageClient(this@WebViewActivity, 1)
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}
