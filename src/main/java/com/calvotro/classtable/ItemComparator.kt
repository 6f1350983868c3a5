package com.calvotro.classtable

import com.calvotro.classtable.data.entity.Exam

/**
 * Orders list items by [kind]: 1 puts exams in order of their time, soonest first.
 */
class ItemComparator(val kind: Int) : Comparator<Any?> {
    /**
     * Throws for null or non-Exam items; equal timestamps compare as 0.
     */
    override fun compare(a: Any?, b: Any?): Int = (a as Exam).timestamp.compareTo((b as Exam).timestamp)
}
