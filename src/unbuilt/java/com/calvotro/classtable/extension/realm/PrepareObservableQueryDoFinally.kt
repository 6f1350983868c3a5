/*
 * Cleanup action run after the observable query flowable terminates or is cancelled.
 */
package com.calvotro.classtable.extension.realm

import io.reactivex.functions.Action

class PrepareObservableQueryDoFinally: Action {
    override fun run() {
        throw NullPointerException()
    }
}
