/*
 * Callback that closes the holder's Realm, then returns the first part of the holder's results.
 */
package com.calvotro.classtable.extension.realm

import com.calvotro.classtable.Callback
import com.calvotro.classtable.RealmResultsHolder

private object PerformFlowableQueryFirstMapper: Callback {
    override fun invoke(p1: Any?): Any {
        return ((p1 as RealmResultsHolder)
            .apply {
                realm.close()
            }.results).first
    }
}
