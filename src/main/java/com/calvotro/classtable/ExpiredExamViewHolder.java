/*
 * Holds a past exam row's view and three text fields, which start null because the constructor
 * assigns none of them.
 */
package com.calvotro.classtable;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A past exam (item_test_list_expired); ScheduleAdapter fills its views. */
public final class ExpiredExamViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView timeText;
    public TextView locationText;

    public ExpiredExamViewHolder(View view) {
        super(view);
    }
}
