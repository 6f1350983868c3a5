/*
 * Base for list entries whose view type is the layout ID a subclass reports, read once in the
 * constructor and cached.
 */
package com.calvotro.classtable;

public abstract class CourseItem {
    protected int layoutId;

    public abstract int getLayoutId();

    /**
     * 返回当前条目ID
     *
     * 默认返回-1
     */
    public long getItemStableId() {
        return -1;
    }

    public CourseItem() {
        layoutId = getLayoutId();
    }

    public int getItemViewType() {
        return layoutId;
    }

}
