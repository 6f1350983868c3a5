package com.calvotro.classtable

/**
 * Small text helpers.
 */
object StringUtils {
    /** An hour or minute as two digits: "6" gives "06". */
    @JvmStatic
    fun formatTimePart(part: String): String = part.padStart(2, '0')
}
