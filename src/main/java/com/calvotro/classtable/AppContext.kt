package com.calvotro.classtable

import android.content.Context

/**
 * The application context for code that has no context of its own: the running [AppApplication].
 */
object AppContext {
    @JvmStatic
    fun get(): Context = AppApplication.instance!!

    @JvmStatic
    fun getContext(): Context = get()
}
