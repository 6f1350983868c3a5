/*
 * Binds the refresh header row: a LinearLayout root with a progress bar, a status text and a time
 * text, found by id once in bind; inflate creates the view without a parent and passes it straight
 * to bind.
 */
package com.calvotro.classtable

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/** View binding for layout/item_refresh_header.xml. */
class ItemRefreshHeaderBinding(
    private val rootView: LinearLayout,
    @JvmField val refreshProgress: ProgressBar,
    @JvmField val refreshText: TextView,
    @JvmField val refreshTime: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemRefreshHeaderBinding = bind(inflater.inflate(R.layout.item_refresh_header, null, false))

        @JvmStatic
        fun bind(view: View): ItemRefreshHeaderBinding {
            // The three lookups run in order and the first missing id throws NullPointerException;
            // the LinearLayout cast of the root is checked last.
            val refreshProgress = ViewBindings.findChildViewById<ProgressBar>(view, R.id.refreshProgress)!!
            val refreshText = ViewBindings.findChildViewById<TextView>(view, R.id.refreshText)!!
            val refreshTime = ViewBindings.findChildViewById<TextView>(view, R.id.refreshTime)!!
            return ItemRefreshHeaderBinding(view as LinearLayout, refreshProgress, refreshText, refreshTime)
        }
    }
}
