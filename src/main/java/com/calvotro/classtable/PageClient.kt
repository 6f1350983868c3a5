package com.calvotro.classtable

import android.app.AlertDialog
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calvotro.classtable.ui.activity.WebViewActivity

/**
 * The web page's client (kind 0 an iDaily page, 1 any other): http(s) links load in the page,
 * other schemes go to the system; an SSL error asks, and either answer cancels and closes.
 */
class PageClient(private val activity: WebViewActivity, private val kind: Int) : WebViewClient() {

    /**
     * Returning false lets the WebView load http(s) itself; true means the link was handed off
     * here and the page stays put.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val uri: Uri = request.url
        if (uri.scheme == "http" || uri.scheme == "https") {
            return false
        }
        // Any other scheme (for example mailto or tel) leaves the page to whatever the system
        // picks.
        openUrlByIntent(activity, uri)
        return true
    }

    /**
     * Not cancelable, so the request waits until one of the two buttons passes the handler on.
     */
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.web_ssl_error)
            .setPositiveButton(android.R.string.ok, SslErrorDialogListener(handler, activity, 0))
            .setNegativeButton(android.R.string.cancel, SslErrorDialogListener(handler, activity, 1))
            .setCancelable(false)
            .show()
    }
}
