package com.calvotro.classtable

import android.content.res.Resources

/** Whole pixels to display-independent pixels. */
fun pxToDp(px: Int): Float = px / Resources.getSystem().displayMetrics.density

/** Display-independent pixels to whole pixels, rounded. */
fun dp(value: Int): Int = dpToPx(value.toFloat())
