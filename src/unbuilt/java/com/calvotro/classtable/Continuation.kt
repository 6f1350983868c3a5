/*
 * Declares a continuation exposing a coroutine context and untyped resumeWith.
 */
package com.calvotro.classtable

import kotlin.coroutines.CoroutineContext

interface Continuation<in T> {
    val context: CoroutineContext
    fun resumeWith(result: Any?)
}
