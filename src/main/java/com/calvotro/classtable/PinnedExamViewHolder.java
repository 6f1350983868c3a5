/*
 * Holds the pinned exam row's five text views as public fields. The constructor only passes the
 * row view up and looks none of them up, so they stay null until whoever binds the row sets them.
 */
package com.calvotro.classtable;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The pinned exam (item_test_list_header_pin); ScheduleAdapter fills its views. */
public final class PinnedExamViewHolder extends RecyclerView.ViewHolder {
    public TextView untilText;
    public TextView titleText;
    public TextView timeText;
    public TextView countText;
    public TextView dayText;

    public PinnedExamViewHolder(View view) {
        super(view);
    }
}
