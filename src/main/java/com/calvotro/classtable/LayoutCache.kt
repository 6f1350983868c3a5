package com.calvotro.classtable

import android.text.StaticLayout
import android.util.LruCache

/** Text layouts of the item views, keyed by text, paint and width. */
object LayoutCache {
    /**
     * Holds at most 100 layouts; the least recently used is dropped first.
     */
    @JvmField
    val cache = LruCache<String, StaticLayout>(100)
}
