package com.calvotro.classtable

import androidx.core.content.ContextCompat

/** Kind 1: an item view's colours, Triple(background drawable, text colour, text shadow colour). */
class IndexedProvider(val view: TableItemView, val kind: Int) : () -> Triple<Int, Int, Int> {
    override fun invoke(): Triple<Int, Int, Int> {
        val context = view.context
        // Colours are resolved through the view's context, so resource qualifiers such as night
        // mode apply.
        return Triple(R.drawable.bg_table_item, ContextCompat.getColor(context, R.color.white),
                ContextCompat.getColor(context, R.color.timetable_shadow))
    }
}
