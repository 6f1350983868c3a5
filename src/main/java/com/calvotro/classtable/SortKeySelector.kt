package com.calvotro.classtable

import com.calvotro.classtable.data.entity.ClassTime

/**
 * A sort key by kind, for compareBy: 1 is a class time's day of week (BackupRestorer orders class
 * times by it before their begin and end times).
 */
class SortKeySelector(val kind: Int) : (Any?) -> Comparable<*>? {
    /**
     * kind is not read; the value must be a ClassTime or this throws.
     */
    override fun invoke(value: Any?): Comparable<*>? = (value as ClassTime).dayOfWeek
}
