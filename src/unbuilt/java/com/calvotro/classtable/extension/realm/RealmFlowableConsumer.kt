/*
 * RxJava Consumer accepting values of any type, null included.
 */
package com.calvotro.classtable.extension.realm

import io.reactivex.functions.Consumer

private class RealmFlowableConsumer: Consumer<Any?> {
    override fun accept(t: Any?) {
        throw NullPointerException()
    }
}
