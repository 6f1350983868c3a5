package com.calvotro.classtable;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** An exam 15 or more days away (item_test_list_grey); ScheduleAdapter fills its views. */
public final class GreyExamViewHolder extends RecyclerView.ViewHolder {
    /**
     * Null until set: the constructor looks up none of these four views.
     */
    public TextView titleText;
    public TextView timeText;
    public TextView locationText;
    public TextView countText;

    public GreyExamViewHolder(View view) {
        super(view);
    }
}
