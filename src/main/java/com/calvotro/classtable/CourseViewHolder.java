/*
 * Keeps, per row, the name, note and time texts, the alert marker, the repeat and date-range rows
 * with their texts, and the edit, delete and menu buttons. An adapter can then fill the same row
 * again on each bind without new lookups.
 */
package com.calvotro.classtable;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** One course of the class detail list (item_class_detail); finds its views itself. */
public final class CourseViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameText;
    public final TextView noteText;
    public final TextView timeText;
    /**
     * Typed as View, so without a cast only its visibility or click handling can be set.
     */
    public final View alertText;
    /**
     * These rows are handled whole, for instance shown or hidden, and their text goes into
     * repeatText and dateRangeText.
     */
    public final View repeatRow;
    public final View dateRangeRow;
    public final TextView repeatText;
    public final TextView dateRangeText;
    public final View editButton;
    public final View deleteButton;
    public final View menuButton;

    /**
     * An id missing from the layout leaves its field null, and nothing here checks for that.
     */
    public CourseViewHolder(View view) {
        super(view);
        nameText = view.findViewById(R.id.textName);
        noteText = view.findViewById(R.id.textNote);
        timeText = view.findViewById(R.id.textTime);
        alertText = view.findViewById(R.id.textAlert);
        repeatRow = view.findViewById(R.id.repeatRow);
        dateRangeRow = view.findViewById(R.id.dateRangeRow);
        repeatText = view.findViewById(R.id.textRepeat);
        dateRangeText = view.findViewById(R.id.textDateRange);
        editButton = view.findViewById(R.id.buttonEdit);
        deleteButton = view.findViewById(R.id.buttonDelete);
        menuButton = view.findViewById(R.id.buttonMenu);
    }
}
