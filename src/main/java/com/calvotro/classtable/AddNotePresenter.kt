package com.calvotro.classtable

import com.calvotro.classtable.data.entity.ClassTime

/**
 * The add-note screen's presenter (notes are not stored, so it holds nothing). Its companion
 * orders class times for the widget's list and the tomorrow reminder.
 */
class AddNotePresenter {
    /**
     * Both methods return a new sorted list and leave the input unchanged. ClassTime's compareTo
     * decides the order.
     */
    companion object {
        /**
         * The class times in their own order (day, then start time). [nextWeek] tells whether they
         * were read for this week or the next; the order is the same for both.
         */
        @JvmStatic
        fun getSeparateTime(list: List<ClassTime>, nextWeek: Boolean) = list.sorted()

        /** The class times of one table, already filtered by its caller, as [getSeparateTime] orders them. */
        @JvmStatic
        fun filterByTable(list: List<ClassTime>, nextWeek: Boolean) = getSeparateTime(list, nextWeek)
    }
}
