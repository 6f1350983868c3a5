package com.calvotro.classtable

/**
 * A failed load that needs no more than its trace.
 */
class ErrorHandler(val kind: Int) : (Any?) -> Unit {
    /**
     * error must be a Throwable; anything else fails the cast.
     */
    override fun invoke(error: Any?) {
        (error as Throwable).printStackTrace()
    }

    companion object {
        @JvmStatic
        fun onNonfatalError(error: Throwable) = error.printStackTrace()
    }
}
