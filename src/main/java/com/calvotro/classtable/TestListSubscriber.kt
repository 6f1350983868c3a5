package com.calvotro.classtable

import com.calvotro.classtable.data.entity.Test

/** Shows a loaded test list on [fragment] (DispatchingConsumer kinds 1 and 2). */
class TestListSubscriber(private val fragment: TestListFragment) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) = fragment.showTests(value as List<Test>)
}
