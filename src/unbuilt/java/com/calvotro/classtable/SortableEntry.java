/*
 * Orders entries by major, then by minor when the majors are equal; label and value play no part
 * in the ordering.
 */
package com.calvotro.classtable;

public final class SortableEntry implements Comparable {
    public final int major;
    public final int minor;
    public final String label;
    public final String value;

    public SortableEntry(int major, int minor, String label, String value) {
        this.major = major;
        this.minor = minor;
        this.label = label;
        this.value = value;
    }

    @Override
    public final int compareTo(Object obj) {
        SortableEntry sortableEntry = (SortableEntry) obj;
        Intrinsics.checkNotNullParameter(sortableEntry, "other");
        // Example: (1, 4) against (1, 7) gives a major difference of 0, then 4 - 7 = -3, so the
        // first entry sorts before the second.
        int diff = this.major - sortableEntry.major;
        return diff == 0 ? this.minor - sortableEntry.minor : diff;
    }
}
