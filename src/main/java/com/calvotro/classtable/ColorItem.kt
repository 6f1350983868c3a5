package com.calvotro.classtable

/** One colour of the add-class palette: its position, colour resource and value, and whether chosen. */
class ColorItem {
    var index = 0
    var resId = 0
    var selected = false
    /**
     * Exposed as a plain field for Java callers.
     */
    @JvmField
    var color = 0
}
