package com.calvotro.classtable

/**
 * The course colours' dots for the widget rows.
 */
object CourseColorUtils {
    /**
     * Colours 1..4 map to dots 1..4, and colour 5 wraps to dot 1. floorMod keeps a negative hash
     * code within 0..3.
     */
    private val DOTS = intArrayOf(R.drawable.widget_dot_1, R.drawable.widget_dot_2, R.drawable.widget_dot_3, R.drawable.widget_dot_4)

    /** The dot of colour [color]; a course without a colour (0) gets one picked by its id. */
    @JvmStatic
    fun dotDrawableRes(color: Int, courseId: String): Int =
        DOTS[Math.floorMod(if (color > 0) color - 1 else courseId.hashCode(), DOTS.size)]
}
