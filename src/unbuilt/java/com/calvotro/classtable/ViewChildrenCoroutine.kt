/*
 * Lazy sequence that yields the view itself and then, for a ViewGroup, all its descendants; a
 * plain View yields only itself.
 */
package com.calvotro.classtable

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

val View.children: Sequence<View>
    get() = sequence<View> {
        yield(this@children)
        if (this@children is ViewGroup) {
            yieldAll(this@children.descendants)
        }
    }
