package com.calvotro.classtable.ui.activity

import android.content.res.Configuration
import android.os.Handler
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import com.calvotro.classtable.BaseActivity
import com.calvotro.classtable.ContentWebView
import com.calvotro.classtable.LayoutBinding
import com.calvotro.classtable.PageClient
import com.calvotro.classtable.R
import com.calvotro.classtable.ToolbarBinding
import com.calvotro.classtable.ToolbarClickListener
import com.calvotro.classtable.ViewFinder
import com.calvotro.classtable.ViewUtils
import com.calvotro.classtable.WebViewBinding
import com.calvotro.classtable.ui.view.SwipeBackLayout

/**
 * Hosts a single ContentWebView inside webViewContainer. The share action is visible only for
 * iDaily pages.
 */
class WebViewActivity : BaseActivity() {
    var url: String? = null
    var isIDaily: Boolean = false
    var shareContent: String? = null
    var shareImageUrl: String? = null
    /**
     * The no-arg Handler binds to the looper of the thread constructing the activity, which is the
     * main thread.
     */
    val handler: Handler = Handler()

    lateinit var mWebView: ContentWebView

    /**
     * Detaches the WebView from the container before destroying it, so it is no longer in the view
     * hierarchy.
     */
    override fun onDestroy() {
        super.onDestroy()
        (getBinding() as WebViewBinding).container.removeAllViews()
        mWebView.removeAllViews()
        mWebView.destroy()
    }

    override fun createBinding(): LayoutBinding {
        val selfBinding = layoutInflater.inflate(R.layout.activity_webview, null, false)
        val toolbar = ViewFinder.findChildViewById(selfBinding, R.id.toolbar)
        val webViewContainer = ViewFinder.findChildViewById(selfBinding, R.id.webViewContainer) as FrameLayout?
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
        // A missing URL leaves the page blank, but the view is still attached below.
        if (loadUrl != null) {
            mWebView.loadUrl(loadUrl)
        }

        val container = (getBinding() as WebViewBinding).container
        // mWebView is created in setupViews, so setupViews must run before loadData.
        container.addView(mWebView)
    }

    override fun bindListeners() {
        val binding = getBinding() as WebViewBinding
        ViewUtils.setOnClick(binding.toolbar.backButton as ImageButton, ToolbarClickListener(this, 0))
        ViewUtils.setOnClick(binding.toolbar.actionButton as ImageButton, ToolbarClickListener(this, 1))
    }

    override fun setupViews() {
        val intent = getIntent()
        this.isIDaily = intent.getBooleanExtra("PARAM_IS_IDAILY", false)
        val binding = getBinding() as WebViewBinding
        (binding.toolbar.backButton as ImageButton).setImageResource(R.drawable.ic_back)
        (binding.toolbar.actionButton as ImageButton).setImageResource(R.drawable.ic_share)
        if (this.isIDaily) {
            (binding.toolbar.titleImage as ImageView).setImageResource(R.drawable.ic_idaily_title_white)
            ViewUtils.show(3, binding.toolbar.actionButton as ImageButton, false)
        } else {
            ViewUtils.hide(3, binding.toolbar.actionButton as ImageButton, false)
        }

        val configuration = Configuration()
        val configContext = createConfigurationContext(configuration)

        // The WebView is built from a context with an empty Configuration, not from the activity
        // directly.
        this.mWebView = ContentWebView(configContext, null, 0, 0)
        mWebView.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            webChromeClient = WebChromeClient()

            val settings = settings
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.allowFileAccess = true
            settings.useWideViewPort = true
            // -1 is WebSettings.LOAD_DEFAULT. A mixedContentMode of 0 is
            // MIXED_CONTENT_ALWAYS_ALLOW, so http resources load on https pages.
            settings.cacheMode = -1
            settings.mixedContentMode = 0

            // The PageClient mode depends on isIDaily, which is set above from the intent, so the
            // client is chosen after that read.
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
