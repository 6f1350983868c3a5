/*
 * Callback inspecting the last element of a list of query results.
 */
package com.calvotro.classtable.extension.realm

import com.calvotro.classtable.Callback
import com.calvotro.classtable.RealmModel
import io.realm.RealmObject

private class QueryLastAsyncCallback: Callback {
    override fun invoke(p1: Any?): Any {
        val list = p1 as List<*>
        // The emptiness test comes first, so last() never runs on an empty list, where it would
        // throw.
        if (list.isNotEmpty() && RealmObject.isValid(list.last() as RealmModel)) {
        }
        throw NullPointerException()
    }
}
