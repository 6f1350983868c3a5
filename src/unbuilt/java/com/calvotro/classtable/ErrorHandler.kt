package com.calvotro.classtable

import android.util.Log

/** Errors that do not stop the screen: logged. */
object ErrorHandler {
    @JvmStatic
    fun onNonfatalError(error: Throwable) {
        Log.e("ErrorHandler", "nonfatal error", error)
    }
}
