/*
 * Row holder for an upcoming exam whose six text fields start null, since the constructor only
 * passes the row view up; each must be assigned before the row is bound.
 */
package com.calvotro.classtable;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** An exam under 15 days away (item_test_list_active); ScheduleAdapter fills its views. */
public final class ActiveExamViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView timeText;
    public TextView locationText;
    public TextView countText;
    public TextView dayText;
    public TextView todayText;

    public ActiveExamViewHolder(View view) {
        super(view);
    }
}
