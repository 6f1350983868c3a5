package com.calvotro.classtable

import android.content.Context

/** Where a link text opens its pages from: the context WebViewActivity is started with. */
class PageNavigator(@JvmField val context: Context)
