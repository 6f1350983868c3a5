package com.calvotro.classtable;

import com.calvotro.classtable.ui.activity.MainActivity;

/**
 * Posted 300 ms after the main toolbar's class table title changed for the week shown
 * (MAIN_ACTION_NEXT_WEEK_TITLE): kind 1 marks the next-week title as shown, kind 2 puts the class
 * table title back and clears that mark.
 */
public final class MainActivityTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public MainActivityTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 1 restores the title, so kind 2 takes the else branch.
        if (kind == 1) {
            activity.setInit(true);
        } else {
            // The title is reset before the mark is cleared; both happen in the same run.
            activity.getBinding().toolbar.toolbarItemClassTable.title.setText(R.string.title_main_class_table);
            activity.setInit(false);
        }
    }
}
