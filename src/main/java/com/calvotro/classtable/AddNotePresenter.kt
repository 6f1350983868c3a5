package com.calvotro.classtable

import com.calvotro.classtable.data.entity.ClassTime

/**
 * The add-note screen's presenter (notes are not stored, so it holds nothing). Its companion
 * orders class times as the class-time helpers do, for the widget's list.
 */
class AddNotePresenter {
    companion object {
        /** The class times in their display order; the same as [ordered]. */
        @JvmStatic
        fun getSeparateTime(list: List<ClassTime>, ascending: Boolean) = ordered(list, ascending)
    }
}
