/*
 * RxJava Function mapping a value of any type, nullable on both sides.
 */
package com.calvotro.classtable.extension.realm

import io.reactivex.functions.Function

private class RealmFlowableFunction: Function<Any?, Any?> {
    override fun apply(t: Any?): Any? {
        throw NullPointerException()
    }
}
