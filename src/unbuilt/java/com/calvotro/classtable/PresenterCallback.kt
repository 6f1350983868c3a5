package com.calvotro.classtable

import com.calvotro.classtable.data.entity.ClassTime

/** Kind 0 on a [ClassFragmentHolder]: the queried class times go to its fragment's list. */
class PresenterCallback(val target: Any, val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        (target as ClassFragmentHolder).fragment?.setClassTimes(result as List<ClassTime>)
    }
}
