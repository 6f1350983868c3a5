/*
 * Runs one of three actions for a row of the add-class time list, chosen by kind. The adapter, the
 * row's position and its holder are fixed when the listener is built, so the position refers to
 * the row as it was when bound.
 */
package com.calvotro.classtable;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.classtable.ui.activity.AddClassActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A class time row's clicks by kind: 0 the delete icon shows the delete button, 1 the delete button
 * removes the time, 2 the row opens the time picker on it.
 */
public final class ClassTimeClickListener implements Function1<Object, Object> {
    private final ClassTimeAdapter adapter;
    private final int position;
    private final RecyclerView.ViewHolder holder;
    private final int kind;

    public ClassTimeClickListener(ClassTimeAdapter adapter, int position, RecyclerView.ViewHolder holder, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object view) {
        AddClassActivity activity = adapter.activity;
        switch (kind) {
            case 0:
                // Kind 0 expects the holder to be a ClassTimeViewHolder; any other holder makes
                // this cast throw.
                ClassTimeViewHolder row = (ClassTimeViewHolder) holder;
                ViewUtils.showView(3, row.deleteView, false);
                row.deleteView.startAnimation(adapter.slideInAnimation);
                break;
            case 1:
                activity.resetPickers();
                // Removes by the captured index, and the full refresh then rebinds every row after
                // the shift.
                activity.classTimes.remove(position);
                adapter.notifyDataSetChanged();
                activity.hasUnsavedChanges = true;
                break;
            default:
                activity.fillTimeFields(position);
                // Records the tapped row as selected, and only that row is redrawn.
                adapter.selectedPosition = position;
                adapter.notifyItemChanged(position);
                break;
        }
        // Returns Unit because the listener serves as a Kotlin function returning a value.
        return Unit.INSTANCE;
    }
}
