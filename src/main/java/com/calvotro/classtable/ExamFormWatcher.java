/*
 * Holds a reference to an AddTestActivity that is set once in the constructor and never
 * reassigned.
 */
package com.calvotro.classtable;

import com.calvotro.classtable.ui.activity.AddTestActivity;

public final class ExamFormWatcher {

    public final AddTestActivity activity;

    public ExamFormWatcher(AddTestActivity activity) {
        this.activity = activity;
    }
}
