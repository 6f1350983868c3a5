/*
 * With adapterType 0, resume forwards only FailureMarker values to probe as a SuspendFunction; for
 * any other type it stores the value in probe as a ResultHolder and throws ReturnSignal carrying
 * itself.
 */
package com.calvotro.classtable

class SuspendBlockAdapter(@JvmField val probe: Any, @JvmField val adapterType: Int) : SuspendFunction {
    override suspend fun resume(value: Any?) {
        if (adapterType == 0) {
            if (value is FailureMarker) {
                (probe as SuspendFunction).resume(value)
                return
            }
            return
        }
        (probe as ResultHolder).value = value
        throw ReturnSignal(this)
    }
}
