/*
 * Prints the stack trace of any load error it receives; kind is never read.
 */
package com.calvotro.classtable

import io.reactivex.functions.Consumer

/** Prints a failed load. */
class ErrorConsumer(private val kind: Int) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
