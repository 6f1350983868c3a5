package com.calvotro.classtable;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.classtable.ui.view.SwitchButton;

/** The week header with its push switch (item_test_list_header_week_cal); ScheduleAdapter fills its views. */
public final class WeekHeaderViewHolder extends RecyclerView.ViewHolder {
    /**
     * Left null by the constructor, which looks up no views; whoever builds the holder must assign
     * all three before use.
     */
    public TextView yearText;
    public TextView weekText;
    public SwitchButton pushSwitch;

    public WeekHeaderViewHolder(View view) {
        super(view);
    }
}
