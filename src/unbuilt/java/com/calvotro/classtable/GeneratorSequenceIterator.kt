/*
 * Iterates a GeneratorSequence lazily: the first item comes from getInitialValue, each later one
 * from getNextValue applied to the previous item, and a null result ends iteration.
 */
package com.calvotro.classtable

internal class GeneratorSequenceIterator<T : Any>(@JvmField val input: GeneratorSequence<T>) : Iterator<T> {
    // -2: not started, -1: current item consumed, 0: no more items, 1: item ready
    @JvmField
    var nextState: Int = -2
    @JvmField
    var nextItem: T? = null

    fun calcNext() {
        nextItem = when {
            nextState == -2 -> input.getInitialValue()
            else -> input.getNextValue(nextItem!!)
        }
        nextState = if (nextItem == null) 0 else 1
    }

    override fun hasNext(): Boolean {
        if (nextState < 0) {
            calcNext()
        }
        return nextState == 1
    }

    override fun next(): T {
        if (nextState < 0) {
            calcNext()
        }
        if (nextState == 0) {
            throw NoSuchElementException()
        }
        val result = nextItem as T
        // Marking the item consumed makes the next hasNext compute its successor, while repeated
        // hasNext calls in state 1 or 0 do not advance.
        nextState = -1
        return result
    }
}
