/*
 * Callback taking a RealmResultsHolder argument; a value of another type fails the cast at once.
 */
package com.calvotro.classtable.extension.realm

import com.calvotro.classtable.Callback
import com.calvotro.classtable.RealmResultsHolder

private class PerformFlowableQueryResultMapper: Callback {
    override fun invoke(p1: Any?): Any {
        p1 as RealmResultsHolder
        throw NullPointerException()
    }
}
