// Stands in for the presentation/analytics service (clover SDK), which is not rebuilt: its session
// tracker; tracks nothing.
package com.calvotro.classtable;

import android.content.Context;

public final class SessionTracker {
    public final Context context;

    public SessionTracker(Context context) {
        this.context = context;
    }

    public void start() {
    }
}
