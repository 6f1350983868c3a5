/*
 * Callback for a query error; its argument must be a Throwable, or the cast throws.
 */
package com.calvotro.classtable.extension.realm

import com.calvotro.classtable.Callback

private class PerformFlowableQueryErrorMapper: Callback {
    override fun invoke(p1: Any?): Any {
        p1 as Throwable
        throw NullPointerException()
    }
}
