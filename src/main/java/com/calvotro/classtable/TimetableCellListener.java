/*
 * Callback for a timetable cell moved from one day and period to another, or updated in place.
 */
package com.calvotro.classtable;

public interface TimetableCellListener {
    void onCellMoved(int fromDay, int fromPeriod, int toDay, int toPeriod);
    void onCellUpdated(int day, int period, int type, boolean notify);
}
