/*
 * On an ON_DESTROY lifecycle event, removes the view held in PresentationHolder.contentView from
 * its window and clears the holder. A removal failure is printed and swallowed, and the holder is
 * cleared either way.
 */
package com.calvotro.clover_app.helpers.presentation

import android.content.Context
import android.view.WindowManager
import com.calvotro.classtable.LifecycleEvent
import com.calvotro.classtable.LifecycleObserver
import com.calvotro.classtable.OnLifecycleEvent
import com.calvotro.classtable.PresentationHolder

class PresentationDestroyObserver : LifecycleObserver {
    @OnLifecycleEvent(LifecycleEvent.Event.ON_DESTROY)
    fun onDestroy() {
        PresentationHolder.contentView?.let { view ->
            // The held view's own context gives the window service it is removed from.
            val context: Context = view.context
            try {
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // Detaches the view synchronously, before onDestroy returns.
                windowManager.removeViewImmediate(view)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            PresentationHolder.contentView = null
        }
    }
}
