package com.calvotro.classtable;

/** A row holder of a generic (kind 0) ScheduleListAdapter that shows one item. */
public interface BindableViewHolder {
    /**
     * Called on every bind, so a recycled holder receives a different item each time.
     */
    void bindTo(CourseItem item);
}
