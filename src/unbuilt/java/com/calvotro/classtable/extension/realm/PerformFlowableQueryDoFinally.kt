/*
 * Action the flowable query chain runs once it ends or is cancelled.
 */
package com.calvotro.classtable.extension.realm

import io.reactivex.functions.Action

class PerformFlowableQueryDoFinally: Action {
    override fun run() {
        throw NullPointerException()
    }
}
