/*
 * RxJava Predicate testing values of any type, null allowed.
 */
package com.calvotro.classtable.extension.realm

import io.reactivex.functions.Predicate

private class RealmFlowablePredicate: Predicate<Any?> {
    override fun test(t: Any?): Boolean {
        throw NullPointerException()
    }
}
