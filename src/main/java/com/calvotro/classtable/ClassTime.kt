package com.calvotro.classtable

import com.calvotro.classtable.data.entity.ClassTime

/**
 * The class times in [ClassTime]'s own order (day, then start time), ascending or, when
 * [ascending] is false, descending.
 */
fun ordered(list: List<ClassTime>, ascending: Boolean): List<ClassTime> =
    if (ascending) list.sorted() else list.sortedDescending()
