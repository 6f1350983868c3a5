/*
 * Callback taking a list argument; any other type fails the cast.
 */
package com.calvotro.classtable.extension.realm

import com.calvotro.classtable.Callback

private class PerformFlowableQueryListMapper: Callback {
    override fun invoke(p1: Any?): Any {
        p1 as List<*>
        throw NullPointerException()
    }
}
